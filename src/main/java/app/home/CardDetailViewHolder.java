/*
 * Builds a FolderItemBinding for a MaterialCardView item by looking up six children in a fixed
 * order: a TextView, an image, a title, a Guideline, an image title and a tag. Each lookup runs
 * only if the previous one succeeded, and the first miss ends the chain and throws, so a
 * constructed holder always carries a full binding.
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

public final class CardDetailViewHolder extends RecyclerView.ViewHolder {
    public final FolderItemBinding binding;

    public CardDetailViewHolder(@NonNull View rootView) {
        super(rootView);
        // A null lookup here skips every later check and reaches the throw with this ID still held
        // in id.
        int id = R.id.fab_menu_item_create_folder;
        if (((TextView) ViewUtils.findViewByIdInChildren(rootView, id)) != null) {
            id = R.id.image;
            View viewById = ViewUtils.findViewByIdInChildren(rootView, id);
            if (viewById != null) {
                id = R.id.title;
                View viewById2 = ViewUtils.findViewByIdInChildren(rootView, id);
                if (viewById2 != null) {
                    TextView textView = (TextView) viewById2;
                    // The root itself must be a MaterialCardView; any other view type throws
                    // ClassCastException here rather than the missing-view error.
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
        // Example: if image and title resolve but the content Guideline does not, id is
        // R.id.content and the message ends with its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
