package cn.pelmelix.utils;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The pictures the chat's pages loaded, dropped from memory when the page closes.
 */
public class CacheUtils {

    public static void clear() {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
    }
}
