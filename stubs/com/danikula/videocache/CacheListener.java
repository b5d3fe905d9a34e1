/*
 * Stand-in for AndroidVideoCache's cache-progress callback (the library is not served by a Maven
 * registry here). The pass-through HttpProxyCacheServer in this folder caches nothing, so it never
 * calls it.
 */
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
