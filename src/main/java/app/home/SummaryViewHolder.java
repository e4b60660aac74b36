/*
 * Row holder whose item view is a single TextView, wrapped in a TitleBinding; any other view type
 * fails the cast.
 */
package app.home;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.binding.TitleBinding;

public final class SummaryViewHolder extends RecyclerView.ViewHolder {
    public final TitleBinding binding;

    public SummaryViewHolder(View view) {
        super(view);
        this.binding = new TitleBinding((TextView) view);
    }
}
