/*
 * Row holder that binds its item view through ItemDetailBinding.bindThumbnail and keeps the
 * resulting binding.
 */
package app.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.binding.ItemDetailBinding;

public final class ThumbnailLargeViewHolder extends RecyclerView.ViewHolder {
    public final ItemDetailBinding binding;

    public ThumbnailLargeViewHolder(View view) {
        super(view);
        this.binding = ItemDetailBinding.bindThumbnail(view);
    }
}
