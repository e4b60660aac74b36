/*
 * Row holder that passes its item view to ItemDetailBinding.bindThumbnail and holds the binding it
 * returns.
 */
package app.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.binding.ItemDetailBinding;

public final class ThumbnailViewHolder extends RecyclerView.ViewHolder {
    public final ItemDetailBinding binding;

    public ThumbnailViewHolder(View view) {
        super(view);
        this.binding = ItemDetailBinding.bindThumbnail(view);
    }
}
