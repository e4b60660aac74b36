/*
 * Row holder that binds its item view through ItemDetailBinding.bindSubtitle and keeps the
 * resulting binding.
 */
package app.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.binding.ItemDetailBinding;

public final class SubtitleLargeViewHolder extends RecyclerView.ViewHolder {
    public final ItemDetailBinding binding;

    public SubtitleLargeViewHolder(View view) {
        super(view);
        this.binding = ItemDetailBinding.bindSubtitle(view);
    }
}
