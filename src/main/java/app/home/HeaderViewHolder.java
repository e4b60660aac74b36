/*
 * Row holder that binds its item view through FolderItemBinding.bind and keeps the resulting
 * binding.
 */
package app.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.binding.FolderItemBinding;

public final class HeaderViewHolder extends RecyclerView.ViewHolder {
    public final FolderItemBinding binding;

    public HeaderViewHolder(View view) {
        super(view);
        this.binding = FolderItemBinding.bind(view);
    }
}
