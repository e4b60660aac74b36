/*
 * Row holder for a photo item. It requires a photo image child and builds an s0 from that child
 * and two further lookups.
 */
package app.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.s0;

import com.minetec.unrealnotepad.R;
import views.ViewFinder;

public final class PhotoViewHolder extends RecyclerView.ViewHolder {
    public final s0 binding;

    public PhotoViewHolder(View view) {
        super(view);
        ImageView imageView = (ImageView) ViewFinder.INSTANCE.findChildViewById(view, R.id.image_view_card_photo);
        if (imageView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.image_view_card_photo)));
        }
        FrameLayout frameLayout = (FrameLayout) view;
        // Only the photo is checked. The card and user-name lookups use findViewById directly, and
        // their results are passed on even when they are null.
        this.binding = new s0(view.findViewById(R.id.card_photo), imageView, view.findViewById(R.id.photo_user_name));
    }
}
