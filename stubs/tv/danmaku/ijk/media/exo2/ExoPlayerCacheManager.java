// Stand-in for the GSY player's ExoPlayer module (a renderer, not rebuilt here): the cache manager class the app names.
package tv.danmaku.ijk.media.exo2;

public class ExoPlayerCacheManager {
}
