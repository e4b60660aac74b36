package app.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.database.notes.FolderDaoImpl;

/**
 * Same binding as FooterViewHolder, so the layout ids must match.
 */
public final class FooterCompactViewHolder extends RecyclerView.ViewHolder {
    public final FolderDaoImpl binding;

    public FooterCompactViewHolder(View view) {
        super(view);
        this.binding = FolderDaoImpl.bind(view);
    }
}
