/*
 * Row holder for a MaterialCardView media item. It requires an icon, an album title, a guideline,
 * a subtitle and a player controller, checked in that order, and turns them into a
 * PlayerCardBinding.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.card.MaterialCardView;

import androidx.recyclerview.widget.RecyclerView;

import com.minetec.unrealnotepad.R;
import app.layout.binding.PlayerCardBinding;
import app.notes.ui.ViewUtils;

public final class MediaCardViewHolder extends RecyclerView.ViewHolder {
    public final PlayerCardBinding binding;

    public MediaCardViewHolder(View view) {
        super(view);
        // i3 is updated to each ID before that child is looked up, so the exception reports the
        // first one absent. For example, if the subtitle is missing it names
        // text_view_media_subtitle, whatever follows it.
        int i3 = R.id.image_view_card_icon;
        ImageView imageView = (ImageView) ViewUtils.findViewByIdInChildren(view, R.id.image_view_card_icon);
        if (imageView != null) {
            i3 = R.id.label_card_title_album;
            TextView textView = (TextView) ViewUtils.findViewByIdInChildren(view, R.id.label_card_title_album);
            if (textView != null) {
                MaterialCardView materialCardView = (MaterialCardView) view;
                i3 = R.id.overlay_guide_primary;
                // Presence of the guideline is required, but the guideline itself is not kept.
                if (((Guideline) ViewUtils.findViewByIdInChildren(view, R.id.overlay_guide_primary)) != null) {
                    i3 = R.id.text_view_media_subtitle;
                    TextView textView2 = (TextView) ViewUtils.findViewByIdInChildren(view, R.id.text_view_media_subtitle);
                    if (textView2 != null) {
                        i3 = R.id.view_controller_player;
                        View controllerView = ViewUtils.findViewByIdInChildren(view, R.id.view_controller_player);
                        if (controllerView != null) {
                            // The card goes into two argument slots, and the controller is wrapped
                            // in a PlayerCardBinding.Divider first.
                            this.binding = new PlayerCardBinding(materialCardView, imageView, textView, materialCardView, textView2, new PlayerCardBinding.Divider(controllerView));
                            return;
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i3)));
    }
}
