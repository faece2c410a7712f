/* Stand-in for ExoPlayer 2.9 (not served in that version): only what MusicPlayBackService calls; playback is handed to android.media.MediaPlayer. */

package com.google.android.exoplayer2;

import android.media.MediaPlayer;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A player over android.media.MediaPlayer: prepare() buffers the source's uri (a file path or an
 * http(s) URL) and playback starts once it is ready if playWhenReady is set. Listeners hear
 * STATE_BUFFERING, STATE_READY, STATE_ENDED and, after stop(), STATE_IDLE.
 */
public class SimpleExoPlayer implements ExoPlayer {

    /** C.TIME_UNSET: the duration before the media is ready. */
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;

    public SimpleExoPlayer() {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (playWhenReady) {
                    mp.start();
                }
                setPlaybackState(STATE_READY);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setPlaybackState(STATE_ENDED);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                fail("MediaPlayer error " + what + "/" + extra);
                return true;
            }
        });
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        mediaPlayer.reset();
        try {
            // Only an ExtractorMediaSource works here. Any other source throws a
            // ClassCastException, which is caught below and reported as a player error, unlike
            // ExoPlayer, which prepares any MediaSource.
            mediaPlayer.setDataSource(((ExtractorMediaSource) mediaSource).getUri().toString());
            setPlaybackState(STATE_BUFFERING);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            fail(e.toString());
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (playbackState == STATE_READY) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        // Listeners hear onPlayerStateChanged on every call, even when nothing changed, unlike
        // ExoPlayer, which reports only a change.
        notifyState();
    }

    @Override
    public void seekTo(long positionMs) {
        // A seek before the media is ready is dropped, unlike ExoPlayer, which keeps it and
        // applies it once prepared.
        if (playbackState == STATE_READY || playbackState == STATE_ENDED) {
            mediaPlayer.seekTo((int) positionMs);
        }
    }

    @Override
    public void stop() {
        mediaPlayer.reset();
        setPlaybackState(STATE_IDLE);
    }

    @Override
    public void release() {
        listeners.clear();
        mediaPlayer.release();
    }

    @Override
    public long getDuration() {
        return playbackState == STATE_READY || playbackState == STATE_ENDED ? mediaPlayer.getDuration() : TIME_UNSET;
    }

    @Override
    public long getCurrentPosition() {
        return playbackState == STATE_READY || playbackState == STATE_ENDED ? mediaPlayer.getCurrentPosition() : 0;
    }

    private void fail(String message) {
        ExoPlaybackException error = new ExoPlaybackException(message);
        for (EventListener listener : listeners) {
            listener.onPlayerError(error);
        }
        setPlaybackState(STATE_IDLE);
    }

    private void setPlaybackState(int state) {
        playbackState = state;
        notifyState();
    }

    private void notifyState() {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
