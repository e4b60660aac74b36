/*
 * Row holder whose item view must itself be a MaterialCardView, wrapped directly in a
 * CardRowBinding with no child lookups.
 */
package app.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.binding.CardRowBinding;
import com.google.android.material.card.MaterialCardView;

public final class GlideImageViewHolder extends RecyclerView.ViewHolder {
    public final CardRowBinding binding;

    public GlideImageViewHolder(View view) {
        super(view);
        this.binding = new CardRowBinding((MaterialCardView) view);
    }
}
