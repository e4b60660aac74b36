package app.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.binding.PhotoTemplateBinding;

import com.minetec.unrealnotepad.R;

/**
 * Requires the photo ImageView child, and the root must be a FrameLayout.
 */
public final class PhotoViewHolder extends RecyclerView.ViewHolder {
    public final PhotoTemplateBinding binding;

    public PhotoViewHolder(View view) {
        super(view);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_view_card_photo);
        if (imageView == null) {
            // Fails fast naming the missing id, so a wrong layout shows up at holder creation.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.image_view_card_photo)));
        }
        FrameLayout frameLayout = (FrameLayout) view;
        this.binding = new PhotoTemplateBinding(imageView, frameLayout);
    }
}
