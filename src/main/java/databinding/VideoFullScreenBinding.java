/*
 * Inflates the full-screen video layout and keeps its player view and its back and share buttons,
 * each found by id once under a root that inflate casts to FrameLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.minetec.unrealnotepad.R;

/** OpenVideoFullScreenActivity's screen (layout video_full_screen). */
public final class VideoFullScreenBinding {
  @NonNull public final FrameLayout root;
  /**
   * playerView is the ExoPlayer StyledPlayerView; nothing here attaches a player to it.
   */
  @NonNull public final StyledPlayerView playerView;
  @NonNull public final ImageView imgBack, imgShare;

  private VideoFullScreenBinding(@NonNull FrameLayout root) {
    this.root = root;
    this.playerView = root.findViewById(R.id.playerView);
    this.imgBack = root.findViewById(R.id.imgBack);
    this.imgShare = root.findViewById(R.id.imgShare);
  }

  @NonNull
  public static VideoFullScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return new VideoFullScreenBinding((FrameLayout) inflater.inflate(R.layout.video_full_screen, null, false));
  }
}
