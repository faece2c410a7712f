/* Stand-in for ExoPlayer 2.9 (not served in that version): only what MusicPlayBackService calls; playback is handed to android.media.MediaPlayer. */

package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    /**
     * The track selector is ignored.
     */
    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer();
    }
}
