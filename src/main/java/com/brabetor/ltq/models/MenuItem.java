package com.brabetor.ltq.models;

import app.core.data.model.CategoryItem;

/**
 * A plain menu entry: an id, a title and an optional icon resource (0 = none).
 */
public class MenuItem implements CategoryItem {
    private final int id;
    private final String title;
    private final int icon;

    public MenuItem(int id, String title) {
        this(id, title, 0);
    }

    public MenuItem(int id, String title, int icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
