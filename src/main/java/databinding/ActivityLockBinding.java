/*
 * Looks up the Locked screen's views once, right after its layout is inflated, and keeps them in
 * final fields so callers reach each view without searching again. inflate is the only way in: it
 * inflates activity_lock with no parent and passes the result to the private constructor, which
 * fills the fields one by one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minetec.unrealnotepad.R;

/** View binding of layout/activity_lock, the Locked screen (LockActivity). */
public final class ActivityLockBinding {
  @NonNull public final View root;
  @NonNull public final View lockedNotesToolbar;
  @NonNull public final ViewGroup toolbarParent;
  @NonNull public final ImageView lockBack;
  @NonNull public final ImageView lockNotesImmediately;
  @NonNull public final ImageView lockMoreOptions;
  @NonNull public final RecyclerView lockRecyclerview;
  @NonNull public final TextView lockEmptyNotes;

  private ActivityLockBinding(@NonNull View v) {
    root = v;
    lockedNotesToolbar = v.findViewById(R.id.lockedNotesToolbar);
    toolbarParent = v.findViewById(R.id.lockToolbarParent);
    lockBack = v.findViewById(R.id.lockBack);
    lockNotesImmediately = v.findViewById(R.id.lockNotesImmediately);
    lockMoreOptions = v.findViewById(R.id.lockMoreOptions);
    lockRecyclerview = v.findViewById(R.id.lockRecyclerview);
    lockEmptyNotes = v.findViewById(R.id.lockEmptyNotes);
  }

  @NonNull
  public static ActivityLockBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root comes back unattached, so the caller must put root on
    // screen itself.
    return new ActivityLockBinding(inflater.inflate(R.layout.activity_lock, null, false));
  }
}
