/*
 * Inflates or wraps the "+" popup and finds its two option rows by id. inflate inflates without a
 * parent and passes the result to bind, which casts it to FrameLayout, so the layout's top element
 * must be a FrameLayout or the cast throws.
 */
package app.layout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minetec.unrealnotepad.R;

/**
 * View binding of layout/popup_menu: the "+" popup of BaseActivity.showOffsetPopup (new note, new folder).
 */
public final class PopupMenuBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView firstOption;

  @NonNull
  public final TextView secondOption;

  private PopupMenuBinding(@NonNull FrameLayout root) {
    this.root = root;
    this.firstOption = root.findViewById(R.id.firstOption);
    this.secondOption = root.findViewById(R.id.secondOption);
  }

  @NonNull
  public static PopupMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.popup_menu, null, false));
  }

  @NonNull
  public static PopupMenuBinding bind(@NonNull View view) {
    return new PopupMenuBinding((FrameLayout) view);
  }
}
