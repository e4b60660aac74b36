/*
 * Row holder for a MaterialCardView media card. It checks five children in order: an icon, an
 * album title, a guideline, a subtitle and a player controller. It then builds a PlayerCardBinding
 * from the card and the kept children.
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

public final class MediaCardAltViewHolder extends RecyclerView.ViewHolder {
    public final PlayerCardBinding binding;

    public MediaCardAltViewHolder(View view) {
        super(view);
        // i3 is set to each ID just before its lookup, so the exception names the first missing
        // child. For example, with every child present but the controller, it reports
        // view_controller_player.
        int i3 = R.id.image_view_card_icon;
        ImageView imageView = (ImageView) ViewUtils.findViewByIdInChildren(view, R.id.image_view_card_icon);
        if (imageView != null) {
            i3 = R.id.label_card_title_album;
            TextView textView = (TextView) ViewUtils.findViewByIdInChildren(view, R.id.label_card_title_album);
            if (textView != null) {
                MaterialCardView materialCardView = (MaterialCardView) view;
                i3 = R.id.overlay_guide_primary;
                // The guideline is only tested for presence and is not stored in the binding.
                if (((Guideline) ViewUtils.findViewByIdInChildren(view, R.id.overlay_guide_primary)) != null) {
                    i3 = R.id.text_view_media_subtitle;
                    TextView textView2 = (TextView) ViewUtils.findViewByIdInChildren(view, R.id.text_view_media_subtitle);
                    if (textView2 != null) {
                        i3 = R.id.view_controller_player;
                        View controllerView = ViewUtils.findViewByIdInChildren(view, R.id.view_controller_player);
                        if (controllerView != null) {
                            // The card fills two argument slots, and the controller view is
                            // wrapped in a PlayerCardBinding.Divider before it is passed in.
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
