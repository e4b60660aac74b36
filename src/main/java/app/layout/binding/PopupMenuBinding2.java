/*
 * Inflates or wraps the folder popup and finds each of its four rows once by id. inflate passes a
 * parent-less inflation to bind, which casts the view to FrameLayout. sup, viewTwo, add and
 * viewOne are not extra views but copies of the references first to fourth, so a listener set
 * through either name lands on the same row.
 */
package app.layout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minetec.unrealnotepad.R;

/**
 * View binding of layout/popup_menu2: the folder long-press popup of BaseActivity.showSimplePopup, four rows
 * (edit, delete, delete with notes, move). The Home screen reads them as first..fourth; FolderFragment as
 * sup (edit), viewTwo (delete), add (third row) and viewOne (move).
 */
public final class PopupMenuBinding2 {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView first;

  @NonNull
  public final TextView second;

  @NonNull
  public final TextView third;

  @NonNull
  public final TextView fourth;

  @NonNull
  public final TextView sup;

  @NonNull
  public final TextView viewTwo;

  @NonNull
  public final TextView add;

  @NonNull
  public final TextView viewOne;

  private PopupMenuBinding2(@NonNull FrameLayout root) {
    this.root = root;
    this.first = root.findViewById(R.id.first);
    this.second = root.findViewById(R.id.second);
    this.third = root.findViewById(R.id.third);
    this.fourth = root.findViewById(R.id.fourth);
    // The aliases are assigned after the four lookups because they copy the fields just set.
    this.sup = first;
    this.viewTwo = second;
    this.add = third;
    this.viewOne = fourth;
  }

  @NonNull
  public static PopupMenuBinding2 inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.popup_menu2, null, false));
  }

  @NonNull
  public static PopupMenuBinding2 bind(@NonNull View view) {
    return new PopupMenuBinding2((FrameLayout) view);
  }
}
