/*
 * Row holder that delegates child lookups to ItemDetailBinding.bindThumbnail on its item view and
 * stores the returned binding.
 */
package app.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.binding.ItemDetailBinding;

public final class ThumbnailCompactViewHolder extends RecyclerView.ViewHolder {
    public final ItemDetailBinding binding;

    public ThumbnailCompactViewHolder(View view) {
        super(view);
        this.binding = ItemDetailBinding.bindThumbnail(view);
    }
}
