/*
 * Horizontally scrolling toolbar that builds nine tool items, gives each a back-reference to
 * itself, and puts each item's non-null view into one LinearLayout in list order. As a RichToolbar
 * it exposes the item list and holds the RichEditText that RichEditText.setToolbar attaches.
 * setIconColor sets iconColor on six items and then tints the view returned by getView for every
 * item.
 */
package com.minetec.unrealnotepad.richEditText.styles.toolbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.minetec.unrealnotepad.richEditText.RichEditText;

import java.util.ArrayList;
import java.util.List;

import richtext.editor.core.text.styles.items.BaseToolItem;
import richtext.editor.core.text.styles.items.EighthToolItem;
import richtext.editor.core.text.styles.items.FifthToolItem;
import richtext.editor.core.text.styles.items.FirstToolItem;
import richtext.editor.core.text.styles.items.FourthToolItem;
import richtext.editor.core.text.styles.items.NinthToolItem;
import richtext.editor.core.text.styles.items.SecondToolItem;
import richtext.editor.core.text.styles.items.SeventhToolItem;
import richtext.editor.core.text.styles.items.SixthToolItem;
import richtext.editor.core.text.styles.items.ThirdToolItem;
import richtext.editor.core.text.styles.items.ToolItem;
import richtext.editor.core.text.styles.toolbar.RichToolbar;

/**
 * This is the default toolbar implementation that contains all visuals for
 * all tools.
 */

public class ARE_ToolbarDefault extends HorizontalScrollView implements RichToolbar {

    public Context context;
    public RichEditText editText;
    public LinearLayout toolbarLayout;
    /**
     * The order of this list sets both the button order and the order RichEditText.setToolbar
     * copies styles in.
     */
    public List<ToolItem> toolItems = new ArrayList<>();

    /**
     * Only the first seven items are fields; the eighth and ninth stay local and are reachable
     * only through toolItems.
     */
    public FirstToolItem firstItem;
    public SecondToolItem secondItem;
    public ThirdToolItem thirdItem;
    public FourthToolItem fourthItem;
    public FifthToolItem fifthItem;
    public SixthToolItem sixthItem;
    public SeventhToolItem seventhItem;

    public ARE_ToolbarDefault(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        this.context = context;

        toolbarLayout = new LinearLayout(this.context);
        // Inside a HorizontalScrollView subclass, LayoutParams resolves to the inherited
        // FrameLayout.LayoutParams.
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );

        toolbarLayout.setGravity(Gravity.CENTER_VERTICAL);
        toolbarLayout.setLayoutParams(layoutParams);

        // HorizontalScrollView takes a single direct child, so every button goes into
        // toolbarLayout.
        addView(toolbarLayout);

        firstItem = new FirstToolItem();
        secondItem = new SecondToolItem();
        thirdItem = new ThirdToolItem();
        fourthItem = new FourthToolItem();
        fifthItem = new FifthToolItem();
        sixthItem = new SixthToolItem();
        seventhItem = new SeventhToolItem();
        BaseToolItem eighthItem = new EighthToolItem();
        BaseToolItem ninthItem = new NinthToolItem();

        // Back-references are set before any getView call.
        firstItem.toolbar = this;
        secondItem.toolbar = this;
        thirdItem.toolbar = this;
        fourthItem.toolbar = this;
        fifthItem.toolbar = this;
        sixthItem.toolbar = this;
        seventhItem.toolbar = this;
        eighthItem.toolbar = this;
        ninthItem.toolbar = this;

        toolItems.add(firstItem);
        toolItems.add(secondItem);
        toolItems.add(thirdItem);
        toolItems.add(fourthItem);
        toolItems.add(fifthItem);
        toolItems.add(sixthItem);
        toolItems.add(seventhItem);
        toolItems.add(eighthItem);
        toolItems.add(ninthItem);

        // An item whose getView returns null stays in toolItems but gets no button.
        for (ToolItem item : toolItems) {
            ImageView view = item.getView(this.context);
            if (view != null) {
                toolbarLayout.addView(view);
            }
        }
    }

    /**
     * Updates iconColor on six items; the sixth, eighth and ninth are not changed here.
     */
    private void setColor(int color) {
        this.firstItem.iconColor = color;
        this.secondItem.iconColor = color;
        this.thirdItem.iconColor = color;
        this.fourthItem.iconColor = color;
        this.fifthItem.iconColor = color;
        this.seventhItem.iconColor = color;
    }

    @Override
    public List<ToolItem> getToolItems() {
        // Returns the live list, not a copy, so callers see and can change the same items.
        return toolItems;
    }

    @Override
    public RichEditText getEditText() {
        return editText;
    }

    @Override
    public void setEditText(RichEditText editText) {
        // Only stores the reference; RichEditText.setToolbar calls this while linking the two.
        this.editText = editText;
    }

    public void setIconColor(int color) {
        setColor(color);

        for (ToolItem item : toolItems) {
            ImageView view = item.getView(this.context);
            if (view != null) {
                // The tint applies to every item, including those setColor skips.
                view.setImageTintList(ColorStateList.valueOf(color));
            }
        }
    }
}
