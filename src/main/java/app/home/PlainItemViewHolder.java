/*
 * Holds a card item view plus the BlockViewHolder that BlockViewHolder.bindCardLayout builds from
 * it once, when the holder is constructed.
 */
package app.home;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.BlockViewHolder;

public final class PlainItemViewHolder extends RecyclerView.ViewHolder {
    public final BlockViewHolder binding;

    public PlainItemViewHolder(@NonNull View cardLayout) {
        super(cardLayout);
        binding = BlockViewHolder.bindCardLayout(cardLayout);
    }
}
