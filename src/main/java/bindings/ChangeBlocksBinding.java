/*
 * Looks up the change-block panel's views once, in the private constructor, and exposes each view
 * under two field names. One name is the block type the editor uses and the other is the position
 * the fragment uses, so both names refer to the same View object. Each of the nine options also
 * gets an Indicator that wraps its mark. The only way in is bind.
 */
package bindings;

import android.view.View;
import androidx.annotation.NonNull;
import com.minetec.unrealnotepad.R;

/**
 * The editor's change-block panel (layout change_blocks_fragment). The fragment names the options by their place
 * (upperTitle ... codeBlock, then bulletsList for close); the editor names them by block type, each with its mark.
 */
public final class ChangeBlocksBinding {
  /** The mark under an option (its view is b). */
  public static final class Indicator {
    /**
     * The mark view found under the option's indicator id, fixed when the Indicator is built.
     */
    @NonNull public final View b;

    Indicator(@NonNull View b) {
      this.b = b;
    }
  }

  @NonNull public final View root;
  @NonNull public final View title, subtitle, heading, strong, body, caption, todo, bullet, numbered;
  /**
   * upperTitle through codeBlock are, in order, the same objects as title through numbered, so a
   * change made through either name shows in both. Only bulletsList has no block-type twin.
   */
  @NonNull public final View upperTitle, bodyText, numberedList, listTitle, horizontalLine, quoteTitle, moreBlocks, quote, codeBlock, bulletsList;
  @NonNull public final Indicator titleIndicator, subtitleIndicator, headingIndicator, strongIndicator, bodyIndicator, captionIndicator, todoIndicator, bulletIndicator, numberedIndicator;

  private ChangeBlocksBinding(@NonNull View root) {
    this.root = root;
    // The chained assignment gives both names one lookup: upperTitle and title both hold the view
    // with id title.
    upperTitle = title = root.findViewById(R.id.title);
    titleIndicator = new Indicator(root.findViewById(R.id.titleIndicator));
    bodyText = subtitle = root.findViewById(R.id.subtitle);
    subtitleIndicator = new Indicator(root.findViewById(R.id.subtitleIndicator));
    numberedList = heading = root.findViewById(R.id.heading);
    headingIndicator = new Indicator(root.findViewById(R.id.headingIndicator));
    listTitle = strong = root.findViewById(R.id.strong);
    strongIndicator = new Indicator(root.findViewById(R.id.strongIndicator));
    horizontalLine = body = root.findViewById(R.id.body);
    bodyIndicator = new Indicator(root.findViewById(R.id.bodyIndicator));
    quoteTitle = caption = root.findViewById(R.id.caption);
    captionIndicator = new Indicator(root.findViewById(R.id.captionIndicator));
    moreBlocks = todo = root.findViewById(R.id.todo);
    todoIndicator = new Indicator(root.findViewById(R.id.todoIndicator));
    quote = bullet = root.findViewById(R.id.bullet);
    bulletIndicator = new Indicator(root.findViewById(R.id.bulletIndicator));
    codeBlock = numbered = root.findViewById(R.id.numbered);
    numberedIndicator = new Indicator(root.findViewById(R.id.numberedIndicator));
    // The close button exists only under its positional name, bulletsList.
    bulletsList = root.findViewById(R.id.close);
  }

  @NonNull
  public static ChangeBlocksBinding bind(@NonNull View view) {
    // Each call builds a new binding and repeats every lookup, so callers keep the result instead
    // of binding again.
    return new ChangeBlocksBinding(view);
  }
}
