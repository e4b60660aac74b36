/*
 * Builds the folder dialog's binding from a fresh inflation or from a view the caller already has;
 * inflate only inflates without a parent and passes the result to bind. bind casts the view to
 * LinearLayout, and the constructor then looks up the title, name field, icon area, storage and
 * face cards and the save button, once each. The save button is wrapped in SaveButton, so callers
 * reach it through updateIconType.root.
 */
package app.layout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minetec.unrealnotepad.R;

/**
 * View binding of layout/folder_dialog: the create / edit folder dialog of BaseActivity.showFolderDialog.
 * The name field is read under two names (folderName, nameInput); both are the one EditText.
 */
public final class FolderDialogBinding {
  /** The save / update button, read as updateIconType.root. */
  public static final class SaveButton {
    @NonNull
    public final Button root;

    /**
     * Package-private, so only this binding creates the wrapper.
     */
    SaveButton(@NonNull Button root) {
      this.root = root;
    }
  }

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final EditText folderName;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final View updateIconContainer;

  @NonNull
  public final TextView faceIconTitle;

  @NonNull
  public final View defaultStorageCard;

  @NonNull
  public final View faceCard;

  @NonNull
  public final TextView faceIconDrawable;

  @NonNull
  public final ImageView faceIconImage;

  @NonNull
  public final SaveButton updateIconType;

  private FolderDialogBinding(@NonNull LinearLayout root) {
    this.root = root;
    this.titleText = root.findViewById(R.id.titleText);
    this.folderName = root.findViewById(R.id.folderName);
    // nameInput takes folderName's reference instead of running a second lookup.
    this.nameInput = folderName;
    this.updateIconContainer = root.findViewById(R.id.updateIconContainer);
    this.faceIconTitle = root.findViewById(R.id.faceIconTitle);
    this.defaultStorageCard = root.findViewById(R.id.defaultStorageCard);
    this.faceCard = root.findViewById(R.id.faceCard);
    this.faceIconDrawable = root.findViewById(R.id.faceIconDrawable);
    this.faceIconImage = root.findViewById(R.id.faceIconImage);
    this.updateIconType = new SaveButton(root.findViewById(R.id.updateIconType));
  }

  @NonNull
  public static FolderDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false returns the inflated root itself, ready for bind, and
    // leaves placing it in a dialog to the caller.
    return bind(inflater.inflate(R.layout.folder_dialog, null, false));
  }

  @NonNull
  public static FolderDialogBinding bind(@NonNull View view) {
    return new FolderDialogBinding((LinearLayout) view);
  }
}
