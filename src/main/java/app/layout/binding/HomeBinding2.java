/*
 * Inflates the main activity layout and binds its root, fragment container, bottom navigation and
 * loading overlay by id, storing each one once.
 */
package app.layout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.minetec.unrealnotepad.R;

/**
 * Holds the home layout root, a fragment container, a bottom navigation view and the loading
 * overlay (layout/activity_main).
 */
public final class HomeBinding2 {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  /**
   * Holds the frame looked up as progressLayout; callers reach the loading overlay through this
   * field name.
   */
  @NonNull
  public final FrameLayout glideRequests;

  /**
   * Arguments are stored in order. progressLayout goes to glideRequests.
   */
  public HomeBinding2(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainer,
      @NonNull BottomNavigationView bottomNavigationView, @NonNull FrameLayout progressLayout) {
    this.root = rootView;
    this.fragmentContainer = fragmentContainer;
    this.bottomNavigation = bottomNavigationView;
    this.glideRequests = progressLayout;
  }

  @NonNull
  public static HomeBinding2 inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's XML layout attributes are not applied here. The root must
    // be a ConstraintLayout or the cast throws.
    View root = inflater.inflate(R.layout.activity_main, null, false);
    // Each id feeds the constructor slot of the same position, and an id missing from the layout
    // stores null.
    return new HomeBinding2((ConstraintLayout) root, root.findViewById(R.id.fragmentContainer),
        root.findViewById(R.id.bottomNavigation), root.findViewById(R.id.progressLayout));
  }
}
