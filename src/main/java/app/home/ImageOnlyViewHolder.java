/*
 * Row holder whose item view is a lone ImageView. The view is passed twice to an n1_2, together
 * with the fixed value 9.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.measurement.internal.n1_2;

public final class ImageOnlyViewHolder extends RecyclerView.ViewHolder {
    public final n1_2 binding;

    public ImageOnlyViewHolder(View view) {
        super(view);
        ImageView imageView = (ImageView) view;
        this.binding = new n1_2(9, imageView, imageView);
    }
}
