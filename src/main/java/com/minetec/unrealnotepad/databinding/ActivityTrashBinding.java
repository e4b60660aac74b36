package com.minetec.unrealnotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.minetec.unrealnotepad.R;

/** View binding of layout/activity_trash. */
public final class ActivityTrashBinding {
  @NonNull public final LinearLayout root;
  @NonNull public final TextView trashTitle;
  @NonNull public final TextView trashSearchNote;
  @NonNull public final TextView trashSortNotes;
  @NonNull public final TextView trashDeleteNotes;
  @NonNull public final TextView trashRestoreNotes;
  @NonNull public final TextView emptyTrashBin;
  @NonNull public final View trashNotesToolbar;
  @NonNull public final RecyclerView trashRecyclerview;
  @NonNull public final NestedScrollView trashNested;

  private ActivityTrashBinding(@NonNull View view) {
    this.root = (LinearLayout) view;
    this.trashTitle = view.findViewById(R.id.trashTitle);
    this.trashSearchNote = view.findViewById(R.id.trashSearchNote);
    this.trashSortNotes = view.findViewById(R.id.trashSortNotes);
    this.trashDeleteNotes = view.findViewById(R.id.trashDeleteNotes);
    this.trashRestoreNotes = view.findViewById(R.id.trashRestoreNotes);
    this.emptyTrashBin = view.findViewById(R.id.emptyTrashBin);
    this.trashNotesToolbar = view.findViewById(R.id.trashNotesToolbar);
    this.trashRecyclerview = view.findViewById(R.id.trashRecyclerview);
    this.trashNested = view.findViewById(R.id.trashNested);
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityTrashBinding inflate(@NonNull LayoutInflater inflater) {
    return new ActivityTrashBinding(inflater.inflate(R.layout.activity_trash, null, false));
  }
}
