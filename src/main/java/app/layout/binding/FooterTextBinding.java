/*
 * Inflates one of three single-TextView preview layouts (heading, subtitle, paragraph) and wraps
 * the text view, which fills both root and first. The three methods differ only in the layout id
 * they read.
 */
package app.layout.binding;

import com.minetec.unrealnotepad.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class FooterTextBinding {
  public final TextView root;

  public final TextView first;

  /**
   * root and first are independent fields, but every inflate method here passes the same view to
   * both.
   */
  public FooterTextBinding(TextView one, TextView two) {
    this.root = one;
    this.first = two;
  }

  @NonNull
  public static FooterTextBinding inflateOne(LayoutInflater inflater) {
    int id = R.layout.note_list_preview_heading;
    View root = inflater.inflate(id, (ViewGroup) null, false);
    // A null root becomes a NullPointerException naming rootView before the cast. A root that is
    // not a TextView fails the cast with ClassCastException instead.
    if (root == null) {
      throw new NullPointerException("rootView");
    }
    TextView view = ((TextView) root);
    return new FooterTextBinding(view, view);
  }

  @NonNull
  public static FooterTextBinding inflateTwo(LayoutInflater inflater) {
    int id = R.layout.note_list_preview_subtitle;
    View root = inflater.inflate(id, (ViewGroup) null, false);
    if (root == null) {
      throw new NullPointerException("rootView");
    }
    TextView view = ((TextView) root);
    return new FooterTextBinding(view, view);
  }

  @NonNull
  public static FooterTextBinding inflateThree(LayoutInflater inflater) {
    int id = R.layout.note_list_preview_paragraph;
    View root = inflater.inflate(id, (ViewGroup) null, false);
    if (root == null) {
      throw new NullPointerException("rootView");
    }
    TextView view = ((TextView) root);
    return new FooterTextBinding(view, view);
  }
}
