/*
 * Pairs a card layout with its BlockViewHolder binding, created by bindCardLayout in the
 * constructor and kept in a final public field.
 */
package app.home;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.BlockViewHolder;

public final class SimpleItemViewHolder extends RecyclerView.ViewHolder {
    public final BlockViewHolder binding;

    public SimpleItemViewHolder(@NonNull View cardLayout) {
        super(cardLayout);
        binding = BlockViewHolder.bindCardLayout(cardLayout);
    }
}
