/*
 * Groups eight Object fields that are filled in one of four ways, so what a field holds depends on
 * which constructor built the instance, and the field names fit only the Room one. The Room
 * constructor keeps the database and builds a folder insert adapter, a folder update adapter and
 * five shared folder statements. The Context constructor reads resources from a styled attribute
 * array and keeps a Paint. Two static bind methods look up child views and pass them to the
 * eight-argument constructor. Callers must know which constructor was used before they cast a
 * field.
 */
package app.database.notes;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.t_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.minetec.unrealnotepad.R;
import com.minetec.unrealnotepad.helpers.views.unRichEditor.UnRichEditor;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.datepicker.MaterialCalendar;
import com.google.android.material.imageview.ShapeableImageView;

import bindings.ViewUtils;
import res.Styleables;

/** Eight-slot holder shared by the folder DAO, two view bindings and the calendar styles. */
public final class FolderDaoImpl {
    public final Object database;
    public final Object lockStatement;
    public final Object insertAdapter;
    public final Object updateAdapter;
    public final Object renameStatement;
    public final Object deleteStatement;
    public final Object moveStatement;
    public final Object unlockStatement;

    public FolderDaoImpl(Context context) {
        // The attribute set is taken from the data of the value returned by
        // com.bumptech.glide.c_2.s. Each getResourceId below falls back to 0 when its index holds
        // no resource.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(com.bumptech.glide.c_2.s(2130969440, context, MaterialCalendar.class.getCanonicalName()).data, Styleables.materialCalendarAttrs);
        this.database = t_2.e(context, obtainStyledAttributes.getResourceId(4, 0));
        this.lockStatement = t_2.e(context, obtainStyledAttributes.getResourceId(2, 0));
        this.insertAdapter = t_2.e(context, obtainStyledAttributes.getResourceId(3, 0));
        this.updateAdapter = t_2.e(context, obtainStyledAttributes.getResourceId(5, 0));
        // The color list at index 7 is read here only so it can color the Paint created below.
        ColorStateList d10 = com.bumptech.glide.d.d(context, obtainStyledAttributes, 7);
        this.renameStatement = t_2.e(context, obtainStyledAttributes.getResourceId(9, 0));
        this.deleteStatement = t_2.e(context, obtainStyledAttributes.getResourceId(8, 0));
        this.moveStatement = t_2.e(context, obtainStyledAttributes.getResourceId(10, 0));
        // In this constructor unlockStatement holds a Paint, not a statement. Its color is the
        // default color of the list read above.
        Paint paint = new Paint();
        this.unlockStatement = paint;
        paint.setColor(d10.getDefaultColor());
        // Every value is read out before the TypedArray is recycled, because it must not be used
        // after recycling.
        obtainStyledAttributes.recycle();
    }

    /**
     * Looks up seven child views and returns them together with the card itself. i_1 is set to
     * each id before that id's lookup, so a failure reports exactly which view is missing.
     */
    public static FolderDaoImpl bindCardView(View view) {
        int i_1 = R.id.insertSlash;
        // The guideline is only checked for presence and is not stored.
        if (((Guideline) ViewUtils.findChildViewById(view, R.id.insertSlash)) != null) {
            i_1 = R.id.labelText;
            TextView textView = (TextView) ViewUtils.findChildViewById(view, R.id.labelText);
            if (textView != null) {
                i_1 = R.id.neitherImage;
                ImageView imageView = (ImageView) ViewUtils.findChildViewById(view, R.id.neitherImage);
                if (imageView != null) {
                    i_1 = R.id.noImage;
                    ImageView imageView2 = (ImageView) ViewUtils.findChildViewById(view, R.id.noImage);
                    if (imageView2 != null) {
                        i_1 = R.id.optionalLabel;
                        TextView textView2 = (TextView) ViewUtils.findChildViewById(view, R.id.optionalLabel);
                        if (textView2 != null) {
                            i_1 = R.id.yesImage;
                            ShapeableImageView shapeableImageView = (ShapeableImageView) ViewUtils.findChildViewById(view, R.id.yesImage);
                            if (shapeableImageView != null) {
                                i_1 = R.id.yesImageBg;
                                ConstraintLayout constraintLayout = (ConstraintLayout) ViewUtils.findChildViewById(view, R.id.yesImageBg);
                                if (constraintLayout != null) {
                                    // The root view itself is cast to MaterialCardView and fills
                                    // both the first and the last slot.
                                    MaterialCardView materialCardView = (MaterialCardView) view;
                                    return new FolderDaoImpl(materialCardView, textView, imageView, imageView2, textView2, shapeableImageView, constraintLayout, materialCardView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null. getResourceName turns the id of the failing lookup
        // into a readable name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i_1)));
    }

    /**
     * Follows the same pattern as bindCardView for six children of a layout whose root is a
     * ConstraintLayout.
     */
    public static FolderDaoImpl bindEditorView(View view) {
        int i_1 = R.id.content;
        UnRichEditor unRichEditor = (UnRichEditor) ViewUtils.findChildViewById(view, R.id.content);
        if (unRichEditor != null) {
            i_1 = R.id.formatCenterAlign;
            ImageView imageView = (ImageView) ViewUtils.findChildViewById(view, R.id.formatCenterAlign);
            if (imageView != null) {
                // The root is cast before the remaining lookups and is stored twice, in the first
                // and the fourth slot.
                ConstraintLayout constraintLayout = (ConstraintLayout) view;
                i_1 = R.id.formatJustifyAlign;
                ImageView imageView2 = (ImageView) ViewUtils.findChildViewById(view, R.id.formatJustifyAlign);
                if (imageView2 != null) {
                    i_1 = R.id.formatLeftAlign;
                    ImageView imageView3 = (ImageView) ViewUtils.findChildViewById(view, R.id.formatLeftAlign);
                    if (imageView3 != null) {
                        i_1 = R.id.formatRightAlign;
                        TextView textView = (TextView) ViewUtils.findChildViewById(view, R.id.formatRightAlign);
                        if (textView != null) {
                            i_1 = R.id.keyboardBazaar;
                            ImageView imageView4 = (ImageView) ViewUtils.findChildViewById(view, R.id.keyboardBazaar);
                            if (imageView4 != null) {
                                return new FolderDaoImpl(constraintLayout, unRichEditor, imageView, constraintLayout, imageView2, imageView3, textView, imageView4);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i_1)));
    }

    /**
     * Builds every folder writer up front against one database. The SqlUpdateStatement kinds
     * select their SQL: 0 renames, 1 deletes, 2 sets the parent, 3 locks and 4 unlocks.
     */
    public FolderDaoImpl(androidx.room.t_2 folderDao_Impl) {
        this.database = folderDao_Impl;
        // Kind 0 is the folder INSERT OR REPLACE, in which a folderId of 0 is sent as NULL.
        this.insertAdapter = new EntityInsertAdapter(folderDao_Impl, 0);
        new EntityDeleteAdapter(folderDao_Impl, 0);
        // Kind 1 is the full-row folder UPDATE keyed on folderId.
        this.updateAdapter = new EntityDeleteAdapter(folderDao_Impl, 1);
        this.renameStatement = new SqlUpdateStatement(folderDao_Impl, 0);
        this.deleteStatement = new SqlUpdateStatement(folderDao_Impl, 1);
        this.moveStatement = new SqlUpdateStatement(folderDao_Impl, 2);
        this.lockStatement = new SqlUpdateStatement(folderDao_Impl, 3);
        this.unlockStatement = new SqlUpdateStatement(folderDao_Impl, 4);
    }

    /**
     * Stores the eight arguments in order without checking them. The bind methods above decide
     * which view lands in each slot.
     */
    public FolderDaoImpl(Object simpleMininoteView, Object yesImage, Object imageView, Object noImage, Object imageView2, Object neitherImage, Object labelText, Object imageView3) {
        this.database = simpleMininoteView;
        this.insertAdapter = yesImage;
        this.updateAdapter = imageView;
        this.renameStatement = noImage;
        this.deleteStatement = imageView2;
        this.moveStatement = neitherImage;
        this.lockStatement = labelText;
        this.unlockStatement = imageView3;
    }
}
