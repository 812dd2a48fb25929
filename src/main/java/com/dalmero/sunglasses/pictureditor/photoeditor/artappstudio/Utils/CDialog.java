/*
 * Keeps at most one uncancelable spinner dialog, held in a static field, that any screen can open
 * and close.
 */
package com.dalmero.sunglasses.pictureditor.photoeditor.artappstudio.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * The modal loading dialog shown over a screen while it works.
 */
public class CDialog {
    /**
     * Shared by all screens and kept between calls; it holds the activity it was built with until
     * hideLoading clears it.
     */
    private static Dialog dialog;

    public static void showLoading(Activity activity) {
        // Dismisses any dialog still showing, so two calls in a row never leave an earlier dialog
        // open with no reference left.
        hideLoading();
        dialog = new Dialog(activity);
        dialog.setContentView(new ProgressBar(activity));
        // Back and outside taps cannot close it, so only hideLoading can.
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void hideLoading() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
