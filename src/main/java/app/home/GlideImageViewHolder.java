package app.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.f_2;
import com.google.android.material.card.MaterialCardView;

/**
 * The root must be a MaterialCardView, otherwise the cast throws.
 */
public final class GlideImageViewHolder extends RecyclerView.ViewHolder {
    public final f_2 binding;

    public GlideImageViewHolder(View view) {
        super(view);
        this.binding = new f_2((MaterialCardView) view, 26);
    }
}
