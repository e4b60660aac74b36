/*
 * Holds the banner's root and picture exactly as the caller passes them in; unlike most bindings
 * here, it does no lookups of its own.
 */
package app.layout.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

/** The new-folder banner of the Folders tab (R.layout.folder_view): its root and its picture. */
public final class FolderBannerBinding {
  @NonNull
  public final View root;

  @NonNull
  public final ImageView image;

  public FolderBannerBinding(@NonNull View root, @NonNull ImageView image) {
    this.root = root;
    this.image = image;
  }
}
