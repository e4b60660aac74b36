/*
 * Row holder for a MaterialCardView item with a title and a list subtitle, kept in a nested
 * three-field Binding.
 */
package app.home;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

import androidx.recyclerview.widget.RecyclerView;

import com.minetec.unrealnotepad.R;

public final class CardViewHolder extends RecyclerView.ViewHolder {
    public final Binding binding;

    public CardViewHolder(View view) {
        super(view);
        // i3 starts at the title ID and moves to the subtitle ID only after the title is found, so
        // the exception names the first missing view. For example, a layout with a title but no
        // subtitle reports text_view_list_subtitle.
        int i3 = R.id.text_view_card_title;
        TextView textView = (TextView) view.findViewById(R.id.text_view_card_title);
        if (textView != null) {
            MaterialCardView materialCardView = (MaterialCardView) view;
            TextView textView2 = (TextView) view.findViewById(R.id.text_view_list_subtitle);
            if (textView2 != null) {
                this.binding = new Binding(textView, materialCardView, textView2);
                return;
            }
            i3 = R.id.text_view_list_subtitle;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i3)));
    }

    /** The row's views: b the title, c the card, d_2 the subtitle. */
    public static final class Binding {
        public final Object b, c, d_2;

        Binding(Object b, Object c, Object d_2) {
            this.b = b;
            this.c = c;
            this.d_2 = d_2;
        }
    }
}
