/*
 * Looks up, in a fixed order, six children under the item root, namely a TextView, an image, a
 * title, a content Guideline, an image title and a tag, and assembles them with the
 * MaterialCardView root into a FolderItemBinding. Every lookup is nested inside the previous one's
 * success, so the first null result skips the rest and falls through to a single throw.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.minetec.unrealnotepad.R;
import com.google.android.material.card.MaterialCardView;

import app.layout.binding.FolderItemBinding;
import app.notes.ui.ViewUtils;

public final class CardItemViewHolder extends RecyclerView.ViewHolder {
    public final FolderItemBinding binding;

    public CardItemViewHolder(@NonNull View rootView) {
        super(rootView);
        int id = R.id.fab_menu_item_create_folder;
        // Construction cannot go on unless a TextView with this ID exists somewhere under the
        // root.
        if (((TextView) ViewUtils.findViewByIdInChildren(rootView, id)) != null) {
            id = R.id.image;
            View viewById = ViewUtils.findViewByIdInChildren(rootView, id);
            if (viewById != null) {
                id = R.id.title;
                View viewById2 = ViewUtils.findViewByIdInChildren(rootView, id);
                if (viewById2 != null) {
                    TextView textView = (TextView) viewById2;
                    // Casting the root here means a root that is not a MaterialCardView fails with
                    // ClassCastException once image and title have been found.
                    MaterialCardView cardView = (MaterialCardView) rootView;
                    id = R.id.content;
                    if (((Guideline) ViewUtils.findViewByIdInChildren(rootView, id)) != null) {
                        id = R.id.image_title;
                        View viewById3 = ViewUtils.findViewByIdInChildren(rootView, id);
                        if (viewById3 != null) {
                            TextView textView2 = (TextView) viewById3;
                            id = R.id.tag;
                            View viewById4 = ViewUtils.findViewByIdInChildren(rootView, id);
                            if (viewById4 != null) {
                                binding = new FolderItemBinding(cardView, (ImageView) viewById, textView, textView2, (TextView) viewById4);
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Example: with every view present except the tag, id is R.id.tag and the message carries
        // that ID's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
