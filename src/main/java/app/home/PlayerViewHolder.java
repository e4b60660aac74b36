package app.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.s0;
import com.google.android.material.card.MaterialCardView;

/**
 * The root must be a MaterialCardView.
 */
public final class PlayerViewHolder extends RecyclerView.ViewHolder {
    public final s0 binding;

    public PlayerViewHolder(View view) {
        super(view);
        this.binding = new s0((MaterialCardView) view, 20);
    }
}
