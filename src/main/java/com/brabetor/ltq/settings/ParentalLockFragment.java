/*
 * Hosts a tab bar above a child container that shows a ParentalCategoriesFragment in MODE_ALL or
 * MODE_LOCKED, depending on the chosen tab. onViewCreated() registers this fragment as the tab
 * listener and commits a MODE_ALL child straight away, so the container is filled without waiting
 * for a tab event. Each later selection replaces that child with a fresh instance. Back is
 * consumed and sends the surrounding TwoColumnFragment back to ParentalMainFragment.
 */
package com.brabetor.ltq.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.puretv.R;
import com.brabetor.ltq.browse.TwoColumnFragment;
import com.brabetor.ltq.ui.help.BaseFragment;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ParentalLockFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {
    /**
     * Id-to-View cache used by findCachedViewById(); created on first lookup and emptied in
     * onDestroyView().
     */
    private java.util.HashMap _$_findViewCache;
    
    public ParentalLockFragment() {
        super();
    }
    
    @Nullable
    @java.lang.Override()
    public android.view.View onCreateView(@NotNull
    android.view.LayoutInflater inflater, @Nullable
    android.view.ViewGroup container, @Nullable
    android.os.Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_parental_lock, container, false);
    }
    
    // Shows the content for the chosen tab; anything but the second tab falls back to the first.
    @java.lang.Override()
    public void onTabSelected(@Nullable
    TabLayout.Tab tab) {
        // Each branch replaces the content with a new ParentalCategoriesFragment built from getMODE_ALL() or
        // getMODE_LOCKED(). Only a tab whose getPosition() is 1 gets the second mode.
        if (tab != null && tab.getPosition() == 0) {
            // The child fragment manager ties the categories screen to this fragment, so it is
            // torn down along with it.
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            ParentalCategoriesFragment.Companion companion = ParentalCategoriesFragment.Companion;
            transaction.replace(R.id.contentParental, companion.newInstance(companion.getMODE_ALL()));
            // commit() is asynchronous; the replacement is applied on a later main-thread pass,
            // not before this method returns.
            transaction.commit();
        } else if (tab != null && tab.getPosition() == 1) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            ParentalCategoriesFragment.Companion companion = ParentalCategoriesFragment.Companion;
            transaction.replace(R.id.contentParental, companion.newInstance(companion.getMODE_LOCKED()));
            transaction.commit();
        } else {
            // Reached for a null tab or any position other than 0 or 1, e.g. a third tab at
            // position 2, which shows MODE_ALL.
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            ParentalCategoriesFragment.Companion companion = ParentalCategoriesFragment.Companion;
            transaction.replace(R.id.contentParental, companion.newInstance(companion.getMODE_ALL()));
            transaction.commit();
        }
    }
    
    @java.lang.Override()
    public boolean onBackPressed() {
        // twoColumnFragment() may return null; then nothing changes, but the press is still
        // reported as handled.
        TwoColumnFragment host = twoColumnFragment();
        if (host != null) {
            host.replaceMainContent(new ParentalMainFragment());
        }
        return true;
    }
    
    @java.lang.Override()
    public void onViewCreated(@NotNull
    android.view.View view, @Nullable
    android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TabLayout) findCachedViewById(R.id.tabLayout)).addOnTabSelectedListener(this);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        ParentalCategoriesFragment.Companion companion = ParentalCategoriesFragment.Companion;
        // This is the same content that onTabSelected() shows for position 0.
        transaction.replace(R.id.contentParental, companion.newInstance(companion.getMODE_ALL()));
        transaction.commit();
    }
    
    @java.lang.Override()
    public void onDestroyView() {
        super.onDestroyView();
        clearFindViewByIdCache();
    }
    
    @java.lang.Override()
    public void onTabUnselected(@Nullable
    TabLayout.Tab tab) {
    }
    
    @java.lang.Override()
    public void onTabReselected(@Nullable
    TabLayout.Tab tab) {
    }
    
    // Looks up views once and caches them until the view is destroyed.
    public View findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            // Null results are stored too but read back as a miss, so absent ids are looked up
            // again.
            _$_findViewCache.put(id, view);
        }
        return view;
    }
    
    public void clearFindViewByIdCache() {
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }
}
