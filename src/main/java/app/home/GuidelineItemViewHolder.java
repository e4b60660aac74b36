/*
 * Builds a BackupViewHolder binding for a ConstraintLayout row from an image, a title, a content
 * Guideline and an image title, looked up in that order. The chain stops at the first null lookup
 * and throws with that view's resource name, so no holder is created with a partial binding.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.minetec.unrealnotepad.R;

import app.database.notes.BackupViewHolder;
import app.notes.ui.ViewUtils;

public final class GuidelineItemViewHolder extends RecyclerView.ViewHolder {
    public final BackupViewHolder binding;

    public GuidelineItemViewHolder(@NonNull View rootView) {
        super(rootView);
        int id = R.id.image;
        View viewById = ViewUtils.findViewByIdInChildren(rootView, id);
        if (viewById != null) {
            id = R.id.title;
            View viewById2 = ViewUtils.findViewByIdInChildren(rootView, id);
            if (viewById2 != null) {
                TextView textView = (TextView) viewById2;
                id = R.id.content;
                // A missing Guideline fails construction just like a missing visible view; the
                // root is cast only after all four lookups succeed.
                if (((Guideline) ViewUtils.findViewByIdInChildren(rootView, id)) != null) {
                    id = R.id.image_title;
                    View viewById3 = ViewUtils.findViewByIdInChildren(rootView, id);
                    if (viewById3 != null) {
                        binding = new BackupViewHolder((ConstraintLayout) rootView, (ImageView) viewById, textView, (TextView) viewById3, 17);
                        return;
                    }
                }
            }
        }
        // Example: if only the image title is absent, id is R.id.image_title and its resource name
        // ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
