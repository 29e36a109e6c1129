// Replacement of PictureSelector (old API) for this app: a chosen image (its path, and the compressed copy if one was made).
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path, compressPath;

    public LocalMedia(String path, String compressPath) {
        this.path = path;
        this.compressPath = compressPath;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public boolean isCompressed() {
        return compressPath != null;
    }
}
