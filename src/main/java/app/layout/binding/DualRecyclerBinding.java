package app.layout.binding;

import androidx.annotation.NonNull;

import com.minetec.unrealnotepad.helpers.views.UnRecyclerView;

/**
 * Holds two list views of one layout. Fields match constructor arguments in order.
 */
public final class DualRecyclerBinding {
  @NonNull
  public final UnRecyclerView firstList;

  @NonNull
  public final UnRecyclerView secondList;

  public DualRecyclerBinding(@NonNull UnRecyclerView firstList,
      @NonNull UnRecyclerView secondList) {
    this.firstList = firstList;
    this.secondList = secondList;
  }

  /** The layout's root: the first list (the block picker's page is one list, passed as both). */
  @NonNull
  public UnRecyclerView getRoot() {
    return firstList;
  }
}
