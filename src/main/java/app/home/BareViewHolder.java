/*
 * Row holder with no binding, for items whose view needs no child lookups.
 */
package app.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class BareViewHolder extends RecyclerView.ViewHolder {
    public BareViewHolder(View view) {
        super(view);
    }
}
