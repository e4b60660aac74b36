/*
 * Row holder for a LinearLayout item. It requires a shapeable photo and a caption, both found
 * through ViewFinder, and keeps them with the root in a nested Binding.
 */
package app.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

import com.minetec.unrealnotepad.R;
import views.ViewFinder;

public final class ShapeableCardViewHolder extends RecyclerView.ViewHolder {
    /** The row's views: b the icon, c the caption, d_2 the root (the merged binding h_2 of the first commit). */
    public static final class Binding {
        public final View b, c, d_2;

        Binding(ShapeableImageView b, int kind, TextView c, LinearLayout d_2) {
            this.b = b;
            this.c = c;
            this.d_2 = d_2;
        }
    }

    public final Binding binding;

    public ShapeableCardViewHolder(View view) {
        super(view);
        // i3 names the ID under check, so a missing photo reports image_view_shapeable_photo. A
        // found photo with a missing caption reports text_view_shapeable_caption instead.
        int i3 = R.id.image_view_shapeable_photo;
        ShapeableImageView shapeableImageView = (ShapeableImageView) ViewFinder.INSTANCE.findChildViewById(view, R.id.image_view_shapeable_photo);
        if (shapeableImageView != null) {
            i3 = R.id.text_view_shapeable_caption;
            TextView textView = (TextView) ViewFinder.INSTANCE.findChildViewById(view, R.id.text_view_shapeable_caption);
            if (textView != null) {
                // The root is cast to LinearLayout only after both children are found. A wrong
                // root type therefore shows up as ClassCastException, not as the missing-view
                // message.
                this.binding = new Binding(shapeableImageView, 9, textView, (LinearLayout) view);
                return;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i3)));
    }
}
