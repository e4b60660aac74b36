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

  // The editor's first bottom panel (bottom_nav1): one navigation bar, which is the root, both navs and
  // the footer the panel listens to.
  @NonNull
  public BottomNavigationView getRoot() {
    return bottomNav;
  }

  @NonNull
  public BottomNavigationView getFooterReference() {
    return bottomNav;
  }

  @NonNull
  public static DualNavigationBinding bind(@NonNull android.view.View view) {
    return new DualNavigationBinding((BottomNavigationView) view, (BottomNavigationView) view);
  }
}
