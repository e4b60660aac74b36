/*
 * Inflates one of three single-TextView preview layouts (caption, small, title) and wraps the text
 * view, which fills both root and first. The three methods differ only in the layout id they read.
 */
package app.layout.binding;

import com.minetec.unrealnotepad.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class TextRowBinding {
  public final TextView root;

  public final TextView first;

  /**
   * The fields are independent, but every inflate method passes one view to both, so they always
   * match when built here.
   */
  public TextRowBinding(TextView one, TextView two) {
    this.root = one;
    this.first = two;
  }

  @NonNull
  public static TextRowBinding inflateOne(LayoutInflater inflater) {
    int id = R.layout.note_list_preview_caption;
    View root = inflater.inflate(id, (ViewGroup) null, false);
    // A null root becomes a NullPointerException naming rootView before the cast. A root of
    // another view type fails the cast instead.
    if (root == null) {
      throw new NullPointerException("rootView");
    }
    TextView view = ((TextView) root);
    return new TextRowBinding(view, view);
  }

  @NonNull
  public static TextRowBinding inflateTwo(LayoutInflater inflater) {
    int id = R.layout.note_list_preview_small;
    View root = inflater.inflate(id, (ViewGroup) null, false);
    if (root == null) {
      throw new NullPointerException("rootView");
    }
    TextView view = ((TextView) root);
    return new TextRowBinding(view, view);
  }

  @NonNull
  public static TextRowBinding inflateThree(LayoutInflater inflater) {
    int id = R.layout.note_list_preview_title;
    View root = inflater.inflate(id, (ViewGroup) null, false);
    if (root == null) {
      throw new NullPointerException("rootView");
    }
    TextView view = ((TextView) root);
    return new TextRowBinding(view, view);
  }
}
