// Stand-in for SlimAdapter's DefaultViewInjector: applies IViewInjector calls to the views of one row.
package net.idik.lib.slimadapter.viewinjector;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class DefaultViewInjector implements IViewInjector<DefaultViewInjector> {

    private final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public DefaultViewInjector(View itemView) {
        this.itemView = itemView;
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            if (view == null) {
                // A missing id fails here with IllegalArgumentException. The library's injector
                // caches whatever findViewById returns and fails later, with a
                // NullPointerException from the setter.
                throw new IllegalArgumentException("No view with id " + id + " in the row layout");
            }
            views.put(id, view);
        }
        return (T) view;
    }

    @Override
    public DefaultViewInjector text(int id, CharSequence text) {
        this.<TextView>view(id).setText(text);
        return this;
    }

    @Override
    public DefaultViewInjector image(int id, int res) {
        this.<ImageView>view(id).setImageResource(res);
        return this;
    }

    @Override
    public DefaultViewInjector image(int id, Drawable drawable) {
        this.<ImageView>view(id).setImageDrawable(drawable);
        return this;
    }

    @Override
    public DefaultViewInjector visible(int id) {
        return visibility(id, View.VISIBLE);
    }

    @Override
    public DefaultViewInjector visibility(int id, int visibility) {
        view(id).setVisibility(visibility);
        return this;
    }

    @Override
    public <V extends View> DefaultViewInjector with(int id, Action<V> action) {
        action.action(this.<V>view(id));
        return this;
    }

    @Override
    public DefaultViewInjector clicked(int id, View.OnClickListener listener) {
        view(id).setOnClickListener(listener);
        return this;
    }

    @Override
    public DefaultViewInjector longClicked(int id, View.OnLongClickListener listener) {
        view(id).setOnLongClickListener(listener);
        return this;
    }
}
