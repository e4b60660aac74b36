package app.layout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minetec.unrealnotepad.R;

/**
 * Holds three text views and a fourth row, read as player.root. The third text view is also read as
 * unLockFolder. View binding of layout/stats, the folder menu popup of BaseActivity.showMenuPopup.
 */
public final class StatsBinding {
  /** The fourth row. */
  public static final class Player {
    @NonNull
    public final View root;

    Player(@NonNull View root) {
      this.root = root;
    }
  }

  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView unLockFolder;

  @NonNull
  public final Player player;

  public StatsBinding(@NonNull FrameLayout rootView, @NonNull TextView view,
      @NonNull TextView view2, @NonNull TextView view3, @NonNull Player playerView) {
    this.root = rootView;
    this.firstText = view;
    this.secondText = view2;
    this.thirdText = view3;
    this.unLockFolder = view3;
    this.player = playerView;
  }

  @NonNull
  public static StatsBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.stats, null, false));
  }

  @NonNull
  public static StatsBinding bind(@NonNull View view) {
    return new StatsBinding((FrameLayout) view, view.findViewById(R.id.firstText),
        view.findViewById(R.id.secondText), view.findViewById(R.id.thirdText),
        new Player(view.findViewById(R.id.player)));
  }
}
