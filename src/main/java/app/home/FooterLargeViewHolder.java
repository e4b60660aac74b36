package app.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.database.notes.FolderDaoImpl;

/**
 * Same footer binding as the other variants.
 */
public final class FooterLargeViewHolder extends RecyclerView.ViewHolder {
    public final FolderDaoImpl binding;

    public FooterLargeViewHolder(View view) {
        super(view);
        this.binding = FolderDaoImpl.bind(view);
    }
}
