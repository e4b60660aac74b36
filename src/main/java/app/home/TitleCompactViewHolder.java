/*
 * Row holder whose item view is one TextView, wrapped in a TitleItemBinding; a view of any other
 * type fails the cast.
 */
package app.home;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.binding.TitleItemBinding;

public final class TitleCompactViewHolder extends RecyclerView.ViewHolder {
    public final TitleItemBinding binding;

    public TitleCompactViewHolder(View view) {
        super(view);
        this.binding = new TitleItemBinding((TextView) view);
    }
}
