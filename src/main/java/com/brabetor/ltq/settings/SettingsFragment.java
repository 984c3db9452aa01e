/*
 * Shows the settings menus as a vertical list. Each row shows a title, an icon and a subtitle from
 * describeMenu, and a click opens the settings screen for that row. The SlimAdapter is built
 * lazily and registers one row layout. onViewCreated attaches it and loads the items from
 * SettingsFragment2's companion, passing whether the home activity exists and reports itself
 * available. A click hands SettingsFragment2.companion.newInstance(id) to replaceFragment.
 */
package com.brabetor.ltq.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.puretv.R;
import com.brabetor.ltq.activity.HomeActivity;
import com.brabetor.ltq.models.MenuItem;
import com.brabetor.ltq.ui.help.BaseFragment;
import com.brabetor.ltq.view.CenterLinearLayoutManager;
import com.brabetor.ltq.view.FRecyclerView;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.core.data.model.CategoryItem;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SettingsFragment extends BaseFragment {

    private HashMap _$_findViewCache;
    /**
     * SlimAdapter built once by AdapterFactory, on the first getAdapter() call.
     */
    private final Lazy adapter;

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The same cached FRecyclerView receives the layout manager, the divider and the adapter.
        RecyclerView recyclerView = (FRecyclerView)_$_findCachedViewById(R.id.recyclerView);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");
        // Vertical, not reversed.
        recyclerView.setLayoutManager(new CenterLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        ((FRecyclerView)_$_findCachedViewById(R.id.recyclerView)).addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(getAdapter());
        SlimAdapter menuAdapter = getAdapter();
        SettingsFragment2.Companion companion = SettingsFragment2.companion;
        HomeActivity activity = getHomeActivity();
        // A null home activity counts as unavailable, so getMenuItems receives false.
        menuAdapter.updateData(companion.getMenuItems(activity != null && activity.isAvailable()));
    }

    private final SlimAdapter getAdapter() {
        return (SlimAdapter) adapter.getValue();
    }

    @NotNull
    public final String describeMenu(@NotNull CategoryItem menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        // Maps a menu id to its subtitle text; for example, id 7 yields the default player line.
        // Ids outside 1 to 12 give an empty string rather than null, so the row's subtitle is
        // simply blank.
        switch (menu.getId()) {
            case 1:
                return "whether to launch app on every boot";
            case 2:
                return "lock the sensitive content";
            case 3:
                return "choose default recording path";
            case 4:
                return "choose default stream format";
            case 5:
                return "choose default time format";
            case 6:
                return "whether to show all channels or only with epg";
            case 7:
                return "choose default player";
            case 8:
                return "choose default decoder etc";
            case 9:
                return "whether to update content automatically";
            case 10:
                return "access the restricted content";
            case 11:
                return "Choose your favorite UI style";
            case 12:
                return "Choose your favorite theme";
            default:
                return "";
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearFindViewByIdCache();
    }

    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    public void clearFindViewByIdCache() {
        HashMap cache = _$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    public SettingsFragment() {
        final class AdapterFactory extends Lambda<SlimAdapter> implements Function0<SlimAdapter> {

            @Override
            public final SlimAdapter invoke() {
                // Builds the adapter and registers the single row layout that every item is bound
                // to.
                SlimAdapter $this$apply = SlimAdapter.create();
                // Rows are bound as MenuItem. Since each one is passed to describeMenu, it is
                // also a CategoryItem.
                $this$apply.register(R.layout.settings_item, new SlimInjector<MenuItem>() {

                    @Override
                    public final void onInject(final MenuItem data, IViewInjector<IViewInjector<?>> holder) {
                        // Binds the title and icon resource straight from the item.
                        holder.text(R.id.txtTitle, data.getTitle());
                        int icon = data.getIcon();
                        holder.image(R.id.imgIcon, icon);
                        SettingsFragment fragment = SettingsFragment.this;
                        Intrinsics.checkNotNullExpressionValue(data, "data");
                        holder.text(R.id.txtSubtitle, fragment.describeMenu(data));
                        // The listener captures this row's data, so each row opens the screen for
                        // its own id.
                        holder.clicked(R.id.settings_item, new View.OnClickListener() {

                            @Override
                            public final void onClick(View it) {
                                // Opens the SettingsFragment2 instance for this item's id, passing
                                // an empty Pair array to replaceFragment.
                                SettingsFragment.this.replaceFragment(SettingsFragment2.companion.newInstance(data.getId()), new Pair[0]);
                            }
                        });
                    }
                });
                return $this$apply;
            }

            AdapterFactory() {
                super(0);
            }
        }

        // Only the supplier is stored here. The adapter and its row registration are built on the
        // first getAdapter(), which happens in onViewCreated.
        adapter = LazyKt.lazy(new AdapterFactory());
    }
}
