package app.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.internal.o_2;

import app.R;
import app.util.ViewFinder;

/**
 * Requires the banner ImageView child and a FrameLayout root.
 */
public final class BannerViewHolder extends RecyclerView.ViewHolder {
    public final o_2 binding;

    public BannerViewHolder(View view) {
        super(view);
        ImageView imageView = (ImageView) ViewFinder.findChildViewById(view, R.id.image_view_banner_picture);
        if (imageView != null) {
            this.binding = new o_2(imageView, 13, (FrameLayout) view, false);
        } else {
            // The missing child is reported by its resource name, not its numeric id.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.image_view_banner_picture)));
        }
    }
}
