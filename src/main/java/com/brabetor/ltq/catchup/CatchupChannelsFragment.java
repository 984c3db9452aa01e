/*
 * Lists the channels of a category and then a chosen channel's catch-up days, in one list whose
 * adapter has both row types registered. The `channel` field chooses the mode: `showDays` sets it
 * and swaps in day rows, while `loadChannels` clears it and queries the channels again. Back,
 * while days show, and new arguments both go through `loadChannels`. A day click hands the
 * channel's stream id and the day offset to `CatchupFragment` through the parent pane. The pending
 * query is disposed before each new one and when the view goes.
 */
package com.brabetor.ltq.catchup;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.puretv.R;
import com.brabetor.ltq.browse.TwoColumnFragment;
import com.brabetor.ltq.models.MenuItem;
import com.brabetor.ltq.ui.help.BaseFragment;
import com.brabetor.ltq.view.CenterLinearLayoutManager;
import com.brabetor.ltq.view.FRecyclerView;

import app.data.local.model.MovieItem;
import app.shared.core.util.DateUtils;
import app.stream.data.repo.ContentRepository;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The channels of a category ("category", -1 = all) that have a catch-up archive. A click on a
 * channel lists its days, today and back as far as the archive goes; a click on a day opens that
 * day's programmes (CatchupFragment) in the same pane. Back on the days returns to the channels.
 */
public final class CatchupChannelsFragment extends BaseFragment {
    /**
     * Holds the channel layout for `MovieItem` rows and the day layout for `MenuItem` rows, so
     * `updateData` with either list switches what the list shows.
     */
    private SlimAdapter adapter;
    /**
     * The running channel query; `loadChannels` disposes it before starting another, and
     * `onDestroyView` disposes it too.
     */
    private Disposable subscription;
    /** The channel whose days are listed, null while the channels are. */
    private MovieItem channel;

    @NotNull
    public static CatchupChannelsFragment newInstance(int category) {
        CatchupChannelsFragment fragment = new CatchupChannelsFragment();
        Bundle args = new Bundle();
        args.putInt("category", category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_catchup_channels, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TwoColumnFragment parent = twoColumnFragment();
        if (parent != null) {
            parent.setFocusedView(view.findViewById(R.id.notification_item));
        }
        adapter = SlimAdapter.create();
        adapter.register(R.layout.catchup_channel_item, new SlimInjector<MovieItem>() {
            @Override
            public void onInject(MovieItem item, IViewInjector<IViewInjector<?>> injector) {
                // A negative archive length counts as 0: for example -3 shows "0 days of
                // catch-up", 1 shows "1 day of catch-up" and 7 shows "7 days of catch-up".
                int days = Math.max(item.getTvArchiveDuration(), 0);
                injector.text(R.id.txtTitle, item.getName());
                injector.text(R.id.txtSubtitle, days == 1 ? "1 day of catch-up" : days + " days of catch-up");
                injector.with(R.id.imgLogo, (ImageView logo) -> Glide.with(CatchupChannelsFragment.this).load(item.getStreamIcon()).into(logo));
                // The click swaps this same list over to the channel's day rows.
                injector.clicked(R.id.catchup_channel_item, clicked -> showDays(item));
            }
        });
        adapter.register(R.layout.catchup_day_item, new SlimInjector<MenuItem>() {
            @Override
            public void onInject(MenuItem day, IViewInjector<IViewInjector<?>> injector) {
                injector.text(R.id.txtTitle, day.getTitle());
                injector.clicked(R.id.catchup_day_item, clicked -> openDay(day));
            }
        });
        FRecyclerView list = view.findViewById(R.id.recyclerView);
        list.setLayoutManager(new CenterLinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        // Runs after the adapter is set, since the query's results go straight into
        // `adapter::updateData`.
        loadChannels();
    }

    private void loadChannels() {
        // Clearing the channel first puts the fragment back in channel mode, so a later Back falls
        // through to the default handling.
        channel = null;
        if (subscription != null) {
            subscription.dispose();
        }
        Bundle args = getArguments();
        // The stored int is widened to long; it is -1 when there are no arguments or no key.
        long category = args != null ? args.getInt("category", -1) : -1;
        // The channel list replaces the adapter's rows; a failure is only logged, and the rows
        // already shown stay.
        subscription = ContentRepository.StreamManager.getChannels(category, true, null)
                .subscribe(adapter::updateData, LoadErrorHandler.INSTANCE);
    }

    /** Today (day 0), yesterday and the days before, as many as the channel's archive keeps. */
    private void showDays(MovieItem item) {
        channel = item;
        List<MenuItem> days = new ArrayList<>();
        long now = System.currentTimeMillis();
        // The bound is inclusive: an archive of 3 gives 4 rows (Today, Yesterday and two dated
        // days), and the loop index becomes the row's id.
        for (int day = 0; day <= Math.max(item.getTvArchiveDuration(), 0); day++) {
            // 86,400,000 ms is one day, and the long literal keeps the product in long; day 2, for
            // example, is formatted from now minus 172,800,000 ms.
            String title = day == 0 ? "Today" : day == 1 ? "Yesterday" : DateUtils.format(now - day * 86_400_000L, "EEEE, dd MMM");
            days.add(new MenuItem(day, title));
        }
        adapter.updateData(days);
        // The selection moves back to the top row only while the view exists.
        View view = getView();
        if (view != null) {
            ((FRecyclerView) view.findViewById(R.id.recyclerView)).setSelection(0);
        }
    }

    private void openDay(MenuItem day) {
        TwoColumnFragment parent = twoColumnFragment();
        // Without a selected channel a day click does nothing; the day's id is its offset, 0 being
        // today.
        if (parent != null && channel != null) {
            parent.replaceMainContent(CatchupFragment.Companion.create(channel.getStreamId(), day.getId()));
        }
    }

    /** Back on a channel's days goes back to the channels. */
    @Override
    public boolean onKeyDown(int keyCode, @NotNull KeyEvent event) {
        // Handled only while days are shown; in channel mode the key goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && channel != null) {
            loadChannels();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** A new "category" lists that category's channels. */
    @Override
    public void receiveArgs(@NotNull Bundle args) {
        super.receiveArgs(args);
        // With no view yet nothing loads here; `onViewCreated` runs `loadChannels` once the view
        // is made.
        if (getView() != null) {
            loadChannels();
        }
    }

    @Override
    public void onDestroyView() {
        // Stops a late result from reaching the adapter after the view is gone.
        if (subscription != null) {
            subscription.dispose();
        }
        super.onDestroyView();
    }
}
