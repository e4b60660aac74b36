package app.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.database.notes.FolderDaoImpl;

/**
 * The binding is created from the item view once and kept for reuse.
 */
public final class FooterViewHolder extends RecyclerView.ViewHolder {
    public final FolderDaoImpl binding;

    public FooterViewHolder(View view) {
        super(view);
        this.binding = FolderDaoImpl.bind(view);
    }
}
