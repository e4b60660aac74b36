/*
 * Holds seven values of a list screen with a header: a coordinator root, a title, a list, a Lottie
 * animation view, a linear container, and the f_2 and r1_2 arguments. All of them are stored as
 * passed. Nothing here inflates or looks up views, so the caller must supply views from the same
 * layout.
 */
package app.layout.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.r1_2;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.f_2;
import com.minetec.unrealnotepad.helpers.views.UnRecyclerView;

public final class ListHeaderBinding {
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final TextView title;

  @NonNull
  public final UnRecyclerView list;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final f_2 glideRequests;

  @NonNull
  public final r1_2 toolbar;

  /**
   * view3 is the animation, and typedHolder goes to glideRequests.
   */
  public ListHeaderBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView view,
      @NonNull UnRecyclerView recyclerView, @NonNull LottieAnimationView view3,
      @NonNull LinearLayout linearLayout, @NonNull f_2 typedHolder, @NonNull r1_2 toolbar2) {
    this.root = rootView;
    this.title = view;
    this.list = recyclerView;
    this.animation = view3;
    this.container = linearLayout;
    this.glideRequests = typedHolder;
    this.toolbar = toolbar2;
  }
}
