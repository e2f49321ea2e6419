// Stand-in for the GSY player's ExoPlayer module (a renderer, not rebuilt here): the cache key hook the app sets.
package tv.danmaku.ijk.media.exo2;

import kotlin.jvm.functions.Function1;

public class ExoSourceManager {
    /** Turns a media URL into its cache key; null keeps the URL's own key. */
    public static Function1<String, String> cacheKey;

    /** Media is cached under its URL. */
    public static String buildCacheKey(String url) {
        return url;
    }
}
