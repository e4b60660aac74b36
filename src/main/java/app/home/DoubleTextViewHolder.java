/*
 * Binds a row whose root view is itself the text view; that same TextView is passed as both
 * arguments of TextRowBinding, and any other root type fails the cast.
 */
package app.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.layout.binding.TextRowBinding;

public final class DoubleTextViewHolder extends RecyclerView.ViewHolder {
    public final TextRowBinding binding;

    public DoubleTextViewHolder(@NonNull View textView) {
        super(textView);
        binding = new TextRowBinding((TextView) textView, (TextView) textView);
    }
}
