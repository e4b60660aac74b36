package app.home;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.internal.o_2;
import com.google.android.material.card.MaterialCardView;

import app.R;
import app.util.ViewFinder;

/**
 * Needs a MaterialCardView root and a banner description TextView.
 */
public final class BannerCardViewHolder extends RecyclerView.ViewHolder {
    public final o_2 binding;

    public BannerCardViewHolder(View view) {
        super(view);
        MaterialCardView materialCardView = (MaterialCardView) view;
        TextView textView = (TextView) ViewFinder.findChildViewById(view, R.id.text_view_banner_description);
        if (textView != null) {
            this.binding = new o_2(materialCardView, 14, textView, false);
        } else {
            // Fails at construction when the description view is absent.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.text_view_banner_description)));
        }
    }
}
