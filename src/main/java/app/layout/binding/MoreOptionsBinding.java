/*
 * Inflates either options sheet without a parent and finds its sort labels, layout tabs, trash
 * module and rate, share and feedback buttons under the root. The one-argument inflate always uses
 * the Home sheet; the two-argument one takes its layout id from the caller. Both cast the root to
 * ViewGroup. Only the three sort labels carry @NonNull, so any layout passed in must contain them.
 */
package app.layout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;

import com.minetec.unrealnotepad.R;

/**
 * The Home more-options sheet (R.layout.home_more_options): layout tabs, the three sort labels and
 * rate/share/feedback. AllNotesActivity inflates R.layout.all_notes_options, which has the trash
 * module instead of rate/share/feedback; the fields a layout lacks are null.
 */
public final class MoreOptionsBinding {
  @NonNull public final ViewGroup root;
  @NonNull public final TextView sortByName;
  @NonNull public final TextView sortByDateCreated;
  @NonNull public final TextView sortByDateUpdated;
  public final TabLayout radioGroup;
  public final View moduleParent;
  public final View moduleLabel;
  public final View autoDelete;
  public final View rateButton;
  public final View shareButton;
  public final View feedbackButton;

  private MoreOptionsBinding(@NonNull ViewGroup root) {
    this.root = root;
    sortByName = root.findViewById(R.id.sortByName);
    sortByDateCreated = root.findViewById(R.id.sortByDateCreated);
    sortByDateUpdated = root.findViewById(R.id.sortByDateUpdated);
    radioGroup = root.findViewById(R.id.radioGroup);
    moduleParent = root.findViewById(R.id.moduleParent);
    moduleLabel = root.findViewById(R.id.moduleLabel);
    autoDelete = root.findViewById(R.id.autoDelete);
    rateButton = root.findViewById(R.id.rateButton);
    shareButton = root.findViewById(R.id.shareButton);
    feedbackButton = root.findViewById(R.id.feedbackButton);
  }

  @NonNull
  public static MoreOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the sheet's root without LayoutParams until it is added to a container.
    return new MoreOptionsBinding((ViewGroup) inflater.inflate(R.layout.home_more_options, null, false));
  }

  /**
   * layout must be a layout resource id whose top element is a ViewGroup and which holds the three
   * sort ids.
   */
  @NonNull
  public static MoreOptionsBinding inflate(@NonNull LayoutInflater inflater, int layout) {
    return new MoreOptionsBinding((ViewGroup) inflater.inflate(layout, null, false));
  }
}
