package com.brabetor.ltq.view;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * A click listener that runs a Kotlin function with the clicked view.
 */
public final class ClickListenerAdapter implements View.OnClickListener {
    @NotNull
    private final Function1<? super View, Unit> action;

    public ClickListenerAdapter(@NotNull Function1<? super View, Unit> action) {
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        this.action.invoke(view);
    }
}
