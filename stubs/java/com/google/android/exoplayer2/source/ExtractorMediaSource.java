/* Stand-in for ExoPlayer 2.9 (not served in that version): only what MusicPlayBackService calls; playback is handed to android.media.MediaPlayer. */

package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource implements MediaSource {

    private final Uri uri;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
                                ExtractorsFactory extractorsFactory, Handler eventHandler,
                                EventListener eventListener) {
        // Keeps the uri and ignores all else.
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public interface EventListener {
    }
}
