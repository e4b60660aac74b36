/*
 * Row holder for a LinearLayout item that must hold an image child and a badge text child, both
 * found before the binding is built.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.binding.RecentTermBinding;
import app.notes.ui.ViewUtils;
import com.minetec.unrealnotepad.R;

public final class BadgeViewHolder extends RecyclerView.ViewHolder {
    public final RecentTermBinding binding;

    public BadgeViewHolder(View view) {
        super(view);
        // i3 holds the ID under check, so the exception names the first missing view. If the image
        // is absent it stays the image ID; if the image is found but the badge is absent it names
        // text_view_item_badge.
        int i3 = R.id.image_view_item_image;
        ImageView imageView = (ImageView) ViewUtils.findViewByIdInChildren(view, R.id.image_view_item_image);
        if (imageView != null) {
            i3 = R.id.text_view_item_badge;
            TextView textView = (TextView) ViewUtils.findViewByIdInChildren(view, R.id.text_view_item_badge);
            if (textView != null) {
                this.binding = new RecentTermBinding((LinearLayout) view, imageView, textView);
                return;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i3)));
    }
}
