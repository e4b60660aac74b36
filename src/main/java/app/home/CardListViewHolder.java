/*
 * Row holder for a MaterialCardView item, binding the card and its subtitle text into a
 * CardSubtitleBinding.
 */
package app.home;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import com.minetec.unrealnotepad.R;
import app.layout.binding.CardSubtitleBinding;
import app.notes.ui.ViewUtils;

public final class CardListViewHolder extends RecyclerView.ViewHolder {
    public final CardSubtitleBinding binding;

    public CardListViewHolder(View view) {
        super(view);
        // The cast comes before the subtitle lookup, so a root that is not a MaterialCardView
        // throws ClassCastException even when the subtitle is present.
        MaterialCardView materialCardView = (MaterialCardView) view;
        TextView textView = (TextView) ViewUtils.findViewByIdInChildren(view, R.id.text_view_card_subtitle);
        if (textView != null) {
            this.binding = new CardSubtitleBinding(materialCardView, textView);
            return;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.text_view_card_subtitle)));
    }
}
