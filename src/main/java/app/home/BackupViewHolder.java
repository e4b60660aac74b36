/*
 * Wraps one folder card view with its binding so the recycler can reuse both.
 */
package app.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.binding.FolderTileBinding;

/** A folder card of MultiViewAdapter's grid and staggered layouts. */
public final class BackupViewHolder extends RecyclerView.ViewHolder {
    public final FolderTileBinding binding;

    public BackupViewHolder(View view) {
        super(view);
        // The binding is made once per holder, so rebinding a recycled card reuses the views it
        // already found.
        this.binding = FolderTileBinding.bind(view);
    }
}
