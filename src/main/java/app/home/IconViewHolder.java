package app.home;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.binding.IconBinding;

/**
 * The root must be an ImageView.
 */
public final class IconViewHolder extends RecyclerView.ViewHolder {
    public final IconBinding binding;

    public IconViewHolder(View view) {
        super(view);
        this.binding = new IconBinding((ImageView) view);
    }
}
