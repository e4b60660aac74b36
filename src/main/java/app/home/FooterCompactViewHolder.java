/*
 * Row holder that hands every child lookup to CompactNoteBinding.bind on the item view and keeps
 * the result.
 */
package app.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.binding.CompactNoteBinding;

public final class FooterCompactViewHolder extends RecyclerView.ViewHolder {
    public final CompactNoteBinding binding;

    public FooterCompactViewHolder(View view) {
        super(view);
        this.binding = CompactNoteBinding.bind(view);
    }
}
