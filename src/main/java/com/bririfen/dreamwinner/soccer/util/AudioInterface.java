/*
 * Exposes play, pause and stop to JavaScript in a WebView, driving one MediaPlayer that streams
 * files by name from a fixed base URL. The state field and fileName together decide whether play
 * resumes the paused track or resets the player and loads a new one, while pause and stop act only
 * from the states where MediaPlayer accepts them.
 */
package com.bririfen.dreamwinner.soccer.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.webkit.JavascriptInterface;

import java.io.IOException;

public class AudioInterface {

    private static final int STATE_STOP = 0;
    private static final int STATE_PLAY = 1;
    private static final int STATE_PAUSE = 2;

    private Context context;
    private MediaPlayer mp;
    private String fileName;
    /**
     * Holds one of the three STATE_ constants and mirrors the player, so calls MediaPlayer would
     * reject in its current state are skipped.
     */
    private int state;


    public AudioInterface(Context context) {
        this.context = context;
        mp = new MediaPlayer();
        fileName = "";
        state = STATE_STOP;
    }

    @JavascriptInterface
    public void play(String path) {
        // Resuming needs both a pause and the same name; pausing "a.mp3" and then calling
        // play("b.mp3") takes the reset branch.
        if (state == STATE_PAUSE && fileName.equals(path)) {
            try {
                mp.start();
                state = STATE_PLAY;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        } else {
            fileName = path;
            try {
                mp.reset();
                path = "https://audio-files.example/soccer/" + path;
                mp.setDataSource(path);
                // prepare() is synchronous, so the caller waits here until the stream is ready to
                // start.
                mp.prepare();
                mp.start();
                state = STATE_PLAY;
            } catch (IllegalArgumentException | IllegalStateException | IOException e) {
                // The player was reset, so nothing is paused any more: the next play loads again.
                state = STATE_STOP;
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void pause() {
        if (state == STATE_PLAY) {
            try {
                mp.pause();
                state = STATE_PAUSE;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void stop() {
        // A stopped player must be prepared again before start, which is why state returns to STOP
        // and the next play goes through reset.
        if (state == STATE_PLAY || state == STATE_PAUSE) {
            try {
                mp.stop();
                state = STATE_STOP;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
}
