/*
 * Row holder for a MaterialCardView item. It pairs the card with its description text in a small
 * nested Binding and fails fast when the description is absent.
 */
package app.home;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import com.minetec.unrealnotepad.R;

public final class BannerCardViewHolder extends RecyclerView.ViewHolder {
    public final Binding binding;

    public BannerCardViewHolder(View view) {
        super(view);
        MaterialCardView materialCardView = (MaterialCardView) view;
        TextView textView = (TextView) view.findViewById(R.id.text_view_banner_description);
        if (textView != null) {
            this.binding = new Binding(materialCardView, textView);
        } else {
            // Thrown from the constructor, so a layout without the description fails when the
            // holder is created, not at bind time. getResourceName puts the missing ID's resource
            // name in the message.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.text_view_banner_description)));
        }
    }

    /** The row's views: b the card, c the description. */
    public static final class Binding {
        public final Object b, c;

        Binding(Object b, Object c) {
            this.b = b;
            this.c = c;
        }
    }
}
