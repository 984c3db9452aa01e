// Stand-in for com.google.android.material.tabs.TabLayout: a horizontal strip of text tabs; a click selects a tab and tells the listeners.
package com.google.android.material.tabs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Tabs come from TabItem children in XML or from addTab; the first tab added is selected. */
public class TabLayout extends HorizontalScrollView {
    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private final Paint indicator = new Paint();
    private final int indicatorHeight;
    private Tab selected;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        strip = new LinearLayout(context);
        super.addView(strip, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        indicator.setColor(a.getColor(0, 0xFFFFFFFF));
        a.recycle();
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(Tab tab) {
        tab.position = tabs.size();
        tab.view = new TextView(getContext());
        tab.view.setText(tab.text);
        tab.view.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        tab.view.setPadding(padding, padding, padding, padding);
        tab.view.setFocusable(true);
        tab.view.setClickable(true);
        tab.view.setAlpha(0.6f);
        tab.view.setOnClickListener(v -> selectTab(tab));
        tabs.add(tab);
        strip.addView(tab.view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        if (selected == null) {
            selectTab(tab);
        }
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Unselects the old tab and selects this one, telling the listeners; the selected tab again is "reselected". */
    public void selectTab(Tab tab) {
        if (tab == selected) {
            for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                listener.onTabReselected(tab);
            }
            return;
        }
        Tab old = selected;
        selected = tab;
        if (old != null) {
            old.view.setSelected(false);
            old.view.setAlpha(0.6f);
            for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                listener.onTabUnselected(old);
            }
        }
        if (tab != null) {
            tab.view.setSelected(true);
            tab.view.setAlpha(1f);
            for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                listener.onTabSelected(tab);
            }
        }
        invalidate();
    }

    /** A TabItem child becomes a tab; anything else is refused as by any HorizontalScrollView with a child. */
    @Override
    public void addView(View child) {
        addView(child, -1, child.getLayoutParams() != null ? child.getLayoutParams() : generateDefaultLayoutParams());
    }

    @Override
    public void addView(View child, int index) {
        addView(child, index, child.getLayoutParams() != null ? child.getLayoutParams() : generateDefaultLayoutParams());
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        addView(child, -1, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof TabItem) {
            addTab(newTab().setText(((TabItem) child).text));
        } else {
            super.addView(child, index, params);
        }
    }

    /** The line under the selected tab. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selected != null) {
            View view = selected.view;
            canvas.drawRect(view.getLeft(), getHeight() - indicatorHeight, view.getRight(), getHeight(), indicator);
        }
    }

    public static class Tab {
        TextView view;
        CharSequence text;
        int position = -1;

        public Tab setText(CharSequence text) {
            this.text = text;
            if (view != null) {
                view.setText(text);
            }
            return this;
        }

        public int getPosition() {
            return position;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
