/*
 * Inflates the archive screen's layout and keeps its root and its views as final fields: the
 * title, the search, sort, delete and unarchive actions, the toolbar and the list. Each field is
 * found once by id in the private constructor, so every instance comes from inflate.
 */
package com.minetec.unrealnotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.recyclerview.widget.RecyclerView;

import com.minetec.unrealnotepad.R;

/** View binding of layout/activity_archive. */
public final class ActivityArchiveBinding {
  @NonNull public final LinearLayout root;
  @NonNull public final TextView archiveTextView;
  @NonNull public final TextView archiveSearchNote;
  @NonNull public final TextView archiveSortNotes;
  @NonNull public final TextView archiveDeleteNotes;
  @NonNull public final TextView unArchiveNotes;
  @NonNull public final View archiveNotesToolbar;
  @NonNull public final RecyclerView archiveRecyclerview;

  private ActivityArchiveBinding(@NonNull View view) {
    // The cast requires activity_archive's root element to be a LinearLayout. Any other root makes
    // construction throw ClassCastException.
    this.root = (LinearLayout) view;
    // findViewById searches the whole inflated tree and returns the first match, so each id has to
    // be unique in the layout for the right view to bind.
    this.archiveTextView = view.findViewById(R.id.archiveTextView);
    this.archiveSearchNote = view.findViewById(R.id.archiveSearchNote);
    this.archiveSortNotes = view.findViewById(R.id.archiveSortNotes);
    this.archiveDeleteNotes = view.findViewById(R.id.archiveDeleteNotes);
    this.unArchiveNotes = view.findViewById(R.id.unArchiveNotes);
    this.archiveNotesToolbar = view.findViewById(R.id.archiveNotesToolbar);
    this.archiveRecyclerview = view.findViewById(R.id.archiveRecyclerview);
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityArchiveBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached, so the caller must pass getRoot() to
    // setContentView or to a container. getRoot returns the same instance on every call.
    return new ActivityArchiveBinding(inflater.inflate(R.layout.activity_archive, null, false));
  }
}
