/*
 * Row holder that delegates child lookups to FolderItemBinding.bind on its item view and stores
 * the returned binding.
 */
package app.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.binding.FolderItemBinding;

public final class HeaderCompactViewHolder extends RecyclerView.ViewHolder {
    public final FolderItemBinding binding;

    public HeaderCompactViewHolder(View view) {
        super(view);
        this.binding = FolderItemBinding.bind(view);
    }
}
