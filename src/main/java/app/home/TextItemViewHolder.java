/*
 * Treats the whole item view as a single TextView and wraps it in a TitleBinding; a root of any
 * other type fails the cast with ClassCastException.
 */
package app.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.layout.binding.TitleBinding;

public final class TextItemViewHolder extends RecyclerView.ViewHolder {
    public final TitleBinding binding;

    public TextItemViewHolder(@NonNull View textView) {
        super(textView);
        binding = new TitleBinding((TextView) textView);
    }
}
