/*
 * Row holder that delegates child lookups to FolderCardBinding.bind on its item view and stores
 * the returned binding.
 */
package app.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.binding.FolderCardBinding;

public final class ProfileCompactViewHolder extends RecyclerView.ViewHolder {
    public final FolderCardBinding binding;

    public ProfileCompactViewHolder(View view) {
        super(view);
        this.binding = FolderCardBinding.bind(view);
    }
}
