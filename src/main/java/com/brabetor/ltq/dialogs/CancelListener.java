package com.brabetor.ltq.dialogs;

import android.content.DialogInterface;

/**
 * Cancelling SubtitleTrackDialog (Back or a tap outside) only closes it: the subtitle track the
 * player has stays as it is and no callback runs.
 */
final class CancelListener implements DialogInterface.OnCancelListener {
    static final CancelListener INSTANCE = new CancelListener();

    private CancelListener() {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Closing is all a cancel does: the dialog is already going away.
        dialog.dismiss();
    }
}
