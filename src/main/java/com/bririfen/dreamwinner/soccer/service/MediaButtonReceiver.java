/*
 * Forwards each received broadcast's action to MusicPlayBackService by starting it with an intent
 * that carries the same action.
 */
package com.bririfen.dreamwinner.soccer.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

public class MediaButtonReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        startService(context, intent.getAction());
    }

    private void startService(Context context, String action) {
        Intent intent = new Intent(context, MusicPlayBackService.class)
                .setAction(action);

        // startService throws IllegalStateException when background starts are not allowed. The
        // fallback starts it as a foreground service, which must then call startForeground
        // promptly.
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            ContextCompat.startForegroundService(context, intent);
        }
    }
}
