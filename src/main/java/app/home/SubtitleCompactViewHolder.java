/*
 * Row holder that delegates child lookups to ItemDetailBinding.bindSubtitle on its item view and
 * stores the returned binding.
 */
package app.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.binding.ItemDetailBinding;

public final class SubtitleCompactViewHolder extends RecyclerView.ViewHolder {
    public final ItemDetailBinding binding;

    public SubtitleCompactViewHolder(View view) {
        super(view);
        this.binding = ItemDetailBinding.bindSubtitle(view);
    }
}
