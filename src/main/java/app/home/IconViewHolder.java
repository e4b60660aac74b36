package app.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.binding.IconTileBinding;

/**
 * A fixed tile of MultiViewAdapter's grid and staggered layouts.
 */
public final class IconViewHolder extends RecyclerView.ViewHolder {
    public final IconTileBinding binding;

    public IconViewHolder(View view) {
        super(view);
        this.binding = IconTileBinding.bind(view);
    }
}
