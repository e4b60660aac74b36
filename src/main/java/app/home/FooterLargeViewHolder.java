/*
 * Row holder that delegates child lookups to CompactNoteBinding.bind on its item view and stores
 * the returned binding.
 */
package app.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.binding.CompactNoteBinding;

public final class FooterLargeViewHolder extends RecyclerView.ViewHolder {
    public final CompactNoteBinding binding;

    public FooterLargeViewHolder(View view) {
        super(view);
        this.binding = CompactNoteBinding.bind(view);
    }
}
