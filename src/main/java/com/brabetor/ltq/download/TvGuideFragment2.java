/*
 * Hosts the TV guide screen: a menu of categories from ContentRepository beside a TvGuideFragment
 * child. onViewCreated sets the title and three toolbar buttons, shows the guide for -1, then
 * starts the category fetch, whose result fills the menus and selects the first entry. Picking a
 * category or getting a search keyword hands a Bundle to the current child through passArgsToChild
 * rather than building a new one. The timeline popup stores the all-channels choice in
 * AppPreferences and rebuilds the child for the selected menu id. Views are found through a per-id
 * cache that onDestroyView empties.
 */
package com.brabetor.ltq.download;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.FragmentManager;

import com.puretv.R;
import com.brabetor.epg.EPGViewer;
import com.brabetor.ltq.browse.TwoColumnFragment;
import com.brabetor.ltq.dialogs.SearchDialog;
import com.brabetor.ltq.home.HomeFragment2;
import com.brabetor.ltq.settings2.AppPreferences;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.realm.RealmResults;

import app.content.data.model.Category;
import app.core.data.model.CategoryItem;
import app.stream.data.repo.ContentRepository;

import java.util.HashMap;

import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TvGuideFragment2 extends TwoColumnFragment {
    /**
     * Subscription of the latest category fetch, replaced on each loadCategories call.
     */
    private Disposable loadingDisposable;
    
    /**
     * Maps a boxed view id to the View found for it under getView(); created on the first
     * findCachedView call and emptied by clearViewCache.
     */
    private HashMap viewCache;

    public TvGuideFragment2() {
        // Reads getContext() only when invoke runs, not when the fragment is constructed.
        final class PreferencesProvider extends Lambda<AppPreferences> implements Function0<AppPreferences> {
            @Override
            @NotNull
            public final AppPreferences invoke() {
                return new AppPreferences(TvGuideFragment2.this.getContext());
            }

            PreferencesProvider() {
                super(0);
            }
        }
        // The lazy preferences delegate is created but not kept
        LazyKt.lazy(new PreferencesProvider());
    }
    
    private final void loadCategories() {
        // Any earlier load still held here goes to dispose() before the field is overwritten, so only
        // the newest category fetch is tracked.
        Disposable disposable = this.loadingDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
        // getCategories is called with the flags true, true, false, false. For each emitted result
        // the menus are rebuilt from the RealmResults and entry 0 is selected with true, so a
        // later emission would reset the selection to the first entry. Errors go to
        // CategoriesErrorHandler.INSTANCE.
        this.loadingDisposable = ContentRepository.StreamManager.getCategories(true, true, false, false).subscribe(new Consumer<RealmResults<Category>>() {
            @Override
            public final void accept(RealmResults<Category> categories) {
                Intrinsics.checkExpressionValueIsNotNull(categories, "it");
                TvGuideFragment2.this.setMenus(categories);
                TvGuideFragment2.this.selectMenu(0, true);
            }
        }, CategoriesErrorHandler.INSTANCE);
    }
    
    private final void openSearch(String keyword) {
        // The keyword goes under "keyword" in a Bundle for the existing child, the same path
        // onMenuChanged uses with "category".
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        passArgsToChild(bundle);
    }

    @Override
    public void onButton1Click(@NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // The back button swaps this screen for a HomeFragment2 whose arguments carry "menu" = 1,
        // with an empty Pair array passed to replaceFragment.
        HomeFragment2 homeFragment2 = new HomeFragment2();
        Bundle bundle = new Bundle();
        bundle.putInt("menu", 1);
        homeFragment2.setArguments(bundle);
        replaceFragment(homeFragment2, new Pair[0]);
    }

    @Override
    public void onButton2Click(@NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        final class KeywordCallback extends Lambda<Unit> implements Function1<String, Unit> {
            @Override
            public final Unit invoke(@NotNull String keyword) {
                Intrinsics.checkParameterIsNotNull(keyword, "keyword");
                TvGuideFragment2.this.openSearch(keyword);
                return Unit.INSTANCE;
            }

            KeywordCallback() {
                super(1);
            }
        }
        // The keyword callback given to newInstance routes any keyword it receives to openSearch,
        // while a SearchDialogCallback built around the same dialog is set for text changes; the
        // dialog is shown through the child fragment manager with a null tag.
        SearchDialog searchDialog = SearchDialog.factory.newInstance(new KeywordCallback());
        searchDialog.setOnTextChange(new SearchDialogCallback(searchDialog));
        FragmentManager fragmentManager = getChildFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "childFragmentManager");
        searchDialog.show(fragmentManager, null);
    }

    @Override
    public boolean onBackPressed() {
        // The superclass result is taken first and returned unchanged, so clearing the guide's
        // focus never alters whether the press counts as handled.
        boolean handled = super.onBackPressed();
        // Needs a created view: findCachedView returns null without a root, and the not-null check
        // then throws.
        EPGViewer epgViewer = (EPGViewer) findCachedView(R.id.epgViewer);
        Intrinsics.checkExpressionValueIsNotNull(epgViewer, "epgViewer");
        if (epgViewer.isFocused()) {
            ((EPGViewer) findCachedView(R.id.epgViewer)).clearFocus();
        }
        return handled;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        setTitle("TV Guide");
        // Button 1 gets the back arrow, button 2 search and button 3 the timeline popup, each with
        // true as the second argument.
        setButton1Icon(Integer.valueOf(R.drawable.ic_arrow_back), true);
        setButton2Icon(Integer.valueOf(R.drawable.ic_search), true);
        setButton3Icon(Integer.valueOf(R.drawable.ic_timeline), true);
        // A TvGuideFragment for -1 fills the content at once. The category fetch starts only after
        // that, and its first menu item is selected when it arrives.
        replaceMainContent(TvGuideFragment.Factory.newInstance(-1));
        loadCategories();
    }
    
    @Override
    public void onButton3Click(@NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // The popup is styled through a ContextThemeWrapper with AppTheme_PopupMenu and anchored
        // to the clicked button.
        ContextThemeWrapper themedContext = new ContextThemeWrapper(getContext(), R.style.AppTheme_PopupMenu);
        PopupMenu popupMenu = new PopupMenu(themedContext, view);
        popupMenu.inflate(R.menu.timeline_menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem it) {
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                switch (it.getItemId()) {
                    // Both items store the preference first, then build a fresh TvGuideFragment
                    // for the selected menu id. When that id is -1000, only the preference
                    // changes.
                    case R.id.mnuTLAll:
                        new AppPreferences(TvGuideFragment2.this.getContext()).setShowAllChannels(true);
                        if (TvGuideFragment2.this.getSelectedMenuId() != -1000) {
                            TvGuideFragment2.this.replaceMainContent(TvGuideFragment.Factory.newInstance(TvGuideFragment2.this.getSelectedMenuId()));
                        }
                        return true;
                    case R.id.mnuTLOnlyWithEPG:
                        new AppPreferences(TvGuideFragment2.this.getContext()).setShowAllChannels(false);
                        if (TvGuideFragment2.this.getSelectedMenuId() != -1000) {
                            TvGuideFragment2.this.replaceMainContent(TvGuideFragment.Factory.newInstance(TvGuideFragment2.this.getSelectedMenuId()));
                        }
                        return true;
                    default:
                        // Any other item id is reported as not handled.
                        return false;
                }
            }
        });
        // Check marks follow the stored preference and depend on menu order. Item 0 is checked
        // when all channels are shown and item 1 otherwise, so exactly one of the two is checked.
        MenuItem allItem = popupMenu.getMenu().getItem(0);
        Intrinsics.checkExpressionValueIsNotNull(allItem, "popupMenu.menu.getItem(0)");
        allItem.setChecked(new AppPreferences(getContext()).isShowAllChannels());
        MenuItem onlyWithEpgItem = popupMenu.getMenu().getItem(1);
        Intrinsics.checkExpressionValueIsNotNull(onlyWithEpgItem, "popupMenu.menu.getItem(1)");
        onlyWithEpgItem.setChecked(!new AppPreferences(getContext()).isShowAllChannels());
        popupMenu.show();
    }

    @Override
    public void onMenuChanged(@NotNull CategoryItem menu, int position) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        // Selecting a category passes its id under "category" to the current child instead of
        // replacing it.
        Bundle bundle = new Bundle();
        bundle.putInt("category", menu.getId());
        passArgsToChild(bundle);
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views are dropped after super.onDestroyView(), so later lookups search the root
        // from getView() again.
        clearViewCache();
    }
    
    @Override
    public void onMenuClicked(@NotNull CategoryItem menu, @Nullable View view) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
    }

    /**
     * Lookups are cached by id. With no root from getView(), null is returned and nothing is cached. A
     * null lookup is stored but tried again next time, since get() also returns null.
     */
    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // Example: the first lookup of R.id.epgViewer misses, searches getView() and stores the
        // result, and later calls return that View without searching until clearViewCache runs.
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
            return view;
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        // Only the entries are removed; the map itself is kept for reuse.
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }
}
