package app.layout.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

import util.ViewUtils;

/**
 * Holds the views of an item detail layout. card and rootCard are always the same root view when
 * built by bind or bindView.
 */
public final class ItemDetailBinding {
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView imageTop;

  @NonNull
  public final ImageView imageBottom;

  @NonNull
  public final ShapeableImageView shapedImage;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final MaterialCardView rootCard;

  @NonNull
  public final LinearLayout bottomLayout;

  public ItemDetailBinding(@NonNull MaterialCardView view, @NonNull TextView view2,
      @NonNull ImageView view3, @NonNull ImageView view4, @NonNull ShapeableImageView view5,
      @NonNull ConstraintLayout constraintLayout, @NonNull MaterialCardView materialCardView2,
      @NonNull LinearLayout linearLayout) {
    this.card = view;
    this.title = view2;
    this.imageTop = view3;
    this.imageBottom = view4;
    this.shapedImage = view5;
    this.layout = constraintLayout;
    this.rootCard = materialCardView2;
    this.bottomLayout = linearLayout;
  }

  /**
   * Looks up each required child in order and stops at the first one missing. id always holds the
   * ID of the last lookup, so the exception names the view that was not found.
   */
  @NonNull
  public static ItemDetailBinding bind(@NonNull View rootView) {
    int id;
    MaterialCardView cardView;
    String missingId;
    id = 2131361932;
    // The barrier is only checked for presence. It is not stored in the binding.
    if (((Barrier) ViewUtils.findChildView(rootView, id)) != null) {
      id = 2131362367;
      TextView title = ((TextView) ViewUtils.findChildView(rootView, id));
      if (title != null) {
        id = 2131362405;
        ImageView imageTop = ((ImageView) ViewUtils.findChildView(rootView, id));
        if (imageTop != null) {
          id = 2131362406;
          ImageView imageBottom = ((ImageView) ViewUtils.findChildView(rootView, id));
          if (imageBottom != null) {
            id = 2131362575;
            ShapeableImageView shapedImage = ((ShapeableImageView) ViewUtils.findChildView(rootView, id));
            if (shapedImage != null) {
              id = 2131362577;
              ConstraintLayout layout = ((ConstraintLayout) ViewUtils.findChildView(rootView, id));
              if (layout != null) {
                // Assumes the root itself is a MaterialCardView. Any other root type throws
                // ClassCastException.
                cardView = (MaterialCardView) rootView;
                id = 2131362665;
                LinearLayout bottomLayout = ((LinearLayout) ViewUtils.findChildView(rootView, id));
                if (bottomLayout != null)  {
                  // The root card is passed twice, filling both card and rootCard.
                  return new ItemDetailBinding(cardView, title, imageTop, imageBottom, shapedImage, layout, cardView, bottomLayout);
                }
              }
            }
          }
        }
      }
    }
    // Reached when any lookup returns null. getResourceName throws if the ID is not a known
    // resource.
    missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Has the same logic as bind, including the lookup order and the failure message.
   */
  @NonNull
  public static ItemDetailBinding bindView(@NonNull View view) {
    int id;
    MaterialCardView card;
    String missingId;
    id = 2131361932;
    if (((Barrier) ViewUtils.findChildView(view, id)) != null) {
      id = 2131362367;
      TextView title = ((TextView) ViewUtils.findChildView(view, id));
      if (title != null) {
        id = 2131362405;
        ImageView imageTop = ((ImageView) ViewUtils.findChildView(view, id));
        if (imageTop != null) {
          id = 2131362406;
          ImageView imageBottom = ((ImageView) ViewUtils.findChildView(view, id));
          if (imageBottom != null) {
            id = 2131362575;
            ShapeableImageView shapedImage = ((ShapeableImageView) ViewUtils.findChildView(view, id));
            if (shapedImage != null) {
              id = 2131362577;
              ConstraintLayout layout = ((ConstraintLayout) ViewUtils.findChildView(view, id));
              if (layout != null) {
                card = (MaterialCardView) view;
                id = 2131362665;
                LinearLayout bottomLayout = ((LinearLayout) ViewUtils.findChildView(view, id));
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
