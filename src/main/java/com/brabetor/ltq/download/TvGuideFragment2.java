package com.brabetor.ltq.download;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.fragment.app.FragmentManager;

import com.puretv.R;
import com.brabetor.epg.EPGViewer;
import com.brabetor.ltq.ViewIds;
import com.brabetor.ltq.browse.TwoColumnFragment;
import com.brabetor.ltq.dialogs.SearchDialog;
import com.brabetor.ltq.home.HomeFragment2;
import com.brabetor.ltq.settings2.AppPreferences;

import io.realm.i0;

import tv.core.data.model.Category;
import tv.core.data.model.CategoryItem;
import tv.core.data.repository.ContentRepository;

import java.util.HashMap;

import n.p_2;
import n.w.c.l_2;
import n.w.d.i_2;
import n.w.d.j_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Category menu on one side, EPG content on the other. Button 1 opens HomeFragment2, button 2
 * opens search, and button 3 opens the timeline filter.
 */
public final class TvGuideFragment2 extends TwoColumnFragment {
    private k.a.u.b loadingDisposable;
    
    private HashMap viewCache4;

    public TvGuideFragment2() {
        final class PreferencesProvider extends j_2 implements n.w.c.a<AppPreferences> {
            @Override
            @NotNull
            public final AppPreferences a() {
                return new AppPreferences(TvGuideFragment2.this.m());
            }

            PreferencesProvider() {
                super(0);
            }
        }
        // The lazy preferences delegate is created but not kept
        n.e.a(new PreferencesProvider());
    }
    
    private final void getAdapter() {
        // Any earlier load still held here goes to b() before the field is overwritten, so only
        // the newest category fetch is tracked.
        k.a.u.b disposable = this.loadingDisposable;
        if (disposable != null) {
            disposable.b();
        }
        this.loadingDisposable = ContentRepository.fetchCategories$default(ContentRepository.INSTANCE, false, false, false, false, 0, 30, null).a(new k.a.w.c<i0<Category>>() {
            @Override
            public final void a(i0<Category> categories) {
                TvGuideFragment2 tvGuideFragment2 = TvGuideFragment2.this;
                i_2.b(categories, "it");
                // Menus must be set before item 0 is selected, because the selection indexes into
                // that list.
                tvGuideFragment2.setMenus(categories);
                TvGuideFragment2.this.selectMenuItem(0, true);
            }
        }, CategoriesErrorHandler.INSTANCE);
    }
    
    /**
     * The keyword goes to the child content as arguments, not to a new fragment.
     */
    private final void openSearch(String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        p_2 unit = p_2.a;
        passArgsToChild(bundle);
    }

    @Override
    public void onButton1Click(@NotNull View view) {
        i_2.c(view, "view");
        HomeFragment2 homeFragment2 = new HomeFragment2();
        Bundle bundle = new Bundle();
        bundle.putInt("menu", 1);
        p_2 unit = p_2.a;
        homeFragment2.m(bundle);
        p_2 unit2 = p_2.a;
        replaceFragment(homeFragment2, new n.h_2[0]);
    }

    @Override
    public void onButton2Click(@NotNull View view) {
        i_2.c(view, "view");
        final class KeywordCallback extends j_2 implements l_2<String, p_2> {
            @Override
            public final p_2 a(@NotNull String keyword) {
                i_2.c(keyword, "keyword");
                TvGuideFragment2.this.openSearch(keyword);
                return p_2.a;
            }

            KeywordCallback() {
                super(1);
            }
        }
        SearchDialog searchDialog = SearchDialog.factory.newInstance(new KeywordCallback());
        searchDialog.setCallback(new SearchDialogCallback(searchDialog));
        FragmentManager fragmentManager = l();
        i_2.b(fragmentManager, "childFragmentManager");
        searchDialog.a(fragmentManager, null);
    }

    @Override
    public boolean onBackPressed() {
        // The result of super.onBackPressed() is returned unchanged. Clearing the EPG focus never
        // counts as handling the back press.
        boolean onBackPressed = super.onBackPressed();
        EPGViewer epgViewer = (EPGViewer) findCachedView(ViewIds.epgViewer);
        i_2.b(epgViewer, "epgViewer");
        if (epgViewer.isFocused()) {
            ((EPGViewer) findCachedView(ViewIds.epgViewer)).clearFocus();
        }
        return onBackPressed;
    }

    @Override
    public void a(@NotNull View view, @Nullable Bundle bundle) {
        i_2.c(view, "view");
        super.a(view, bundle);
        setTitle("TV Guide");
        setButton1Icon(Integer.valueOf(R.drawable.ic_arrow_back), true);
        setButton2Icon(Integer.valueOf(R.drawable.ic_search), true);
        setButton3Icon(Integer.valueOf(R.drawable.ic_timeline), true);
        // An EpgFragment for -1 fills the content at once. The category fetch starts only after
        // that, and its first menu item is selected when it arrives.
        replaceMainContent(EpgFragment.Companion.newInstance(-1));
        getAdapter();
    }
    
    @Override
    public void onButton3Click(@NotNull View view) {
        i_2.c(view, "view");
        i.a.o.d themedContext = new i.a.o.d(m(), R.style.AppTheme_PopupMenu);
        PopupMenu popupMenu = new PopupMenu(themedContext, view);
        popupMenu.inflate(R.menu.timeline_menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem it) {
                i_2.b(it, "it");
                switch (it.getItemId()) {
                    case R.id.mnuTLAll:
                        // The preference is saved before the content is rebuilt. When the selected
                        // menu id is -1000, the choice is still saved but the content is left as
                        // it is.
                        new AppPreferences(TvGuideFragment2.this.m()).setShowAllChannels(true);
                        if (TvGuideFragment2.this.getSelectedMenuId() != -1000) {
                            TvGuideFragment2.this.replaceMainContent(EpgFragment.Companion.newInstance(TvGuideFragment2.this.getSelectedMenuId()));
                        }
                        return true;
                    case R.id.mnuTLOnlyWithEPG:
                        new AppPreferences(TvGuideFragment2.this.m()).setShowAllChannels(false);
                        if (TvGuideFragment2.this.getSelectedMenuId() != -1000) {
                            TvGuideFragment2.this.replaceMainContent(EpgFragment.Companion.newInstance(TvGuideFragment2.this.getSelectedMenuId()));
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
        // Checks are set by position, so items 0 and 1 of timeline_menu must stay in the order
        // All, then Only-with-EPG. Exactly one of the two is checked.
        MenuItem item = popupMenu.getMenu().getItem(0);
        i_2.b(item, "popupMenu.menu.getItem(0)");
        item.setChecked(new AppPreferences(m()).isShowAllChannels());
        MenuItem item2 = popupMenu.getMenu().getItem(1);
        i_2.b(item2, "popupMenu.menu.getItem(1)");
        item2.setChecked(!new AppPreferences(m()).isShowAllChannels());
        popupMenu.show();
    }

    @Override
    public void onMenuChanged(@NotNull CategoryItem categoryItem, int position) {
        i_2.c(categoryItem, "menu");
        Bundle bundle = new Bundle();
        bundle.putInt("category", categoryItem.getId());
        p_2 unit = p_2.a;
        passArgsToChild(bundle);
    }
    
    @Override
    public void Y() {
        super.Y();
        // Cached views are dropped after super.Y(), so later lookups search the root from I()
        // again.
        clearViewCache();
    }
    
    @Override
    public void onMenuFocused(@NotNull CategoryItem categoryItem, @Nullable View view) {
        i_2.c(categoryItem, "menu");
    }

    /**
     * Lookups are cached by id. With no root from I(), null is returned and nothing is cached. A
     * null lookup is stored but tried again next time, since get() also returns null.
     */
    @Override
    public View findCachedView(int id) {
        if (this.viewCache4 == null) {
            this.viewCache4 = new HashMap();
        }
        View view = (View) this.viewCache4.get(Integer.valueOf(id));
        if (view == null) {
            View view2 = I();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(id);
            this.viewCache4.put(Integer.valueOf(id), view);
            return view;
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache4;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
