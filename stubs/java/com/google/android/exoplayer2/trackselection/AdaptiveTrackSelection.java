/* Stand-in for ExoPlayer 2.9 (not served in that version): only what MusicPlayBackService calls; playback is handed to android.media.MediaPlayer. */

package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public class AdaptiveTrackSelection implements TrackSelection {

    public static final class Factory implements TrackSelection.Factory {
        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
