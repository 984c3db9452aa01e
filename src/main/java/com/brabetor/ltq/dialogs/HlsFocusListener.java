package com.brabetor.ltq.dialogs;

import android.view.View;
import android.widget.RadioButton;

/**
 * Moving the focus onto the HLS radio button of StreamFormatDialog checks it, so a remote picks
 * the format by moving up and down.
 */
final class HlsFocusListener implements View.OnFocusChangeListener {
    static final HlsFocusListener INSTANCE = new HlsFocusListener();

    private HlsFocusListener() {
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus && view instanceof RadioButton) {
            ((RadioButton) view).setChecked(true);
        }
    }
}
