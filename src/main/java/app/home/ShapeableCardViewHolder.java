package app.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.measurement.internal.h_2;
import com.google.android.material.imageview.ShapeableImageView;

import app.R;
import app.util.ViewFinder;

/**
 * Needs a ShapeableImageView photo and a caption TextView under a LinearLayout root.
 */
public final class ShapeableCardViewHolder extends RecyclerView.ViewHolder {
    public final h_2 binding;

    public ShapeableCardViewHolder(View view) {
        super(view);
        // Holds the id of the current check, so the thrown message names the missing one.
        int i3 = R.id.image_view_shapeable_photo;
        ShapeableImageView shapeableImageView = (ShapeableImageView) ViewFinder.findChildViewById(view, R.id.image_view_shapeable_photo);
        if (shapeableImageView != null) {
            i3 = R.id.text_view_shapeable_caption;
            TextView textView = (TextView) ViewFinder.findChildViewById(view, R.id.text_view_shapeable_caption);
            if (textView != null) {
                // The root is cast only after both children are found.
                this.binding = new h_2(shapeableImageView, 9, textView, (LinearLayout) view);
                return;
            }
        }
        // Thrown when either child is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i3)));
    }
}
