// Stand-in for SlimAdapter: a RecyclerView adapter that binds each item with the injector registered for its type.
package net.idik.lib.slimadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.diff.SlimDiffUtil;
import net.idik.lib.slimadapter.viewinjector.DefaultViewInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

/**
 * Injectors are keyed by the type argument of their SlimInjector interface; an item is bound by the injector of
 * its exact class, else by the first whose type it is an instance of. Each injector is a view type of its own.
 */
public class SlimAdapter extends RecyclerView.Adapter<SlimAdapter.SlimViewHolder> {

    private final List<Class<?>> types = new ArrayList<>();
    private final List<Integer> layouts = new ArrayList<>();
    private final List<SlimInjector<?>> injectors = new ArrayList<>();
    private List<?> data;
    private List<?> shown = new ArrayList<>();
    private SlimDiffUtil.Callback diffCallback;

    public static class SlimViewHolder extends RecyclerView.ViewHolder {
        final DefaultViewInjector injector;

        public SlimViewHolder(View itemView) {
            super(itemView);
            injector = new DefaultViewInjector(itemView);
        }
    }

    protected SlimAdapter() {
    }

    public static SlimAdapter create() {
        return new SlimAdapter();
    }

    /** An injector whose type argument cannot be read (a lambda) binds items of any type. */
    public <T> SlimAdapter register(int layoutRes, SlimInjector<T> injector) {
        types.add(typeOf(injector));
        layouts.add(layoutRes);
        injectors.add(injector);
        return this;
    }

    private static Class<?> typeOf(SlimInjector<?> injector) {
        for (Class<?> c = injector.getClass(); c != null; c = c.getSuperclass()) {
            for (Type type : c.getGenericInterfaces()) {
                if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == SlimInjector.class) {
                    return raw(((ParameterizedType) type).getActualTypeArguments()[0]);
                }
            }
        }
        return Object.class;
    }

    private static Class<?> raw(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return raw(((ParameterizedType) type).getRawType());
        }
        if (type instanceof TypeVariable) {
            return raw(((TypeVariable<?>) type).getBounds()[0]);
        }
        return Object.class;
    }

    public SlimAdapter attachTo(RecyclerView... recyclerViews) {
        for (RecyclerView recyclerView : recyclerViews) {
            recyclerView.setAdapter(this);
        }
        return this;
    }

    /** With enableDiff, only the rows whose contents changed are refreshed when the same items come back. */
    public SlimAdapter enableDiff(SlimDiffUtil.Callback callback) {
        diffCallback = callback;
        return this;
    }

    public SlimAdapter updateData(List<?> data) {
        List<?> before = shown;
        this.data = data;
        shown = data == null ? new ArrayList<>() : new ArrayList<>(data);
        // The library runs RecyclerView's DiffUtil over the old and new lists and dispatches
        // inserts, removals and moves. This stub only compares the lists position by position. A
        // change of size, or any position holding a different item, redraws every row. Otherwise
        // only the rows whose contents changed are refreshed.
        if (diffCallback == null || before.size() != shown.size()) {
            notifyDataSetChanged();
            return this;
        }
        for (int i = 0; i < shown.size(); i++) {
            if (!diffCallback.areItemsTheSame(before.get(i), shown.get(i))) {
                notifyDataSetChanged();
                return this;
            }
        }
        for (int i = 0; i < shown.size(); i++) {
            if (!diffCallback.areContentsTheSame(before.get(i), shown.get(i))) {
                notifyItemChanged(i);
            }
        }
        return this;
    }

    public List<?> getData() {
        return data;
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        Class<?> itemClass = item == null ? Object.class : item.getClass();
        int index = types.indexOf(itemClass);
        for (int i = 0; index < 0 && i < types.size(); i++) {
            if (types.get(i).isAssignableFrom(itemClass)) {
                index = i;
            }
        }
        if (index < 0) {
            throw new IllegalStateException("No SlimInjector registered for " + itemClass.getName());
        }
        return index;
    }

    @Override
    public SlimViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SlimViewHolder(LayoutInflater.from(parent.getContext()).inflate(layouts.get(viewType), parent, false));
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onBindViewHolder(SlimViewHolder holder, int position) {
        SlimInjector injector = injectors.get(getItemViewType(position));
        injector.onInject(getItem(position), (IViewInjector) holder.injector);
    }
}
