/*
 * Stand-in for AndroidVideoCache's local caching proxy (the library is not served by a Maven
 * registry here): a pass-through. getProxyUrl hands back the origin URL, so the player reads the
 * source directly; nothing is cached, so no cache listener is ever called, and there are no proxy
 * clients to shut down. The Builder's limits are accepted and have nothing to limit.
 */
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    private HttpProxyCacheServer() {
    }

    public String getProxyUrl(String url) {
        return url;
    }

    public void registerCacheListener(CacheListener cacheListener, String url) {
    }

    public void unregisterCacheListener(CacheListener cacheListener) {
    }

    public void shutdownByUrl(String url) {
    }

    public void shutdown() {
    }

    public static final class Builder {

        public Builder(Context context) {
        }

        public Builder maxCacheSize(long maxSize) {
            return this;
        }

        public Builder maxCacheFilesCount(int count) {
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer();
        }
    }
}
