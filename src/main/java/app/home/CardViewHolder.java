package app.home;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.measurement.internal.h_2;
import com.google.android.material.card.MaterialCardView;

import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.util.ViewFinder;

/**
 * Resolves the required child views up front, and throws if any is absent instead of failing later
 * on bind.
 */
public final class CardViewHolder extends RecyclerView.ViewHolder {
    public final h_2 binding;

    public CardViewHolder(View view) {
        super(view);
        // Tracks which id failed, so that the error names the first missing view.
        int i3 = R.id.text_view_card_title;
        TextView textView = (TextView) ViewFinder.findChildViewById(view, R.id.text_view_card_title);
        if (textView != null) {
            // The root must be a MaterialCardView. It is cast only after the title has been found.
            MaterialCardView materialCardView = (MaterialCardView) view;
            TextView textView2 = (TextView) ViewFinder.findChildViewById(view, R.id.text_view_list_subtitle);
            if (textView2 != null) {
                this.binding = new h_2(textView, 10, materialCardView, textView2);
                return;
            }
            // Reached only when the title exists but the subtitle does not, so the message then
            // names the subtitle.
            i3 = R.id.text_view_list_subtitle;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i3)));
    }
}
