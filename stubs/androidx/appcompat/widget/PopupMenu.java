// Stand-in for androidx.appcompat.widget.PopupMenu: a framework PopupMenu behind the AppCompat API.
package androidx.appcompat.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public class PopupMenu {
    /**
     * All calls go to a framework PopupMenu; the library's dismiss() and dismiss listener are
     * absent here.
     */
    private final android.widget.PopupMenu popup;

    public PopupMenu(Context context, View anchor) {
        this(context, anchor, Gravity.NO_GRAVITY);
    }

    public PopupMenu(Context context, View anchor, int gravity) {
        popup = new android.widget.PopupMenu(context, anchor, gravity);
    }

    public Menu getMenu() {
        return popup.getMenu();
    }

    public void inflate(int menuRes) {
        popup.inflate(menuRes);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        popup.setOnMenuItemClickListener(listener == null ? null : listener::onMenuItemClick);
    }

    public void show() {
        popup.show();
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }
}
