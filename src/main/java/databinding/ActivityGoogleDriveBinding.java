/*
 * Finds the Drive screen's views once, after inflation, and keeps them in final fields for the
 * activity. inflate builds the layout without a parent, and the private constructor then looks up
 * each view by id from the root. The app button row gets its own nested holder, which finds its
 * button inside that row's FrameLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.minetec.unrealnotepad.R;

/** GoogleDriveActivity's screen (R.layout.activity_google_drive): toolbar, status banner, backup list, app button. */
public final class ActivityGoogleDriveBinding {
  /** The included app button row. */
  public static final class AppButtonLayout {
    @NonNull public final FrameLayout root;
    @NonNull public final Button appButton;

    /**
     * The lookup searches only this row's subtree, so appButton is found inside the included row.
     */
    AppButtonLayout(@NonNull FrameLayout root) {
      this.root = root;
      appButton = root.findViewById(R.id.appButton);
    }
  }

  @NonNull public final LinearLayout root;
  @NonNull public final LinearLayout googleDriveParent;
  @NonNull public final LinearLayout driveToolbarParent;
  @NonNull public final ImageView driveBack;
  @NonNull public final TextView driveAccount;
  @NonNull public final ImageView deleteBackups;
  @NonNull public final TextView driveInternet;
  @NonNull public final SwipeRefreshLayout driveSwipeRefresh;
  @NonNull public final RecyclerView driveRv;
  @NonNull public final View driveRestoreEmpty;
  @NonNull public final AppButtonLayout appButtonLayout;

  private ActivityGoogleDriveBinding(@NonNull LinearLayout root) {
    this.root = root;
    // The root itself is googleDriveParent, so both fields hold the same LinearLayout.
    googleDriveParent = root;
    driveToolbarParent = root.findViewById(R.id.driveToolbarParent);
    driveBack = root.findViewById(R.id.driveBack);
    driveAccount = root.findViewById(R.id.driveAccount);
    deleteBackups = root.findViewById(R.id.deleteBackups);
    driveInternet = root.findViewById(R.id.driveInternet);
    driveSwipeRefresh = root.findViewById(R.id.driveSwipeRefresh);
    driveRv = root.findViewById(R.id.driveRv);
    driveRestoreEmpty = root.findViewById(R.id.driveRestoreEmpty);
    // The view with id appButtonLayout is taken as a FrameLayout. Any other view type fails here
    // with a ClassCastException.
    appButtonLayout = new AppButtonLayout(root.findViewById(R.id.appButtonLayout));
  }

  @NonNull
  public static ActivityGoogleDriveBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params. The cast
    // requires the layout's root to be a LinearLayout.
    return new ActivityGoogleDriveBinding((LinearLayout) inflater.inflate(R.layout.activity_google_drive, null, false));
  }
}
