// Stand-in for SlimAdapter's IViewInjector: sets up the views of one row by id (text, image, visibility, listeners).
package net.idik.lib.slimadapter.viewinjector;

import android.graphics.drawable.Drawable;
import android.view.View;

@SuppressWarnings("rawtypes")
public interface IViewInjector<VI extends IViewInjector> {

    interface Action<V extends View> {
        void action(V view);
    }

    VI text(int id, CharSequence text);

    VI image(int id, int res);

    VI image(int id, Drawable drawable);

    VI visible(int id);

    VI visibility(int id, int visibility);

    <V extends View> VI with(int id, Action<V> action);

    VI clicked(int id, View.OnClickListener listener);

    VI longClicked(int id, View.OnLongClickListener listener);
}
