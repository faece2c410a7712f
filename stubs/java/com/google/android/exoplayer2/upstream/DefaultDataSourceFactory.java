/* Stand-in for ExoPlayer 2.9 (not served in that version): only what MusicPlayBackService calls; playback is handed to android.media.MediaPlayer. */

package com.google.android.exoplayer2.upstream;

import android.net.Uri;
import android.content.Context;

/** Makes data sources for local files and http(s) uris; MediaPlayer reads them itself. */
public final class DefaultDataSourceFactory implements DataSource.Factory {

    public DefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter bandwidthMeter) {
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            private Uri uri;

            @Override
            public long open(DataSpec dataSpec) {
                // Unlike ExoPlayer, opens nothing; only keeps the uri.
                uri = dataSpec.uri;
                return -1;
            }

            @Override
            public Uri getUri() {
                return uri;
            }
        };
    }
}
