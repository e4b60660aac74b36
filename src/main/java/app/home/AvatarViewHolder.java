/*
 * Row holder whose whole item view is a single ImageView, wrapped in an IconBinding; any other
 * view type fails the cast.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.binding.IconBinding;

public final class AvatarViewHolder extends RecyclerView.ViewHolder {
    public final IconBinding binding;

    public AvatarViewHolder(View view) {
        super(view);
        this.binding = new IconBinding((ImageView) view);
    }
}
