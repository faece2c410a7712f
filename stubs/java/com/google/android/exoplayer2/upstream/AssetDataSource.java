/* Stand-in for ExoPlayer 2.9 (not served in that version): only what MusicPlayBackService calls; playback is handed to android.media.MediaPlayer. */

package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.IOException;

/** Opens an asset:/// uri in the app's assets. */
public final class AssetDataSource implements DataSource {

    private final Context context;
    private Uri uri;

    public AssetDataSource(Context context) {
        this.context = context;
    }

    @Override
    public long open(DataSpec dataSpec) throws AssetDataSourceException {
        uri = dataSpec.uri;
        String path = uri.getPath().startsWith("/") ? uri.getPath().substring(1) : uri.getPath();
        try (AssetFileDescriptor fd = context.getAssets().openFd(path)) {
            return fd.getLength();
        } catch (IOException e) {
            throw new AssetDataSourceException(e);
        }
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    public static final class AssetDataSourceException extends IOException {
        public AssetDataSourceException(IOException cause) {
            super(cause);
        }
    }
}
