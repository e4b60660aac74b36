/*
 * Holds direct references to the confirm sheet's views so each is looked up only once. inflate
 * creates the layout and bind wraps one already inflated, and both end in the private constructor.
 */
package app.components;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minetec.unrealnotepad.R;

/**
 * View binding of layout/component_container: the confirm sheet of BaseActivity.showBasicActionBottomSheet
 * (title, message, confirm and cancel buttons with a separator between them).
 */
public final class ComponentContainer {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView confirmTitle;

  @NonNull
  public final TextView confirmMessage;

  @NonNull
  public final Button confirmYes;

  @NonNull
  public final Button confirmNo;

  @NonNull
  public final View s1;

  private ComponentContainer(@NonNull LinearLayout root) {
    this.root = root;
    // The layout must contain all five ids for the fields to hold views.
    this.confirmTitle = root.findViewById(R.id.confirmTitle);
    this.confirmMessage = root.findViewById(R.id.confirmMessage);
    this.confirmYes = root.findViewById(R.id.confirmYes);
    this.confirmNo = root.findViewById(R.id.confirmNo);
    this.s1 = root.findViewById(R.id.s1);
  }

  @NonNull
  public static ComponentContainer inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the returned root is not attached anywhere, so
    // the caller must add it.
    return bind(inflater.inflate(R.layout.component_container, null, false));
  }

  @NonNull
  public static ComponentContainer bind(@NonNull View view) {
    // The view must be the layout's root LinearLayout, or the cast throws ClassCastException.
    return new ComponentContainer((LinearLayout) view);
  }
}
