/*
 * Row holder whose whole item view is a TextView, wrapped in a TitleItemBinding; a different view
 * type fails the cast.
 */
package app.home;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.binding.TitleItemBinding;

public final class TitleViewHolder extends RecyclerView.ViewHolder {
    public final TitleItemBinding binding;

    public TitleViewHolder(View view) {
        super(view);
        this.binding = new TitleItemBinding((TextView) view);
    }
}
