/*
 * Looks up the row's R.id.first and R.id.second children once, when the holder is created, and
 * keeps them in a TwoTextRowBinding, so binding a recycled row needs no further view searches.
 */
package app.home;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minetec.unrealnotepad.R;

import app.layout.binding.TwoTextRowBinding;

/** A row of StringListAdapter (R.layout.text_row): the clickable first view and the text. */
public final class StringViewHolder extends RecyclerView.ViewHolder {
    public final TwoTextRowBinding binding;

    public StringViewHolder(View view) {
        super(view);
        this.binding = new TwoTextRowBinding(view.findViewById(R.id.first), view.findViewById(R.id.second));
    }
}
