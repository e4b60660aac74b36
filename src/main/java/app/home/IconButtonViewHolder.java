/*
 * Holds a row whose item view is itself the ImageView and wraps it in an IconBinding; the cast in
 * the constructor throws ClassCastException if the row's root is any other view.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.binding.IconBinding;

/**
 * The second item of the highlighter (layout yellow_item); the item view is the image itself.
 */
public final class IconButtonViewHolder extends RecyclerView.ViewHolder {
    public final IconBinding binding;

    public IconButtonViewHolder(View view) {
        super(view);
        this.binding = new IconBinding((ImageView) view);
    }
}
