package com.brabetor.ltq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A ConstraintLayout that tells whether a D-pad key would move focus to another view inside it.
 */
public class BaseConstraintLayout extends ConstraintLayout {
    public BaseConstraintLayout(@NotNull Context context) {
        super(context);
    }

    public BaseConstraintLayout(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseConstraintLayout(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * True when the focused view inside this layout has a next focusable view, also inside it, in
     * the key's direction; false for other keys or when nothing inside has focus.
     */
    public boolean canMoveFocus(@NotNull KeyEvent event) {
        return BaseFrameLayout.canMoveFocus(this, event);
    }
}
