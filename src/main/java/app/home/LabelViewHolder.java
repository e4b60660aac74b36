/*
 * Row holder whose item view is a lone TextView, wrapped in a TitleBinding; other view types fail
 * the cast.
 */
package app.home;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.binding.TitleBinding;

public final class LabelViewHolder extends RecyclerView.ViewHolder {
    public final TitleBinding binding;

    public LabelViewHolder(View view) {
        super(view);
        this.binding = new TitleBinding((TextView) view);
    }
}
