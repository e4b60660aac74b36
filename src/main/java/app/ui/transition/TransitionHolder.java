/*
 * Row holder built around a ViewGroup. It also keeps a title view, a subtitle view and a list, all
 * supplied by the caller rather than looked up from the view.
 */
package app.ui.transition;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class TransitionHolder extends RecyclerView.ViewHolder {
    public final View titleView;
    public final View subtitleView;
    public final List items;

    public TransitionHolder(ViewGroup viewGroup, View view, View view2, ArrayList arrayList) {
        super(viewGroup);
        this.titleView = view;
        this.subtitleView = view2;
        this.items = arrayList;
    }
}
