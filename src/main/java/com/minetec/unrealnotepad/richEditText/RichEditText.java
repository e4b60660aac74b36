/*
 * Rich text editor view built on AppCompatEditText: on construction it stores the screen width in
 * the static ScreenMetrics, turns on linkification with one shared ClickableLinkMovement, and
 * attaches a RichTextWatcher. HTML moves in and out through HtmlConverter, with flags chosen by
 * SDK level. Every IME input connection is wrapped, so a backspace on empty text or with the caret
 * at position 0 reaches enterKeyListener.onBackspaceAtStart. Selection changes go to each item of
 * the attached toolbar, and setToolbar links the toolbar and this view in both directions.
 */
package com.minetec.unrealnotepad.richEditText;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

import com.minetec.unrealnotepad.R;

import java.util.ArrayList;
import java.util.List;

import richtext.editor.core.listeners.EnterKeyListener;
import richtext.editor.core.listeners.FocusChangeListener;
import richtext.editor.core.text.HtmlConverter;
import richtext.editor.core.text.RichTextWatcher;
import richtext.editor.core.text.ScreenMetrics;
import richtext.editor.core.text.styles.ToolStyle;
import richtext.editor.core.text.styles.items.ToolItem;
import richtext.editor.core.text.styles.toolbar.RichToolbar;
import richtext.editor.core.util.ClickableLinkMovement;

public class RichEditText extends AppCompatEditText {

    public EnterKeyListener enterKeyListener;
    public FocusChangeListener focusChangeListener;
    public RichToolbar toolbar;
    /**
     * Rebuilt by setToolbar, it holds each toolbar item's style in toolbar order.
     */
    public List<ToolStyle> toolbarItems = new ArrayList<>();
    public boolean dontTrackEnterKey = false;

    public Context context;
    /**
     * Static, so clearing it in one instance affects every RichEditText; appendHtml sets it false
     * only for the span append.
     */
    public static boolean textWatcherEnabled = true;

    public RichEditText(Context context, AttributeSet attrs) {
        // Passing R.attr.editTextStyle as the default style attribute lets the theme's edit text
        // style apply.
        super(context, attrs, R.attr.editTextStyle);
        this.context = context;

        Point point = new Point();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The display size is in pixels; only the width is kept, in a static field shared by all
        // readers of ScreenMetrics.
        wm.getDefaultDisplay().getSize(point);
        int[] widthHeight = new int[] {point.x, point.y};
        ScreenMetrics.screenWidth = widthHeight[0];

        // Only on API 26 exactly, the view draws with a software layer instead of a hardware one.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        setFocusableInTouchMode(true);

        setLinksClickable(true);
        setAutoLinkMask(Linkify.ALL);
        // One ClickableLinkMovement is created lazily and shared by all instances.
        if (ClickableLinkMovement.instance == null) ClickableLinkMovement.instance = new ClickableLinkMovement();
        setMovementMethod(ClickableLinkMovement.instance);
        // addLinks links text already present at construction; the auto-link mask covers text set
        // later with setText.
        Linkify.addLinks(this, Linkify.ALL);
        setLinkTextColor(this.context.getColor(R.color.link_color));

        this.addTextChangedListener(new RichTextWatcher(this));
    }

    /**
     * Appends the given HTML content to the text of this edit text.
     */
    public void appendHtml(String text) {

        Spanned spanned;
        // API 24 and above pass flag 1 to HtmlConverter.fromHtml; older versions use the compat
        // converter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = HtmlConverter.fromHtml(text, 1);
        } else {
            spanned = HtmlConverter.fromHtmlCompat(text);
        }

        textWatcherEnabled = false;
        this.getEditableText().append(spanned);
        textWatcherEnabled = true;
    }

    /**
     * Wraps the body in html tags and strips zero-width space entities, e.g. "<p>a&#8203;</p>"
     * gives "<html><body><p>a</p></body></html>".
     */
    public String getHtml() {

        String str;
        // The conversion flag is 1 on API 24 and above, 0 below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            str = HtmlConverter.toHtml(this.getEditableText(), 1);
        } else {
            str = HtmlConverter.toHtml(this.getEditableText(), 0);
        }

        // replaceAll takes a regex, but the pattern has no special characters, so it removes every
        // literal entity from the whole wrapped string.
        return new StringBuilder()
                .append("<html><body>")
                .append(str)
                .append("</body></html>").toString().replaceAll("&#8203;", "");
    }

    /**
     * Empties the text in place through the Editable, with textWatcherEnabled left as is.
     */
    public void clear2() {
        this.getEditableText().clear();
    }

    public void setDontTrackEnterKey(boolean dontTrackEnterKey) {
        this.dontTrackEnterKey = dontTrackEnterKey;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Each connection the IME requests is wrapped, with mutable set to true.
        return new DeleteKeyInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    /**
     * Non-static inner class, so it reads the outer view's text, caret and listener.
     */
    public class DeleteKeyInputConnection extends InputConnectionWrapper {

        public DeleteKeyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // A single backward delete is handled as a backspace key press
            if (beforeLength == 1 && afterLength == 0) {
                // The listener fires before the delete is sent: for "abc" with the caret at 0 it
                // fires, with the caret at 2 it does not.
                if (TextUtils.isEmpty(RichEditText.this.getText()) ||
                        RichEditText.this.getSelectionStart() == 0) {
                    if (RichEditText.this.enterKeyListener != null) {
                        RichEditText.this.enterKeyListener.onBackspaceAtStart();
                    }
                }

                // Down then up; && short-circuits, so the up event is skipped if down returns
                // false. Calling super bypasses this class's sendKeyEvent override, so the
                // listener is not called a second time.
                return super.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && super.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            // Any other span, such as beforeLength 2, passes through without a listener call.
            return super.deleteSurroundingText(beforeLength, afterLength);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Checking only ACTION_DOWN gives one callback per key press instead of two.
            if (event.getAction() == KeyEvent.ACTION_DOWN &&
                    event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                if (TextUtils.isEmpty(RichEditText.this.getText()) ||
                        RichEditText.this.getSelectionStart() == 0) {
                    if (RichEditText.this.enterKeyListener != null) {
                        RichEditText.this.enterKeyListener.onBackspaceAtStart();
                    }
                }
            }

            return super.sendKeyEvent(event);
        }
    }

    public void setOnEnterKeyListener(EnterKeyListener enterKeyListener) {
        this.enterKeyListener = enterKeyListener;
    }

    public void setFocusChangeListener(FocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        if (this.focusChangeListener != null) {
            // The listener runs before focus is requested and whether or not the request succeeds.
            this.focusChangeListener.onFocusRequested(this);
        }

        return super.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        // The superclass runs first; with no toolbar set, nothing else happens.
        super.onSelectionChanged(selStart, selEnd);

        if (toolbar != null) {
            for (ToolItem item : toolbar.getToolItems()) {
                item.onSelectionChanged(selStart, selEnd);
            }
        }
    }

    public void setToolbar(RichToolbar toolbar) {
        // Clearing first keeps repeated calls from piling up styles; toolbar must be non-null,
        // since it is dereferenced directly.
        this.toolbarItems.clear();
        this.toolbar = toolbar;
        toolbar.setEditText(this);

        for (ToolItem item : toolbar.getToolItems()) {
            ToolStyle view = item.getStyle();
            toolbarItems.add(view);
        }
    }
}
