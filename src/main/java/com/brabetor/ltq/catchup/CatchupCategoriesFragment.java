package com.brabetor.ltq.catchup;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.puretv.R;
import com.brabetor.ltq.browse.TwoColumnFragment;

import app.core.data.model.CategoryItem;
import app.stream.data.repo.ContentRepository;

import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Full-screen catch-up: the menu lists the live categories that have channels with an archive
 * ("All" first); the focused category's archive channels fill the content.
 */
public final class CatchupCategoriesFragment extends TwoColumnFragment {
    private Disposable categories;

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("Catchup TV");
        setButton1Icon(R.drawable.ic_arrow_back, true);
        setButton2Icon(null, false);
        setButton3Icon(null, false);
        // All archive channels show at once; focusing a category narrows them down.
        replaceMainContent(CatchupChannelsFragment.newInstance(-1));
        categories = ContentRepository.StreamManager.getCategories(true, false, false, true)
                .subscribe(this::setMenus, LoadErrorHandler.INSTANCE);
    }

    @Override
    public void onMenuChanged(@NotNull CategoryItem menu, int position) {
        replaceMainContent(CatchupChannelsFragment.newInstance(menu.getId()));
    }

    /** A click on a category moves on to its channels. */
    @Override
    public void onMenuClicked(@NotNull CategoryItem menu, @Nullable View view) {
        View content = findCachedView(R.id.mainContent);
        if (content != null) {
            content.requestFocus();
        }
    }

    /** Back to Home, where "Catchup TV" is still selected. */
    @Override
    public void onButton1Click(@NotNull View view) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            fragmentManager.popBackStack();
        }
    }

    /** Buttons 2 and 3 are hidden here; should one be reached, the focus goes back to the menu. */
    @Override
    public void onButton2Click(@NotNull View view) {
        requestMenuFocus();
    }

    @Override
    public void onButton3Click(@NotNull View view) {
        requestMenuFocus();
    }

    @Override
    public void onDestroyView() {
        if (categories != null) {
            categories.dispose();
        }
        super.onDestroyView();
    }
}
