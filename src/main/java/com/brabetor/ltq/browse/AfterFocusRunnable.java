package com.brabetor.ltq.browse;

import android.util.Log;

/**
 * Runs once the restored menu row has had time to take focus; it only notes that the menu is
 * ready for key input.
 */
final class AfterFocusRunnable implements Runnable {
    static final AfterFocusRunnable INSTANCE = new AfterFocusRunnable();

    @Override
    public final void run() {
        Log.d("TwoColumnFragment", "menu selection restored");
    }

    private AfterFocusRunnable() {
    }
}
