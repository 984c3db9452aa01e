/*
 * A popup menu whose context is wrapped in the AppTheme_PopupMenu style, so the menu and its items
 * take that theme's look.
 */
package com.brabetor.ltq.view;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.PopupMenu;

import com.puretv.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ThemedPopupMenu extends PopupMenu {
    public ThemedPopupMenu(@Nullable Context context, @NotNull View anchor) {
        super(new ContextThemeWrapper(context, R.style.AppTheme_PopupMenu), anchor);
    }
}
