/*
 * Builds a CardItemBinding for a card item from the MaterialCardView root plus its image and title
 * children, throwing if either child is missing.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minetec.unrealnotepad.R;
import com.google.android.material.card.MaterialCardView;

import app.layout.binding.CardItemBinding;
import app.notes.ui.ViewUtils;

public final class CardImageViewHolder extends RecyclerView.ViewHolder {
    public final CardItemBinding binding;

    public CardImageViewHolder(@NonNull View rootView) {
        super(rootView);
        // The root is cast before any lookup, so a root that is not a MaterialCardView fails with
        // ClassCastException even when both children exist.
        MaterialCardView cardView = (MaterialCardView) rootView;
        int id = R.id.image;
        View viewById = ViewUtils.findViewByIdInChildren(rootView, id);
        if (viewById != null) {
            id = R.id.title;
            View viewById2 = ViewUtils.findViewByIdInChildren(rootView, id);
            if (viewById2 != null) {
                binding = new CardItemBinding(cardView, (ImageView) viewById, (TextView) viewById2);
                return;
            }
        }
        // id is R.id.image or R.id.title, whichever lookup returned null first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
