package app.layout.binding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.bumptech.glide.f_2;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Holds the home layout root, a fragment container, a bottom navigation view and an f_2 view.
 */
public final class HomeBinding2 {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final BottomNavigationView bottomNav;

  @NonNull
  public final f_2 glideRequests;

  /**
   * Arguments are stored in order. typedHolder goes to glideRequests.
   */
  public HomeBinding2(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainer,
      @NonNull BottomNavigationView bottomNavigationView, @NonNull f_2 typedHolder) {
    this.root = rootView;
    this.fragmentContainer = fragmentContainer;
    this.bottomNav = bottomNavigationView;
    this.glideRequests = typedHolder;
  }
}
