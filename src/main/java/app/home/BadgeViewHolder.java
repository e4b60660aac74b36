package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.measurement.internal.n1_2;

import app.R;
import app.util.ViewFinder;

/**
 * Needs an item image and a badge TextView, and the root must be a LinearLayout.
 */
public final class BadgeViewHolder extends RecyclerView.ViewHolder {
    public final n1_2 binding;

    public BadgeViewHolder(View view) {
        super(view);
        // Updated per lookup, so the error names the first missing child.
        int i3 = R.id.image_view_item_image;
        ImageView imageView = (ImageView) ViewFinder.findChildViewById(view, R.id.image_view_item_image);
        if (imageView != null) {
            i3 = R.id.text_view_item_badge;
            TextView textView = (TextView) ViewFinder.findChildViewById(view, R.id.text_view_item_badge);
            if (textView != null) {
                // The cast only checks the root type. The layout itself is not bound.
                LinearLayout linearLayout = (LinearLayout) view;
                this.binding = new n1_2(12, imageView, textView);
                return;
            }
        }
        // Thrown when the image or the badge is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i3)));
    }
}
