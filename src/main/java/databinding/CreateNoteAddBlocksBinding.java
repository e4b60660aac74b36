/*
 * Wraps an add-blocks panel view that already exists: bind does no inflating, it only finds the
 * tabs, pager and close view under the given view and keeps them.
 */
package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.minetec.unrealnotepad.R;

/** The editor's add-blocks panel (layout create_note_add_blocks): the category tabs, their pages and a close button. */
public final class CreateNoteAddBlocksBinding {
  @NonNull public final View root;
  @NonNull public final TabLayout blockTabs;
  @NonNull public final ViewPager2 blockPager;
  @NonNull public final View close;

  private CreateNoteAddBlocksBinding(@NonNull View root) {
    this.root = root;
    blockTabs = root.findViewById(R.id.blockTabs);
    blockPager = root.findViewById(R.id.blockPager);
    // close is typed as a plain View, so any element with that id is accepted here.
    close = root.findViewById(R.id.close);
  }

  @NonNull
  public static CreateNoteAddBlocksBinding bind(@NonNull View view) {
    return new CreateNoteAddBlocksBinding(view);
  }
}
