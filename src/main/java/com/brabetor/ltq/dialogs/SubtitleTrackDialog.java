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
import com.brabetor.ltq.ViewIds;
import com.brabetor.ltq.media.SubtitleTrackItem;

import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SubtitleTrackDialog extends BaseDialog {
	@NotNull
	public static final Factory Companion = new Factory();
	private final Lazy adapterLazy = LazyKt.lazy(new SubtitleAdapterProvider());
	private List<SubtitleTrackItem> tracks;
	private int selectedIndex;
	private HashMap viewCache;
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
		RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.recyclerSubtitleTracks);
		recyclerView.setLayoutManager(new LinearLayoutManager(m()));
		recyclerView = (RecyclerView) findCachedView(ViewIds.recyclerSubtitleTracks);
		recyclerView.setAdapter(getAdapter());
		refreshSelection();
	}

	private o.a.a.a.b getAdapter() {
		return (o.a.a.a.b) adapterLazy.getValue();
	}

	private void refreshSelection() {
		getAdapter().a(tracks);
		RecyclerView trackList = (RecyclerView) findCachedView(ViewIds.recyclerSubtitleTracks);
		if (trackList != null) {
			// Focus the row of the selected track once the list has been laid out.
			trackList.post(() -> {
				Iterable<?> collection = tracks;
				if (collection != null) {
					int i = 0;

					for (Object element : collection) {
						int index = i++;
						if (index < 0) {
							n.q.j_2.b();
						}

						SubtitleTrackItem track = (SubtitleTrackItem) element;
						if (track.getIndex() == selectedIndex) {
							RecyclerView recycler = (RecyclerView) findCachedView(ViewIds.recyclerSubtitleTracks);
							if (recycler != null) {
								RecyclerView.ViewHolder holder = recycler.b(index);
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
			View root = I();
			if (root == null) {
				return null;
			}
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

	final class SubtitleAdapterProvider extends Lambda implements Function0<o.a.a.a.b> {
		SubtitleAdapterProvider() {
			super(0);
		}

		@Override
		public o.a.a.a.b invoke() {
			o.a.a.a.b adapter = o.a.a.a.b.f();
			adapter.a(R.layout.file_item, new o.a.a.a.c<SubtitleTrackItem>() {
				@Override
				public void a(SubtitleTrackItem track, o.a.a.a.g.b<o.a.a.a.g.b<?>> binder) {
					final class TrackClickListener implements View.OnClickListener {
						@Override
						public void onClick(View it) {
							selectedIndex = track.getIndex();
							Function1 callback = onSubtitleSelected;
							if (callback != null) {
								callback.invoke(track);
							}
							SubtitleTrackDialog.this.t0();
						}
					}

					// Highlights the row of the selected track.
					final class OnBindCallback implements o.a.a.a.g.b.a<View> {
						@Override
						public void a(View itemView) {
							if (selectedIndex == track.getIndex()) {
								TypedValue typed = new TypedValue();
								Context context = SubtitleTrackDialog.this.m();
								if (context != null) {
									Resources.Theme theme = context.getTheme();
									if (theme != null) {
										theme.resolveAttribute(R.attr.colorPrimary, typed, true);
									}
								}

								itemView.setBackgroundColor(typed.data);
							} else {
								itemView.setBackgroundResource(R.drawable.spinner_bg);
							}

						}
					}

					binder.a(R.id.txtTitle, track.getTitle());
					binder.a(R.id.file_item, new TrackClickListener());
					binder.a(R.id.file_item, new OnBindCallback());
				}
			});
			return adapter;
		}
	}
}
