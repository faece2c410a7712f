/*
 * Builds and shows a one-button alert dialog from a context, title and message, with an optional
 * success or fail icon.
 */
package com.bririfen.dreamwinner.soccer.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bririfen.dreamwinner.soccer.R;

public class AlertDialogManager {
    @SuppressWarnings("deprecation")
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // A null status leaves the dialog without an icon; true picks the success drawable and
        // false the fail one.
        if (status != null)
            // Setting alert dialog icon
            alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            // An AlertDialog closes itself after a button listener runs, so this empty body just
            // dismisses the dialog.
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }
}
