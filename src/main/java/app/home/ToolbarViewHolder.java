/*
 * Row holder that delegates child lookups to NoteCardBinding.bind on its item view and stores the
 * returned binding.
 */
package app.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.binding.NoteCardBinding;

public final class ToolbarViewHolder extends RecyclerView.ViewHolder {
    public final NoteCardBinding binding;

    public ToolbarViewHolder(View view) {
        super(view);
        this.binding = NoteCardBinding.bind(view);
    }
}
