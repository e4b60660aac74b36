package com.minetec.unrealnotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.recyclerview.widget.RecyclerView;

import com.minetec.unrealnotepad.R;

/** View binding of layout/activity_reminder. */
public final class ActivityReminderBinding {
  @NonNull public final LinearLayout root;
  @NonNull public final TextView reminderTextView;
  @NonNull public final TextView reminderSearchNote;
  @NonNull public final TextView reminderSortNote;
  @NonNull public final TextView reminderDeleteNote;
  @NonNull public final TextView turnOffReminder;
  @NonNull public final View reminderToolbar;
  @NonNull public final RecyclerView reminderRecyclerview;

  private ActivityReminderBinding(@NonNull View view) {
    this.root = (LinearLayout) view;
    this.reminderTextView = view.findViewById(R.id.reminderTextView);
    this.reminderSearchNote = view.findViewById(R.id.reminderSearchNote);
    this.reminderSortNote = view.findViewById(R.id.reminderSortNote);
    this.reminderDeleteNote = view.findViewById(R.id.reminderDeleteNote);
    this.turnOffReminder = view.findViewById(R.id.turnOffReminder);
    this.reminderToolbar = view.findViewById(R.id.reminderToolbar);
    this.reminderRecyclerview = view.findViewById(R.id.reminderRecyclerview);
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return new ActivityReminderBinding(inflater.inflate(R.layout.activity_reminder, null, false));
  }
}
