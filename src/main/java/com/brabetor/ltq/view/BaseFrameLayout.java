package com.brabetor.ltq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A FrameLayout that tells whether a D-pad key would move focus to another view inside it.
 */
public class BaseFrameLayout extends FrameLayout {
    public BaseFrameLayout(@NotNull Context context) {
        super(context);
    }

    public BaseFrameLayout(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFrameLayout(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * True when the focused view inside this layout has a next focusable view, also inside it, in
     * the key's direction; false for other keys or when nothing inside has focus.
     */
    public boolean canMoveFocus(@NotNull KeyEvent event) {
        return canMoveFocus(this, event);
    }

    static boolean canMoveFocus(@NotNull android.view.ViewGroup root, @NotNull KeyEvent event) {
        int direction;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                direction = View.FOCUS_LEFT;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                direction = View.FOCUS_RIGHT;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                direction = View.FOCUS_UP;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                direction = View.FOCUS_DOWN;
                break;
            default:
                return false;
        }
        View focused = root.findFocus();
        return focused != null && FocusFinder.getInstance().findNextFocus(root, focused, direction) != null;
    }
}
