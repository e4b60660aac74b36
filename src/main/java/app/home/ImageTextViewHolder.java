/*
 * Binds an item whose ConstraintLayout root holds an icon and a label; both must be found before
 * the n1_2 binding is built from the root and the icon.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.minetec.unrealnotepad.R;
import com.google.android.gms.measurement.internal.n1_2;

import app.notes.ui.ViewUtils;

public final class ImageTextViewHolder extends RecyclerView.ViewHolder {
    public final n1_2 binding;

    public ImageTextViewHolder(@NonNull View rootView) {
        super(rootView);
        // id tracks the lookup in progress so the error names whichever view is missing.
        int id = R.id.icon;
        View viewById = ViewUtils.findViewByIdInChildren(rootView, id);
        if (viewById != null) {
            id = R.id.label;
            // A null label lookup sends control to the throw with id set to R.id.label.
            if (((TextView) ViewUtils.findViewByIdInChildren(rootView, id)) != null) {
                binding = new n1_2(10, (ConstraintLayout) rootView, (ImageView) viewById);
                return;
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
