// Replacement of OkGo for this app: cache modes (the app only turns caching off).
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
