/*
 * Row holder whose item view is a single TextView, wrapped in a TitleItemBinding; any other view
 * type fails the cast.
 */
package app.home;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.binding.TitleItemBinding;

public final class TextViewHolder extends RecyclerView.ViewHolder {
    public final TitleItemBinding binding;

    public TextViewHolder(View view) {
        super(view);
        this.binding = new TitleItemBinding((TextView) view);
    }
}
