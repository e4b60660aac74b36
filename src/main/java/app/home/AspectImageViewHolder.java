/*
 * Wraps one RecyclerView item view and builds its binding by looking up two required children, an
 * AspectImageView and a caption TextView, under a ConstraintLayout root. The lookups run in order
 * and stop at the first miss, so construction either yields a complete binding or throws.
 */
package app.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.minetec.unrealnotepad.R;
import com.minetec.unrealnotepad.helpers.views.AspectImageView;

import app.notes.ui.ViewUtils;

public final class AspectImageViewHolder extends RecyclerView.ViewHolder {
    public final com.google.android.gms.measurement.internal.h_2 binding;

    public AspectImageViewHolder(@NonNull View rootView) {
        super(rootView);
        // id always holds the ID of the lookup in progress, so the thrown message names the view
        // that was missing.
        int id = R.id.aspect_image;
        View viewById = ViewUtils.findViewByIdInChildren(rootView, id);
        if (viewById != null) {
            AspectImageView imageView = (AspectImageView) viewById;
            id = R.id.caption;
            View viewById2 = ViewUtils.findViewByIdInChildren(rootView, id);
            if (viewById2 != null) {
                // The root is cast to ConstraintLayout only after both children are found, so a
                // wrong root type fails with ClassCastException rather than the missing-view
                // error.
                binding = new com.google.android.gms.measurement.internal.h_2((ConstraintLayout) rootView, 14, imageView, (TextView) viewById2);
                return;
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
