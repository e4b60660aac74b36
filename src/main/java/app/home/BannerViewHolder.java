/*
 * Row holder that wraps an item view and its banner picture in a FolderBannerBinding.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.minetec.unrealnotepad.R;

import app.layout.binding.FolderBannerBinding;
import app.notes.ui.ViewUtils;

/**
 * Requires the banner ImageView child.
 */
public final class BannerViewHolder extends RecyclerView.ViewHolder {
    public final FolderBannerBinding binding;

    public BannerViewHolder(View view) {
        super(view);
        ImageView imageView = (ImageView) ViewUtils.findViewByIdInChildren(view, R.id.image_view_banner_picture);
        if (imageView != null) {
            // The root goes in as a plain View, so no cast is made on it and any root type is
            // accepted.
            this.binding = new FolderBannerBinding(view, imageView);
        } else {
            // The numeric ID is turned into its resource name so the message names the missing
            // view.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.image_view_banner_picture)));
        }
    }
}
