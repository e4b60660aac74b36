/*
 * Inflates the favourites screen's layout and keeps its root and its views as final fields: the
 * title, the search, sort, delete and unfavourite actions, the toolbar and the list. The private
 * constructor looks each one up once by id, so instances come only from inflate.
 */
package com.minetec.unrealnotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.recyclerview.widget.RecyclerView;

import com.minetec.unrealnotepad.R;

/** View binding of layout/activity_favourite. */
public final class ActivityFavouriteBinding {
  @NonNull public final LinearLayout root;
  @NonNull public final TextView favouriteTitle;
  @NonNull public final TextView favouriteSearchNote;
  @NonNull public final TextView favouriteSortNotes;
  @NonNull public final TextView favouriteDeleteNotes;
  @NonNull public final TextView unFavouriteNotes;
  @NonNull public final View favouriteNotesToolbar;
  @NonNull public final RecyclerView favouriteRecyclerview;

  private ActivityFavouriteBinding(@NonNull View view) {
    // The cast holds only while activity_favourite's root element is a LinearLayout. With any
    // other root, building the binding throws ClassCastException.
    this.root = (LinearLayout) view;
    // Each lookup walks the whole inflated tree and returns the first view with that id, so ids
    // must be unique in the layout.
    this.favouriteTitle = view.findViewById(R.id.favouriteTitle);
    this.favouriteSearchNote = view.findViewById(R.id.favouriteSearchNote);
    this.favouriteSortNotes = view.findViewById(R.id.favouriteSortNotes);
    this.favouriteDeleteNotes = view.findViewById(R.id.favouriteDeleteNotes);
    this.unFavouriteNotes = view.findViewById(R.id.unFavouriteNotes);
    this.favouriteNotesToolbar = view.findViewById(R.id.favouriteNotesToolbar);
    this.favouriteRecyclerview = view.findViewById(R.id.favouriteRecyclerview);
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityFavouriteBinding inflate(@NonNull LayoutInflater inflater) {
    // The view is inflated with no parent and attachToRoot false. The caller must place getRoot(),
    // the same instance every time, with setContentView or into a container.
    return new ActivityFavouriteBinding(inflater.inflate(R.layout.activity_favourite, null, false));
  }
}
