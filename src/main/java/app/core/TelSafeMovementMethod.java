/*
 * Lets link text in a TextView respond to touches while other touches keep arrow-key movement. On
 * a down or up it maps the touch to the character beneath it. If a URLSpan covers that character,
 * the event is consumed, and on release the first span is clicked unless its URL contains tel:.
 */
package app.core;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.ArrowKeyMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public final class TelSafeMovementMethod extends ArrowKeyMovementMethod {
    public static TelSafeMovementMethod INSTANCE;

    @Override
    public final boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent event) {
        URLSpan[] spans;
        int action = event.getAction();
        // Action 1 is ACTION_UP and 0 is ACTION_DOWN; any other action skips the link lookup.
        if (action == 1 || action == 0) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            int x2 = x - textView.getTotalPaddingLeft();
            int y2 = y - textView.getTotalPaddingTop();
            // Removes padding and adds scroll to get layout coordinates; for example, x=50 with
            // left padding 10 and scrollX 5 gives 45.
            int scrollX = x2 + textView.getScrollX();
            int scrollY = y2 + textView.getScrollY();
            Layout layout = textView.getLayout();
            int offsetForHorizontal = layout.getOffsetForHorizontal(layout.getLineForVertical(scrollY), scrollX);
            // The empty range at the offset returns spans covering that character; when several
            // overlap, only the first is used.
            spans = (URLSpan[]) spannable.getSpans(offsetForHorizontal, offsetForHorizontal, URLSpan.class);
            if (spans.length > 0) {
                if (action == 1) {
                    URLSpan uRLSpan = spans[0];
                    // Phone number links are consumed without being opened
                    if (!uRLSpan.getURL().contains("tel:")) {
                        uRLSpan.onClick(textView);
                    }
                }
                return true;
            }
        }
        // Moves, cancels and touches away from any link fall back to ArrowKeyMovementMethod.
        return super.onTouchEvent(textView, spannable, event);
    }
}
