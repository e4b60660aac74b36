package app.layout.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minetec.unrealnotepad.helpers.views.UnRecyclerView;
import com.google.android.material.card.MaterialCardView;

/**
 * Holds the card, image and title views of one item layout. Both constructors keep only these
 * three views.
 */
public final class CardItemBinding {
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  public CardItemBinding(@NonNull MaterialCardView rootView, @NonNull ImageView view,
      @NonNull TextView view2) {
    this.card = rootView;
    this.image = view;
    this.title = view2;
  }

  /**
   * The list view is accepted so callers can pass it, but it is not stored.
   */
  public CardItemBinding(@NonNull MaterialCardView rootView, @NonNull ImageView view,
      @NonNull TextView view2, @NonNull UnRecyclerView recyclerView) {
    this.card = rootView;
    this.image = view;
    this.title = view2;
  }
}
