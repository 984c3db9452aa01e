package app.content.data.model;

import app.core.data.model.CategoryItem;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A live, movie or series category of the panel (Realm table "Category"). The server sends
 * category_id and category_name; id and title are the same values, kept equal by the setters.
 */
public class Category extends RealmObject implements CategoryItem {
    private int id;
    private String title;
    @PrimaryKey
    @SerializedName("category_id")
    private int categoryId;
    @SerializedName("category_name")
    private String categoryName;
    @SerializedName("parent_id")
    private int parentId;
    private boolean locked;
    /** "live", "movie" or "series"; the server does not send it, the code storing the list sets it. */
    private String type;
    /** Position in the server's list, the order the menus show. */
    private int order;

    public Category() {
    }

    @Override
    public int getId() {
        return categoryId;
    }

    @Override
    public String getTitle() {
        return categoryName;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
        this.id = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
        this.title = categoryName;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    // The accessors CategoryRealmProxy overrides (CategoryRealmProxyInterface), one pair per field.

    public int realmGet$id() {
        return id;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    public String realmGet$title() {
        return title;
    }

    public void realmSet$title(String title) {
        this.title = title;
    }

    public int realmGet$categoryId() {
        return categoryId;
    }

    public void realmSet$categoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String realmGet$categoryName() {
        return categoryName;
    }

    public void realmSet$categoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int realmGet$parentId() {
        return parentId;
    }

    public void realmSet$parentId(int parentId) {
        this.parentId = parentId;
    }

    public boolean realmGet$locked() {
        return locked;
    }

    public void realmSet$locked(boolean locked) {
        this.locked = locked;
    }

    public String realmGet$type() {
        return type;
    }

    public void realmSet$type(String type) {
        this.type = type;
    }

    public int realmGet$order() {
        return order;
    }

    public void realmSet$order(int order) {
        this.order = order;
    }
}
