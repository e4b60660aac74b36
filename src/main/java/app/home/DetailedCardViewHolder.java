/*
 * Row holder for a MaterialCardView item. It checks four children in order: a content container, a
 * title, a time text and a picture. It then wraps the card and the two texts in a
 * BackupViewHolder.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.database.notes.BackupViewHolder;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import com.minetec.unrealnotepad.R;

public final class DetailedCardViewHolder extends RecyclerView.ViewHolder {
    public final BackupViewHolder binding;

    public DetailedCardViewHolder(View view) {
        super(view);
        // i3 moves to each ID just before its lookup, so the exception names the first child
        // missing. The container and the picture are only checked for presence and are not kept.
        int i3 = R.id.container_detailed_content;
        if (((ConstraintLayout) view.findViewById(R.id.container_detailed_content)) != null) {
            i3 = R.id.text_view_detailed_title;
            TextView textView = (TextView) view.findViewById(R.id.text_view_detailed_title);
            if (textView != null) {
                MaterialCardView materialCardView = (MaterialCardView) view;
                i3 = R.id.text_view_detailed_time;
                TextView textView2 = (TextView) view.findViewById(R.id.text_view_detailed_time);
                if (textView2 != null) {
                    i3 = R.id.image_view_detailed_picture;
                    if (((ImageView) view.findViewById(R.id.image_view_detailed_picture)) != null) {
                        // The card fills two argument slots, and the fixed value 16 goes last.
                        this.binding = new BackupViewHolder(materialCardView, textView, materialCardView, textView2, 16);
                        return;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i3)));
    }
}
