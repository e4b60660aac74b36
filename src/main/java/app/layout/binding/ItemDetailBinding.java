/*
 * Binds a note card's views from an already inflated card view. bindSubtitle and bindThumbnail
 * each check seven ids in a fixed order, and build the binding only when all of them are found.
 * The constructor stores the card and its parts, with the card under several names. The first id
 * found missing stops the search and is reported by resource name in a NullPointerException.
 */
package app.layout.binding;

import com.minetec.unrealnotepad.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

import app.notes.ui.ViewUtils;

/**
 * Holds the views of a note card (R.layout.note_list_card). card, rootCard, root and
 * noteItemParent are always the same root view when built by bindSubtitle or bindThumbnail.
 */
public final class ItemDetailBinding {
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextView homeTitleItem;

  @NonNull
  public final ImageView isFavourite;

  @NonNull
  public final ImageView isPinned;

  @NonNull
  public final ShapeableImageView noteCover;

  @NonNull
  public final ConstraintLayout noteItem;

  @NonNull
  public final MaterialCardView rootCard;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final MaterialCardView root;

  @NonNull
  public final MaterialCardView noteItemParent;

  /**
   * card and root come from the first argument, and rootCard and noteItemParent from the seventh.
   * The two arguments may be different cards when the constructor is called directly.
   */
  public ItemDetailBinding(@NonNull MaterialCardView view, @NonNull TextView view2,
      @NonNull ImageView view3, @NonNull ImageView view4, @NonNull ShapeableImageView view5,
      @NonNull ConstraintLayout constraintLayout, @NonNull MaterialCardView materialCardView2,
      @NonNull LinearLayout linearLayout) {
    this.card = view;
    this.homeTitleItem = view2;
    this.isFavourite = view3;
    this.isPinned = view4;
    this.noteCover = view5;
    this.noteItem = constraintLayout;
    this.rootCard = materialCardView2;
    this.bottomLayout = linearLayout;
    this.root = view;
    this.noteItemParent = materialCardView2;
  }

  @NonNull
  public static ItemDetailBinding bindSubtitle(@NonNull View rootView) {
    // id always holds the id of the last lookup tried, so after any failed check it names the view
    // that was missing.
    int id;
    MaterialCardView cardView;
    String missingId;
    id = R.id.noteBarrier;
    // The barrier must exist but is kept in no field; it only gates the remaining lookups. Each
    // result is tested only for null, so an id that names another view type fails its cast with
    // ClassCastException.
    if (((Barrier) ViewUtils.findViewByIdInChildren(rootView, id)) != null) {
      id = R.id.homeTitleItem;
      TextView title = ((TextView) ViewUtils.findViewByIdInChildren(rootView, id));
      if (title != null) {
        id = R.id.isFavourite;
        ImageView imageTop = ((ImageView) ViewUtils.findViewByIdInChildren(rootView, id));
        if (imageTop != null) {
          id = R.id.isPinned;
          ImageView imageBottom = ((ImageView) ViewUtils.findViewByIdInChildren(rootView, id));
          if (imageBottom != null) {
            id = R.id.noteCover;
            ShapeableImageView shapedImage = ((ShapeableImageView) ViewUtils.findViewByIdInChildren(rootView, id));
            if (shapedImage != null) {
              id = R.id.noteItem;
              ConstraintLayout layout = ((ConstraintLayout) ViewUtils.findViewByIdInChildren(rootView, id));
              if (layout != null) {
                // The root is cast only after six children are found, so a root that is not a
                // MaterialCardView throws only when those children exist.
                cardView = (MaterialCardView) rootView;
                id = R.id.bottomLayout;
                LinearLayout bottomLayout = ((LinearLayout) ViewUtils.findViewByIdInChildren(rootView, id));
                if (bottomLayout != null)  {
                  return new ItemDetailBinding(cardView, title, imageTop, imageBottom, shapedImage, layout, cardView, bottomLayout);
                }
              }
            }
          }
        }
      }
    }
    // Example: if isPinned is absent, id is R.id.isPinned here. getResourceName returns its full
    // name of the form package:id/isPinned, which is appended to the message.
    missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Has the same logic as bindSubtitle, including the lookup order and the failure message.
   */
  @NonNull
  public static ItemDetailBinding bindThumbnail(@NonNull View view) {
    int id;
    MaterialCardView card;
    String missingId;
    id = R.id.noteBarrier;
    // Nothing is returned or stored on a partial match; a root missing any of the seven children
    // always ends in the exception below.
    if (((Barrier) ViewUtils.findViewByIdInChildren(view, id)) != null) {
      id = R.id.homeTitleItem;
      TextView title = ((TextView) ViewUtils.findViewByIdInChildren(view, id));
      if (title != null) {
        id = R.id.isFavourite;
        ImageView imageTop = ((ImageView) ViewUtils.findViewByIdInChildren(view, id));
        if (imageTop != null) {
          id = R.id.isPinned;
          ImageView imageBottom = ((ImageView) ViewUtils.findViewByIdInChildren(view, id));
          if (imageBottom != null) {
            id = R.id.noteCover;
            ShapeableImageView shapedImage = ((ShapeableImageView) ViewUtils.findViewByIdInChildren(view, id));
            if (shapedImage != null) {
              id = R.id.noteItem;
              ConstraintLayout layout = ((ConstraintLayout) ViewUtils.findViewByIdInChildren(view, id));
              if (layout != null) {
                card = (MaterialCardView) view;
                id = R.id.bottomLayout;
                LinearLayout bottomLayout = ((LinearLayout) ViewUtils.findViewByIdInChildren(view, id));
                if (bottomLayout != null)  {
                  return new ItemDetailBinding(card, title, imageTop, imageBottom, shapedImage, layout, card, bottomLayout);
                }
              }
            }
          }
        }
      }
    }
    missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
