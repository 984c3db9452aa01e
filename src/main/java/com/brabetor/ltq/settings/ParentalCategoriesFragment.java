/*
 * Lists content categories for parental control in one of two modes. MODE_LOCKED asks the
 * repository for locked categories only, and MODE_ALL asks getCategories with fixed flags.
 * newInstance writes the mode to both the field and the arguments, and loadCategories reads the
 * arguments again, so a fragment rebuilt without newInstance keeps its mode. The adapter comes
 * lazily from CategoriesAdapterInit. Each view creation attaches it and then reloads.
 */
package com.brabetor.ltq.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.content.data.model.Category;
import app.stream.data.repo.ContentRepository;

import com.puretv.R;

import io.reactivex.functions.Consumer;
import io.realm.RealmResults;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;

import net.idik.lib.slimadapter.SlimAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ParentalCategoriesFragment extends Fragment {

    /**
     * Mode values: 0 lists the general category set and 1 lists locked categories; they are stored
     * under the "mode" argument key.
     */
    private static final int MODE_ALL = 0;
    @NotNull
    public static final Companion Companion = new Companion();
    private static final int MODE_LOCKED = 1;

    private HashMap<Integer, View> viewCache;
    /**
     * Stays MODE_ALL when there are no arguments, or the arguments have no "mode" key, since
     * getInt falls back to the current value.
     */
    private int mode = MODE_ALL;
    /**
     * Created on first getAdapter() call and reused across view recreations.
     */
    private final Lazy<SlimAdapter> adapterLazy = LazyKt.lazy(CategoriesAdapterInit.INSTANCE);

    private void loadCategories() {
        // The mode kept in the arguments outlives a recreated screen.
        if (getArguments() != null) mode = getArguments().getInt("mode", mode);
        (mode == MODE_LOCKED
                ? ContentRepository.StreamManager.getLockedCategories()
                : ContentRepository.StreamManager.getCategories(false, false, true, false))
                .subscribe(new Consumer<RealmResults<Category>>() {
                    @Override
                    public void accept(RealmResults<Category> categories) {
                        // Replaces the rows with the emitted results on each emission.
                        getAdapter().updateData(categories);
                    }
                }, error -> {
                    // load errors are ignored
                });
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_parental_categories, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both lookups return the same cached RecyclerView; only the first searches the layout.
        RecyclerView layoutRecycler = (RecyclerView) _$_findCachedViewById(R.id.categoriesRecycler);
        layoutRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView adapterRecycler = (RecyclerView) _$_findCachedViewById(R.id.categoriesRecycler);
        adapterRecycler.setAdapter(getAdapter());
        // Called after setAdapter, so results arrive at a bound list.
        loadCategories();
    }

    private SlimAdapter getAdapter() {
        return adapterLazy.getValue();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is cleared so views from the destroyed layout are not returned for the next
        // one.
        _$_clearFindViewByIdCache();
    }

    /**
     * Cached lookup under getView(): null before the view exists, and a null search result is
     * searched again on every call.
     */
    public View _$_findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public void _$_clearFindViewByIdCache() {
        HashMap<Integer, View> cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Exposes the mode constants and the factory that stores the chosen mode.
     */
    public static final class Companion {
        private Companion() {}

        public final int getMODE_ALL() {
            return MODE_ALL;
        }

        public final int getMODE_LOCKED() {
            return MODE_LOCKED;
        }

        @NotNull
        public final ParentalCategoriesFragment newInstance(int mode) {
            ParentalCategoriesFragment fragment = new ParentalCategoriesFragment();
            // E.g. newInstance(1) sets the field and the "mode" argument to 1, so loadCategories
            // picks the locked list even after the fragment is recreated.
            fragment.mode = mode;
            Bundle args = new Bundle();
            args.putInt("mode", mode);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
