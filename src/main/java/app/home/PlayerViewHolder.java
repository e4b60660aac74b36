/*
 * Row holder whose item view must be a MaterialCardView, wrapped straight into a CardRowBinding
 * without looking up any children.
 */
package app.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.binding.CardRowBinding;
import com.google.android.material.card.MaterialCardView;

public final class PlayerViewHolder extends RecyclerView.ViewHolder {
    public final CardRowBinding binding;

    public PlayerViewHolder(View view) {
        super(view);
        this.binding = new CardRowBinding((MaterialCardView) view);
    }
}
