package com.minetec.unrealnotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.annotation.NonNull;

import com.minetec.unrealnotepad.R;

/** View binding of layout/activity_trash_open_note. */
public final class ActivityTrashOpenNoteBinding {
  @NonNull public final View root;
  @NonNull public final ImageView trashGoBack;
  @NonNull public final TextView createNoteDate;
  @NonNull public final ScrollView trashCreateNoteScrollview;
  @NonNull public final TextView title;
  @NonNull public final LinearLayout createNoteBodyParent;
  @NonNull public final BottomNavigationView trashCreateNoteNavBar;

  private ActivityTrashOpenNoteBinding(@NonNull View view) {
    this.root = view;
    this.trashGoBack = view.findViewById(R.id.trashGoBack);
    this.createNoteDate = view.findViewById(R.id.createNoteDate);
    this.trashCreateNoteScrollview = view.findViewById(R.id.trashCreateNoteScrollview);
    this.title = view.findViewById(R.id.title);
    this.createNoteBodyParent = view.findViewById(R.id.createNoteBodyParent);
    this.trashCreateNoteNavBar = view.findViewById(R.id.trashCreateNoteNavBar);
  }

  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static ActivityTrashOpenNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return new ActivityTrashOpenNoteBinding(inflater.inflate(R.layout.activity_trash_open_note, null, false));
  }
}
