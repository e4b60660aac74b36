/*
 * Inflates the search screen's layout and looks up each named child once, so the activity reads
 * views from fields instead of calling findViewById. It is inflated without a parent, so the
 * root's own layout_ attributes are dropped. Only root is marked non-null, because findViewById
 * returns null for an id the layout lacks.
 */
package notepad.core.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.minetec.unrealnotepad.R;

/** View binding of layout/activity_search (SearchActivity). */
public final class ActivitySearchBinding {
  @NonNull
  public final View root;
  /**
   * The filter toggles are held as plain View, so only View methods such as click listeners and
   * selected state are reachable without a cast.
   */
  public final View searchLayout, cancelSearch, resetSearchInput, searchEmptyNotes;
  public final View hasAttachments, hasCheckbox, hasPhoto, hasVideo, hasVoiceNote, hasReminder;
  public final EditText searchInput;
  public final Chip filterChip;
  public final NestedScrollView suggestedScrollview;
  public final RecyclerView searchByColors, searchResultRecyclerView;

  private ActivitySearchBinding(@NonNull View v) {
    root = v;
    searchLayout = v.findViewById(R.id.searchLayout);
    cancelSearch = v.findViewById(R.id.cancelSearch);
    resetSearchInput = v.findViewById(R.id.resetSearchInput);
    searchEmptyNotes = v.findViewById(R.id.searchEmptyNotes);
    hasAttachments = v.findViewById(R.id.hasAttachments);
    hasCheckbox = v.findViewById(R.id.hasCheckbox);
    hasPhoto = v.findViewById(R.id.hasPhoto);
    hasVideo = v.findViewById(R.id.hasVideo);
    hasVoiceNote = v.findViewById(R.id.hasVoiceNote);
    hasReminder = v.findViewById(R.id.hasReminder);
    searchInput = v.findViewById(R.id.searchInput);
    filterChip = v.findViewById(R.id.filterChip);
    suggestedScrollview = v.findViewById(R.id.suggestedScrollview);
    searchByColors = v.findViewById(R.id.searchByColors);
    searchResultRecyclerView = v.findViewById(R.id.searchResultRecyclerView);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return new ActivitySearchBinding(inflater.inflate(R.layout.activity_search, null, false));
  }
}
