/*
 * Row holder that passes its item view to ItemDetailBinding.bindSubtitle and holds the binding it
 * returns.
 */
package app.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.binding.ItemDetailBinding;

public final class SubtitleViewHolder extends RecyclerView.ViewHolder {
    public final ItemDetailBinding binding;

    public SubtitleViewHolder(View view) {
        super(view);
        this.binding = ItemDetailBinding.bindSubtitle(view);
    }
}
