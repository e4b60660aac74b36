/*
 * Builds a three-part CardItemBinding from a MaterialCardView root, its image child and its title
 * child, found in that order, and throws if either child is absent.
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

public final class CardPhotoViewHolder extends RecyclerView.ViewHolder {
    public final CardItemBinding binding;

    public CardPhotoViewHolder(@NonNull View rootView) {
        super(rootView);
        int id = R.id.image;
        View viewById = ViewUtils.findViewByIdInChildren(rootView, id);
        if (viewById != null) {
            id = R.id.title;
            View viewById2 = ViewUtils.findViewByIdInChildren(rootView, id);
            if (viewById2 != null) {
                // The root is cast only after both children are found, so a missing child is
                // reported even when the root is not a MaterialCardView.
                binding = new CardItemBinding((MaterialCardView) rootView, (ImageView) viewById, (TextView) viewById2);
                return;
            }
        }
        // id names the first child whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
