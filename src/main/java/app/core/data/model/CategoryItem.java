package app.core.data.model;

/**
 * An entry of the left-hand menus: a category, or a plain menu item such as MenuItem.
 */
public interface CategoryItem {
    int getId();

    String getTitle();
}
