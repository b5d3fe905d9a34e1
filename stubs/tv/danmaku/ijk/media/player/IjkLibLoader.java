/*
 * Stand-in for the ijkplayer native-library loader type. The stand-in player (IjkMediaPlayer here)
 * needs no native library, so nothing implements or calls this; it exists because the project's
 * code passes a (null) loader to IjkMediaPlayer.loadLibrariesOnce.
 */
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
}
