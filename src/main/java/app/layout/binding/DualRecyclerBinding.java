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

  // The colour palette (PaletteColorFragment): a layout that is one list, which fills both slots.
  @NonNull
  public static DualRecyclerBinding inflate(@NonNull android.view.LayoutInflater inflater,
      android.view.ViewGroup parent, boolean attach) {
    UnRecyclerView list = (UnRecyclerView) inflater.inflate(com.minetec.unrealnotepad.R.layout.color_palette, parent, attach);
    return new DualRecyclerBinding(list, list);
  }

  public DualRecyclerBinding(@NonNull UnRecyclerView firstList,
      @NonNull UnRecyclerView secondList) {
    this.firstList = firstList;
    this.secondList = secondList;
  }

  // The names the highlight panel reads: the root and its list are the one recycler.
  @NonNull
  public UnRecyclerView getRoot() {
    return firstList;
  }

  @NonNull
  public UnRecyclerView getRecyclerView() {
    return secondList;
  }
}
