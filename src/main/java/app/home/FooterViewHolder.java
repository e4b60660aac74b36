/*
 * Row holder that binds its item view through CompactNoteBinding.bind and keeps the resulting
 * binding.
 */
package app.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.binding.CompactNoteBinding;

public final class FooterViewHolder extends RecyclerView.ViewHolder {
    public final CompactNoteBinding binding;

    public FooterViewHolder(View view) {
        super(view);
        this.binding = CompactNoteBinding.bind(view);
    }
}
