/*
 * Inflates the move-to-folder sheet and binds its views. Each of the three main views is stored
 * under two field names that always hold the same object, so either name reaches one view. inflate
 * goes through the four-argument constructor, which also keeps the target list.
 */
package app.layout.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minetec.unrealnotepad.R;
import com.minetec.unrealnotepad.helpers.views.UnRecyclerView;
import com.google.android.material.card.MaterialCardView;

/**
 * Holds the card, image and title views of one item layout. In the move-to-folder sheet
 * (R.layout.card_item) they are the root, the close button and the create-folder button, above
 * the list of targets.
 */
public final class CardItemBinding {
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  /**
   * root, closeButton and createFolderButton are set from the same arguments as card, image and
   * title. Replacing one view therefore means passing it once, not setting both names.
   */
  public final MaterialCardView root;

  public final ImageView closeButton;

  public final TextView createFolderButton;

  public final UnRecyclerView recyclerView;

  public CardItemBinding(@NonNull MaterialCardView rootView, @NonNull ImageView view,
      @NonNull TextView view2) {
    this.card = rootView;
    this.image = view;
    this.title = view2;
    this.root = rootView;
    this.closeButton = view;
    this.createFolderButton = view2;
    // Only this constructor leaves recyclerView null. Code that builds a binding this way and then
    // reads the list gets null.
    this.recyclerView = null;
  }

  public CardItemBinding(@NonNull MaterialCardView rootView, @NonNull ImageView view,
      @NonNull TextView view2, @NonNull UnRecyclerView recyclerView) {
    this.card = rootView;
    this.image = view;
    this.title = view2;
    this.root = rootView;
    this.closeButton = view;
    this.createFolderButton = view2;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static CardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attach) {
    // LayoutInflater returns the inflated card when attach is false. When attach is true it
    // returns parent instead, and the cast then applies to parent.
    MaterialCardView root = (MaterialCardView) inflater.inflate(R.layout.card_item, parent, attach);
    // findViewById gives null for an id absent from the layout, and the constructor stores that
    // null without a check.
    return new CardItemBinding(root, root.findViewById(R.id.closeButton), root.findViewById(R.id.createFolderButton),
        root.findViewById(R.id.recyclerView));
  }
}
