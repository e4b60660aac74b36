/*
 * Holds the sheet's layout tabs and three sort rows, each found once by id when the binding is
 * built from a freshly inflated, unattached view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.minetec.unrealnotepad.R;

/** View binding of layout/bottom_sheet_lock_options, the Locked screen's layout and sort sheet. */
public final class BottomSheetLockOptionsBinding {
  @NonNull public final View root;
  @NonNull public final TabLayout layoutTabs;
  @NonNull public final TextView sortByName;
  @NonNull public final TextView sortByDateCreated;
  @NonNull public final TextView sortByDateUpdated;

  private BottomSheetLockOptionsBinding(@NonNull View v) {
    root = v;
    // Field names drop the lock prefix of their ids: layoutTabs reads R.id.lockLayoutTabs, and the
    // three sort rows read the matching lockSortBy ids.
    layoutTabs = v.findViewById(R.id.lockLayoutTabs);
    sortByName = v.findViewById(R.id.lockSortByName);
    sortByDateCreated = v.findViewById(R.id.lockSortByDateCreated);
    sortByDateUpdated = v.findViewById(R.id.lockSortByDateUpdated);
  }

  @NonNull
  public static BottomSheetLockOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return new BottomSheetLockOptionsBinding(inflater.inflate(R.layout.bottom_sheet_lock_options, null, false));
  }
}
