/*
 * Wraps the single text view that makes up a heading row, so callers can set its text without a
 * lookup.
 */
package app.layout.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;

/** A list heading (R.layout.note_list_title): the root is the text itself. */
public final class TitleItemBinding {
  @NonNull
  public final TextView root;

  public TitleItemBinding(@NonNull TextView root) {
    this.root = root;
  }
}
