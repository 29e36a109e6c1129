// Replacement of PictureSelector (old API) for this app: opens the system picker or camera for result and turns the answer into LocalMedia.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    /** The last request, read back by obtainMultipleResult. */
    private static Context context;
    private static File cameraFile;
    private static boolean compressAsked;
    private static int compressFromKb;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public Model openGallery(int mimeType) {
        return new Model(activity, false);
    }

    public Model openCamera(int mimeType) {
        return new Model(activity, true);
    }

    /**
     * The chosen image: the Uri of the result (file, or content copied into the cache), or for the
     * camera the output file. With compression asked and the image at least minimumCompressSize KB,
     * a JPEG copy is made as the compressed path.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> list = new ArrayList<>();
        Uri uri = data == null ? null : data.getData();
        File file = cameraFile;
        try {
            if (uri != null && "file".equals(uri.getScheme())) {
                file = new File(uri.getPath());
            } else if (uri != null && context != null) {
                file = new File(PictureFileUtils.cacheDir(context), "PICK_" + System.currentTimeMillis() + ".jpg");
                try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
            }
        } catch (IOException | RuntimeException e) {
            return list;
        }
        if (file == null || !file.isFile() || file.length() == 0) return list;
        String compressPath = null;
        if (compressAsked && context != null && file.length() >= compressFromKb * 1024L) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            File out = new File(PictureFileUtils.cacheDir(context), "CMP_" + System.currentTimeMillis() + ".jpg");
            if (bitmap != null) try (OutputStream o = new FileOutputStream(out)) {
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, o)) compressPath = out.getPath();
            } catch (IOException ignored) {
                // the uncompressed path stays in use
            }
        }
        list.add(new LocalMedia(file.getPath(), compressPath));
        return list;
    }

    /**
     * The chained settings; forResult starts the picker or camera. Only images are picked, and only
     * compress, minimumCompressSize and imageFormat (the camera file's suffix) are kept: the other
     * settings are for the library's own picker screen, which the system picker has not.
     */
    public static final class Model {
        private final Activity activity;
        private final boolean camera;
        private int minimumCompressSize = 100;
        private boolean compress;
        private String imageFormat = ".jpg";

        Model(Activity activity, boolean camera) {
            this.activity = activity;
            this.camera = camera;
        }

        public Model maxSelectNum(int n) { return this; }

        public Model minSelectNum(int n) { return this; }

        public Model imageSpanCount(int n) { return this; }

        public Model setOutputCameraPath(String path) { return this; }

        public Model selectionMode(int mode) { return this; }

        public Model previewImage(boolean b) { return this; }

        public Model previewVideo(boolean b) { return this; }

        public Model enablePreviewAudio(boolean b) { return this; }

        public Model isCamera(boolean b) { return this; }

        public Model imageFormat(String suffix) { imageFormat = suffix; return this; }

        public Model isZoomAnim(boolean b) { return this; }

        public Model sizeMultiplier(float f) { return this; }

        public Model enableCrop(boolean b) { return this; }

        public Model compress(boolean b) { compress = b; return this; }

        public Model glideOverride(int width, int height) { return this; }

        public Model hideBottomControls(boolean b) { return this; }

        public Model isGif(boolean b) { return this; }

        public Model minimumCompressSize(int kb) { minimumCompressSize = kb; return this; }

        public Model synOrAsy(boolean b) { return this; }

        /** Camera: ACTION_IMAGE_CAPTURE writing to a file in the app's cache; gallery: ACTION_PICK of image/*. */
        public void forResult(int requestCode) {
            context = activity.getApplicationContext();
            compressAsked = compress;
            compressFromKb = minimumCompressSize;
            Intent intent;
            if (camera) {
                cameraFile = new File(PictureFileUtils.cacheDir(activity), "IMG_" + System.currentTimeMillis() + imageFormat);
                Uri output = Uri.fromFile(cameraFile);
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output);
                // Given as ClipData here, so the framework does not hand the file to the media scanner.
                intent.setClipData(ClipData.newRawUri("", output));
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                cameraFile = null;
                intent = new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            }
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
