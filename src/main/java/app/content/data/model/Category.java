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

    // The accessors the Realm proxy n0 overrides (o0), one pair per field.

    public int e() {
        return id;
    }

    public void d(int id) {
        this.id = id;
    }

    public String d() {
        return title;
    }

    public void c(String title) {
        this.title = title;
    }

    public int a() {
        return categoryId;
    }

    public void a(int categoryId) {
        this.categoryId = categoryId;
    }

    public String b0() {
        return categoryName;
    }

    public void u(String categoryName) {
        this.categoryName = categoryName;
    }

    public int q() {
        return parentId;
    }

    public void m(int parentId) {
        this.parentId = parentId;
    }

    public boolean O() {
        return locked;
    }

    public void c(boolean locked) {
        this.locked = locked;
    }

    public String e0() {
        return type;
    }

    public void f(String type) {
        this.type = type;
    }

    public int V() {
        return order;
    }

    public void f(int order) {
        this.order = order;
    }
}
