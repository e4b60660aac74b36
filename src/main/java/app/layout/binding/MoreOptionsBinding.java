package app.layout.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minetec.unrealnotepad.R;

/** The Home more-options sheet (R.layout.home_more_options): the three sort labels. */
public final class MoreOptionsBinding {
  @NonNull public final ViewGroup root;
  @NonNull public final TextView sortByName;
  @NonNull public final TextView sortByDateCreated;
  @NonNull public final TextView sortByDateUpdated;

  private MoreOptionsBinding(@NonNull ViewGroup root) {
    this.root = root;
    sortByName = root.findViewById(R.id.sortByName);
    sortByDateCreated = root.findViewById(R.id.sortByDateCreated);
    sortByDateUpdated = root.findViewById(R.id.sortByDateUpdated);
  }

  @NonNull
  public static MoreOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return new MoreOptionsBinding((ViewGroup) inflater.inflate(R.layout.home_more_options, null, false));
  }
}
