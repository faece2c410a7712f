/* Stand-in for ExoPlayer 2.9 (not served in that version): only what MusicPlayBackService calls; playback is handed to android.media.MediaPlayer. */

package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
