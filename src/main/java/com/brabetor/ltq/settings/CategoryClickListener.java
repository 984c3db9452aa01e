package com.brabetor.ltq.settings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.content.data.model.Category;
import app.stream.data.repo.ContentRepository;

/**
 * Locks an unlocked category and unlocks a locked one, then binds its row again so the lock icon
 * shows the stored state.
 */
final class CategoryClickListener implements View.OnClickListener {
    final Category category;

    @Override
    public final void onClick(View view) {
        ContentRepository.StreamManager.toggleLock(category);
        if (view.getParent() instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view.getParent();
            int position = list.getChildAdapterPosition(view);
            if (position != RecyclerView.NO_POSITION && list.getAdapter() != null) {
                list.getAdapter().notifyItemChanged(position);
            }
        }
    }

    CategoryClickListener(Category category) {
        this.category = category;
    }
}
