package app.layout.binding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.s0;

/**
 * Holds three text views and an s0 view. The root frame passed to the constructor is not stored.
 */
public final class StatsBinding {
  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final s0 player;

  public StatsBinding(@NonNull FrameLayout rootView, @NonNull TextView view,
      @NonNull TextView view2, @NonNull TextView view3, @NonNull s0 playerView) {
    this.firstText = view;
    this.secondText = view2;
    this.thirdText = view3;
    this.player = playerView;
  }
}
