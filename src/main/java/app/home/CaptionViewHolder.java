package app.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.binding.IconTileBinding;

/**
 * A fixed tile of MultiViewAdapter's list layout, with its caption beside the picture.
 */
public final class CaptionViewHolder extends RecyclerView.ViewHolder {
    public final IconTileBinding binding;

    public CaptionViewHolder(View view) {
        super(view);
        this.binding = IconTileBinding.bind(view);
    }
}
