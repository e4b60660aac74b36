/*
 * Inflates the Search tab and caches its input row, both lists and the no-results text. inflate
 * passes parent and attachToParent straight to LayoutInflater, and the constructor casts the
 * result to LinearLayout. When attachToParent is true and parent is set, LayoutInflater returns
 * the parent rather than the new layout, so the cast and every lookup then act on the parent.
 */
package app.layout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.minetec.unrealnotepad.R;

/** View binding of layout/fragment_new_search, the Search tab (NewSearchFragment). */
public final class FragmentNewSearchBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout searchContainer;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final View clearSearch;

  @NonNull
  public final TextView cancelSearch;

  /** The screen's title, shown with the recent list. */
  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView noRecordsFound;

  /**
   * recentRecyclerView and searchRecyclerView are two separate lists; this class holds no state
   * about which one is showing.
   */
  @NonNull
  public final RecyclerView recentRecyclerView;

  @NonNull
  public final RecyclerView searchRecyclerView;

  private FragmentNewSearchBinding(@NonNull View view) {
    this.root = (LinearLayout) view;
    this.searchContainer = view.findViewById(R.id.searchContainer);
    this.searchInput = view.findViewById(R.id.searchInput);
    this.clearSearch = view.findViewById(R.id.clearSearch);
    this.cancelSearch = view.findViewById(R.id.cancelSearch);
    this.textView = view.findViewById(R.id.textView);
    this.noRecordsFound = view.findViewById(R.id.noRecordsFound);
    this.recentRecyclerView = view.findViewById(R.id.recentRecyclerView);
    this.searchRecyclerView = view.findViewById(R.id.searchRecyclerView);
  }

  /**
   * With a null parent, the root's layout_ attributes produce no LayoutParams until the view is
   * added to a container.
   */
  @NonNull
  public static FragmentNewSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return new FragmentNewSearchBinding(
        inflater.inflate(R.layout.fragment_new_search, parent, attachToParent));
  }
}
