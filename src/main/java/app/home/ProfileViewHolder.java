/*
 * Row holder that binds its item view through FolderCardBinding.bind and keeps the resulting
 * binding.
 */
package app.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.binding.FolderCardBinding;

public final class ProfileViewHolder extends RecyclerView.ViewHolder {
    public final FolderCardBinding binding;

    public ProfileViewHolder(View view) {
        super(view);
        this.binding = FolderCardBinding.bind(view);
    }
}
