package app.layout.binding;

import androidx.annotation.NonNull;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Holds two bottom navigation views. Despite the class name, topNav is also a
 * BottomNavigationView.
 */
public final class DualNavigationBinding {
  @NonNull
  public final BottomNavigationView topNav;

  @NonNull
  public final BottomNavigationView bottomNav;

  public DualNavigationBinding(@NonNull BottomNavigationView topNav,
      @NonNull BottomNavigationView bottomNav) {
    this.topNav = topNav;
    this.bottomNav = bottomNav;
  }
}
