/*
 * Lets the user choose between HLS ("m3u8") and TS ("ts") stream formats, stored through
 * AppPreferences. On view creation it checks and focuses the radio button for the saved format,
 * then re-requests focus once the view is attached. Save writes the checked choice, Close leaves
 * it unchanged, and both dismiss the dialog and invoke the caller's Unit callback.
 */
package com.brabetor.ltq.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.puretv.R;
import com.brabetor.ltq.settings2.AppPreferences;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StreamFormatDialog extends BaseDialog {
	@NotNull
	public static final Factory Companion = new Factory();
	private HashMap viewCache;
	@NotNull
	private final Lazy streamSettingsLazy = LazyKt.lazy(new StreamSettingsProvider());
	/**
	 * Fired by both Close and Save, so receiving it does not mean the format changed.
	 */
	private Function1<? super Unit, Unit> onSelected;

	public static final class Factory {
		private Factory() {
		}

		@NotNull
		public final StreamFormatDialog newInstance(@Nullable Function1<? super Unit, Unit> onSelected) {
			StreamFormatDialog fragment = new StreamFormatDialog();
			fragment.onSelected = onSelected;
			return fragment;
		}
	}

	@NotNull
	@Override
	public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_dialog_stream_format, container, false);
	}

	@Override
	public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		((AppCompatRadioButton) findCachedView(R.id.rbHls)).setOnFocusChangeListener(HlsFocusListener.INSTANCE);
		((AppCompatRadioButton) findCachedView(R.id.rbTs)).setOnFocusChangeListener(TsFocusListener.INSTANCE);
		String format = getStreamSettings().getStreamFormat();
		// 3711 and 3299913 are the hash codes of "ts" and "m3u8"
		int hashVal = format.hashCode();
		// Any value other than exactly "m3u8" falls through to TS; for example, "mpd" takes the
		// outer else branch and checks rbTs, as does a string whose hash collides with 3711 or
		// 3299913.
		if (hashVal != 3711) {
			if (hashVal == 3299913 && format.equals("m3u8")) {
				((RadioGroup) findCachedView(R.id.rgpStreamFormat)).check(R.id.rbHls);
				((AppCompatRadioButton) findCachedView(R.id.rbHls)).requestFocus();
			} else {
				((RadioGroup) findCachedView(R.id.rgpStreamFormat)).check(R.id.rbTs);
				((AppCompatRadioButton) findCachedView(R.id.rbTs)).requestFocus();
			}
		} else if (format.equals("ts")) {
			((RadioGroup) findCachedView(R.id.rgpStreamFormat)).check(R.id.rbTs);
			((AppCompatRadioButton) findCachedView(R.id.rbTs)).requestFocus();
		} else {
			((RadioGroup) findCachedView(R.id.rgpStreamFormat)).check(R.id.rbTs);
			((AppCompatRadioButton) findCachedView(R.id.rbTs)).requestFocus();
		}
		// A device that starts in touch mode ignores the request above until the view is in its window.
		final View saved = findCachedView(((RadioGroup) findCachedView(R.id.rgpStreamFormat)).getCheckedRadioButtonId());
		view.post(saved::requestFocus);

		((Button) findCachedView(R.id.btnClose)).setOnClickListener((it) -> {
			dismiss();
			// Dismisses before notifying, so the callback runs while this dialog is already
			// closing.
			if (onSelected != null) {
				onSelected.invoke(Unit.INSTANCE);
			}
		});
		((Button) findCachedView(R.id.btnSave)).setOnClickListener((it) -> {
			// Only rbHls maps to "m3u8"; every other checked id, including none, saves "ts".
			getStreamSettings().setStreamFormat(((RadioGroup) findCachedView(R.id.rgpStreamFormat)).getCheckedRadioButtonId() == R.id.rbHls ? "m3u8" : "ts");
			dismiss();
			if (onSelected != null) {
				onSelected.invoke(Unit.INSTANCE);
			}
		});
	}

	@NotNull
	public final AppPreferences getStreamSettings() {
		return (AppPreferences) streamSettingsLazy.getValue();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		clearViewCache();
	}

	// Looks views up in the fragment's root once and caches them by id.
	public View findCachedView(int id) {
		// Created on first use; entries persist until clearViewCache runs in onDestroyView.
		if (viewCache == null) {
			viewCache = new HashMap<>();
		}
		View view = (View) viewCache.get(id);
		if (view == null) {
			View root = getView();
			if (root == null) {
				// Returns null while there is no view, without caching anything.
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

	final class StreamSettingsProvider extends Lambda<AppPreferences> implements Function0<AppPreferences> {
		StreamSettingsProvider() {
			super(0);
		}

		@Override
		@NotNull
		public AppPreferences invoke() {
			return new AppPreferences(getContext());
		}
	}
}
