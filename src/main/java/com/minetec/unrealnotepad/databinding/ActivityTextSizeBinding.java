package com.minetec.unrealnotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.minetec.unrealnotepad.R;

/** View binding of layout/settings_text_size (TextSizeActivity). */
public final class ActivityTextSizeBinding {
  @NonNull public final ConstraintLayout root;
  @NonNull public final ImageView textSizeGoBack;
  @NonNull public final Button textSizeApplySettings;
  @NonNull public final SeekBar textSizeSeekBar;
  @NonNull public final TextView textSizeTextView;

  private ActivityTextSizeBinding(@NonNull View view) {
    this.root = (ConstraintLayout) view;
    this.textSizeGoBack = view.findViewById(R.id.textSizeGoBack);
    this.textSizeApplySettings = view.findViewById(R.id.textSizeApplySettings);
    this.textSizeSeekBar = view.findViewById(R.id.textSizeSeekBar);
    this.textSizeTextView = view.findViewById(R.id.textSizeTextView);
  }

  @NonNull
  public static ActivityTextSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return new ActivityTextSizeBinding(inflater.inflate(R.layout.settings_text_size, null, false));
  }
}
