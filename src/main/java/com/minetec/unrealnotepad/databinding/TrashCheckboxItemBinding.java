package com.minetec.unrealnotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minetec.unrealnotepad.R;

/** View binding of layout/trash_checkbox_item. */
public final class TrashCheckboxItemBinding {
  @NonNull public final View root;
  @NonNull public final CheckBox checkbox;
  @NonNull public final TextView checkboxEditText;

  private TrashCheckboxItemBinding(@NonNull View view) {
    this.root = view;
    this.checkbox = view.findViewById(R.id.checkbox);
    this.checkboxEditText = view.findViewById(R.id.checkboxEditText);
  }

  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static TrashCheckboxItemBinding bind(@NonNull View view) {
    return new TrashCheckboxItemBinding(view);
  }
}
