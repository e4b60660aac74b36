/*
 * Holds a RecyclerView item view together with the binding that BackupViewHolder.bind creates from
 * that same view at construction.
 */
package app.home;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.database.notes.BackupViewHolder;

public final class BindingItemViewHolder extends RecyclerView.ViewHolder {
    public final BackupViewHolder binding;

    public BindingItemViewHolder(@NonNull View text1) {
        super(text1);
        binding = BackupViewHolder.bind(text1);
    }
}
