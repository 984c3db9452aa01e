/*
 * Lists subtitle tracks in a dialog, highlights and focuses the selected one, and reports a tapped
 * track back to the caller. The factory supplies the track list, the selected track index and the
 * callback before the view exists. refreshSelection pushes the list into a lazily built
 * SlimAdapter and, after layout, focuses the matching row. A row tap records its index, invokes
 * the callback with that track and dismisses. Selection is matched by each track's own getIndex
 * value, while list position is used only to find the row on screen.
 */
package com.brabetor.ltq.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.puretv.R;
import com.brabetor.ltq.models.SubtitleTrackItem;

import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SubtitleTrackDialog extends BaseDialog {
	@NotNull
	public static final Factory Companion = new Factory();
	private final Lazy adapterLazy = LazyKt.lazy(new SubtitleAdapterProvider());
	/**
	 * Set only through the factory; refreshSelection guards against null when focusing.
	 */
	private List<SubtitleTrackItem> tracks;
	/**
	 * Compared with SubtitleTrackItem.getIndex, not with list positions: a track whose index is 5
	 * at position 0 is the selected one when selectedIndex is 5.
	 */
	private int selectedIndex;
	private HashMap viewCache;
	/**
	 * Called only on a row tap; the shared cancel listener set in onCreateDialog is not this
	 * dialog's instance.
	 */
	private Function1<? super SubtitleTrackItem, Unit> onSubtitleSelected;

	public static final class Factory {
		private Factory() {
		}

		@NotNull
		public final SubtitleTrackDialog newInstance(@NotNull List<SubtitleTrackItem> subtitleTrackInfoList, int selectedIndex, @NotNull Function1<? super SubtitleTrackItem, Unit> subTitleSelected) {
			SubtitleTrackDialog dialog = new SubtitleTrackDialog();
			dialog.onSubtitleSelected = subTitleSelected;
			dialog.selectedIndex = selectedIndex;
			dialog.tracks = subtitleTrackInfoList;
			return dialog;
		}
	}

	@NotNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setOnCancelListener(CancelListener.INSTANCE);
		return dialog;
	}

	@Nullable
	@Override
	public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.subtitle_track_list_dialog, container, false);
	}

	@Override
	public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.recyclerSubtitleTracks);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView = (RecyclerView) findCachedView(R.id.recyclerSubtitleTracks);
		recyclerView.setAdapter(getAdapter());
		// Runs after the adapter is attached so the posted focus pass can find laid-out rows.
		refreshSelection();
	}

	private SlimAdapter getAdapter() {
		return (SlimAdapter) adapterLazy.getValue();
	}

	private void refreshSelection() {
		getAdapter().updateData(tracks);
		RecyclerView trackList = (RecyclerView) findCachedView(R.id.recyclerSubtitleTracks);
		if (trackList != null) {
			// Focus the row of the selected track once the list has been laid out.
			trackList.post(() -> {
				Iterable<?> collection = tracks;
				if (collection != null) {
					int i = 0;

					for (Object element : collection) {
						int index = i++;
						// i++ overflows to a negative value after Integer.MAX_VALUE elements, and
						// this check throws instead of using a wrong position.
						if (index < 0) {
							CollectionsKt.throwIndexOverflow();
						}

						SubtitleTrackItem track = (SubtitleTrackItem) element;
						// The loop does not stop at the first match, so if several tracks share
						// the selected index, each is focused in turn and the last one keeps
						// focus.
						if (track.getIndex() == selectedIndex) {
							RecyclerView recycler = (RecyclerView) findCachedView(R.id.recyclerSubtitleTracks);
							if (recycler != null) {
								// Returns null for rows that are not laid out, such as those
								// scrolled off-screen, and then no focus is requested.
								RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(index);
								if (holder != null) {
									View itemView = holder.itemView;
									if (itemView != null) {
										itemView.requestFocus();
									}
								}
							}
						}
					}
				}
			});
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		clearViewCache();
	}

	// Looks views up in the fragment's root once and caches them by id.
	public View findCachedView(int id) {
		if (viewCache == null) {
			viewCache = new HashMap<>();
		}
		View view = (View) viewCache.get(id);
		if (view == null) {
			View root = getView();
			if (root == null) {
				return null;
			}
			// A null result is stored too, but the null check above makes the next call look it up
			// again.
			view = root.findViewById(id);
			viewCache.put(id, view);
		}
		return view;
	}

	@Override
	public void clearViewCache() {
		HashMap cache = this.viewCache;
		if (cache != null) {
			cache.clear();
		}
	}

	final class SubtitleAdapterProvider extends Lambda<SlimAdapter> implements Function0<SlimAdapter> {
		SubtitleAdapterProvider() {
			super(0);
		}

		@Override
		public SlimAdapter invoke() {
			SlimAdapter adapter = SlimAdapter.create();
			// Reuses the file_item layout, so rows use its txtTitle and file_item ids.
			adapter.register(R.layout.file_item, new SlimInjector<SubtitleTrackItem>() {
				@Override
				public void onInject(SubtitleTrackItem track, IViewInjector<IViewInjector<?>> binder) {
					final class TrackClickListener implements View.OnClickListener {
						@Override
						public void onClick(View it) {
							// Updated before dismissal, so the dialog's own selection matches what
							// the caller receives.
							selectedIndex = track.getIndex();
							Function1 callback = onSubtitleSelected;
							if (callback != null) {
								callback.invoke(track);
							}
							// Dismisses after the callback returns, so the callback runs while the
							// dialog is still showing.
							SubtitleTrackDialog.this.dismiss();
						}
					}

					// Highlights the row of the selected track.
					final class OnBindCallback implements IViewInjector.Action<View> {
						@Override
						public void action(View itemView) {
							if (selectedIndex == track.getIndex()) {
								TypedValue typed = new TypedValue();
								Context context = SubtitleTrackDialog.this.getContext();
								if (context != null) {
									Resources.Theme theme = context.getTheme();
									if (theme != null) {
										theme.resolveAttribute(R.attr.colorPrimary, typed, true);
									}
								}

								// With no context or theme, typed.data remains 0, which gives a
								// transparent background.
								itemView.setBackgroundColor(typed.data);
							} else {
								// Resetting the drawable keeps recycled rows from carrying the
								// highlight over to other tracks.
								itemView.setBackgroundResource(R.drawable.spinner_bg);
							}

						}
					}

					binder.text(R.id.txtTitle, track.getTitle());
					binder.clicked(R.id.file_item, new TrackClickListener());
					binder.with(R.id.file_item, new OnBindCallback());
				}
			});
			return adapter;
		}
	}
}
