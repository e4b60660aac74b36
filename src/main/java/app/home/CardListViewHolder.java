package app.home;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.measurement.internal.n1_2;
import com.google.android.material.card.MaterialCardView;

import app.R;
import app.util.ViewFinder;

/**
 * The root must be a MaterialCardView with a card subtitle TextView child.
 */
public final class CardListViewHolder extends RecyclerView.ViewHolder {
    public final n1_2 binding;

    public CardListViewHolder(View view) {
        super(view);
        // The root is cast before the child lookup, so a wrong root type throws ClassCastException
        // before the missing-view check.
        MaterialCardView materialCardView = (MaterialCardView) view;
        TextView textView = (TextView) ViewFinder.findChildViewById(view, R.id.text_view_card_subtitle);
        if (textView != null) {
            this.binding = new n1_2(11, materialCardView, textView);
            return;
        }
        // Names the missing subtitle view by its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.text_view_card_subtitle)));
    }
}
