/*
 * Pairs a folder row's view with a FolderRowBinding made once per holder, so a recycled row reuses
 * the same view references when it is bound again.
 */
package app.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.binding.FolderRowBinding;

/** A folder row of MultiViewAdapter's list layout. */
public final class FolderItemHolder extends RecyclerView.ViewHolder {
    public final FolderRowBinding binding;

    public FolderItemHolder(View view) {
        super(view);
        this.binding = FolderRowBinding.bind(view);
    }
}
