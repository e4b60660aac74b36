/*
 * Binds one inflated editor block or note card to a holder of five untyped view slots, so callers
 * can read the views back through getters named for their roles. Each of the four binders looks up
 * its required child IDs in a fixed order. Before each lookup it records the ID it is searching
 * for, and it throws on the first lookup that comes back null. Each binder puts the same kinds of
 * view into different slot positions, so what a slot holds depends on which binder built the
 * holder. Callers must cast each slot back to its view type themselves.
 */
package app.binding

import com.minetec.unrealnotepad.R
import android.view.View
import app.notes.ui.ViewUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.minetec.unrealnotepad.helpers.views.unRichEditor.UnRichEditor
import com.google.android.material.card.MaterialCardView
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.imageview.ShapeableImageView

/**
 * The five arguments fill the slots by position, and nothing checks their types.
 */
class BlockViewHolder(firstValue: Any?, secondValue: Any?, thirdValue: Any?, fourthValue: Any?, fifthValue: Any?) {

    /**
     * The slots are public vars, so they can be reassigned after binding; every getter below reads
     * whatever value the slot holds at that moment.
     */
    var firstValue: Any? = null
    var secondValue: Any? = null
    var thirdValue: Any? = null
    var fourthValue: Any? = null
    var fifthValue: Any? = null

    init {
        this.firstValue = firstValue
        this.secondValue = secondValue
        this.thirdValue = thirdValue
        this.fourthValue = fourthValue
        this.fifthValue = fifthValue
    }
    /**
     * Leaves all five slots null, so every getter then returns null.
     */
    constructor()
    : this(firstValue = null, secondValue = null, thirdValue = null, fourthValue = null, fifthValue = null)

    companion object {
        // The factories under the names the editor calls them by.
        @JvmStatic fun bindBullet(view: View) = bindItemLayout(view)
        // The twelve aliases split four to a binder: the bullet names use the item layout, the
        // checkbox names use the editor layout, and the numbered or text-row names use the header
        // layout. The card binder has no alias.
        @JvmStatic fun ofLinearRow(view: View) = bindItemLayout(view)
        @JvmStatic fun findBullet(view: View) = bindItemLayout(view)
        @JvmStatic fun bindCheckbox(view: View) = bindEditorLayout(view)
        @JvmStatic fun ofCheckRow(view: View) = bindEditorLayout(view)
        @JvmStatic fun findCheckbox(view: View) = bindEditorLayout(view)
        @JvmStatic fun bindNumbered(view: View) = bindHeaderLayout(view)
        @JvmStatic fun ofTextRow(view: View) = bindHeaderLayout(view)
        @JvmStatic fun findNumbered(view: View) = bindHeaderLayout(view)
        @JvmStatic fun ofBullet(view: View) = bindItemLayout(view)
        @JvmStatic fun ofCheckbox(view: View) = bindEditorLayout(view)
        @JvmStatic fun ofNumbered(view: View) = bindHeaderLayout(view)


        @JvmStatic
        fun bindItemLayout(view: View): BlockViewHolder {
            // The root is cast before any lookup. A root that is not a LinearLayout fails with
            // ClassCastException before the missing-view message can be built.
            val layout = view as LinearLayout
            // Tracks the lookup in progress. For example, if the indicator and editor are found
            // but the drag icon is not, this holds R.id.blockDrag when the code reaches the throw.
            var missingId = R.id.createNoteBullet
            // The indicator is stored as a plain View, so it is accepted whatever its view type.
            val indicator = ViewUtils.findViewByIdInChildren(view, R.id.createNoteBullet)
            if (indicator != null) {
                missingId = R.id.createNoteBulletText
                val editor = ViewUtils.findViewByIdInChildren(view, R.id.createNoteBulletText) as UnRichEditor?
                if (editor != null) {
                    missingId = R.id.blockDrag
                    val dragIcon = ViewUtils.findViewByIdInChildren(view, R.id.blockDrag) as ImageView?
                    if (dragIcon != null) {
                        missingId = R.id.blockSelected
                        val deleteIcon = ViewUtils.findViewByIdInChildren(view, R.id.blockSelected) as ImageView?
                        if (deleteIcon != null) {
                            // Bullet slot order: root, indicator, editor, drag, selected.
                            return BlockViewHolder(layout, indicator, editor, dragIcon, deleteIcon)
                        }
                    }
                }
            }
            // Reached only after some lookup returns null. getResourceName turns the recorded ID
            // into its package:type/name form for the message.
            val resourceName = view.resources.getResourceName(missingId)
            // Thrown as a plain NullPointerException, so a caller has to catch that type to handle
            // a block that lacks a required view.
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }

        @JvmStatic
        fun bindEditorLayout(view: View): BlockViewHolder {
            var missingId = R.id.createNoteCheckboxText
            val editor = ViewUtils.findViewByIdInChildren(view, R.id.createNoteCheckboxText) as UnRichEditor?
            if (editor != null) {
                // The root is cast only once the editor is found, so a missing editor is reported
                // ahead of a wrong root type.
                val layout = view as ConstraintLayout
                missingId = R.id.createNoteCheckbox
                val checkBox = ViewUtils.findViewByIdInChildren(view, R.id.createNoteCheckbox) as MaterialCheckBox?
                if (checkBox != null) {
                    missingId = R.id.blockDrag
                    val dragIcon = ViewUtils.findViewByIdInChildren(view, R.id.blockDrag) as ImageView?
                    if (dragIcon != null) {
                        missingId = R.id.blockSelected
                        val deleteIcon = ViewUtils.findViewByIdInChildren(view, R.id.blockSelected) as ImageView?
                        if (deleteIcon != null) {
                            // Checkbox slot order puts the editor first and the root second, the
                            // reverse of the bullet binder.
                            return BlockViewHolder(editor, layout, checkBox, dragIcon, deleteIcon)
                        }
                    }
                }
            }
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }

        @JvmStatic
        fun bindHeaderLayout(view: View): BlockViewHolder {
            var missingId = R.id.createNoteNumber
            val label = ViewUtils.findViewByIdInChildren(view, R.id.createNoteNumber) as TextView?
            if (label != null) {
                missingId = R.id.createNoteNumberedText
                val editor = ViewUtils.findViewByIdInChildren(view, R.id.createNoteNumberedText) as UnRichEditor?
                if (editor != null) {
                    missingId = R.id.blockDrag
                    val dragIcon = ViewUtils.findViewByIdInChildren(view, R.id.blockDrag) as ImageView?
                    if (dragIcon != null) {
                        // Here the root is cast only after the label, editor and drag icon are all
                        // found.
                        val layout = view as LinearLayout
                        missingId = R.id.blockSelected
                        val deleteIcon = ViewUtils.findViewByIdInChildren(view, R.id.blockSelected) as ImageView?
                        if (deleteIcon != null) {
                            // Numbered slot order: label, editor, drag, root, selected. The root
                            // sits in the fourth slot.
                            return BlockViewHolder(label, editor, dragIcon, layout, deleteIcon)
                        }
                    }
                }
            }
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }

        @JvmStatic
        fun bindCardLayout(view: View): BlockViewHolder {
            // The first three lookups and the body lookup use raw numeric IDs. On failure,
            // missingId still names them by resource.
            var missingId = 2131362328
            // The guideline is only checked for presence and is not kept in any slot.
            if (ViewUtils.findViewByIdInChildren(view, 2131362328) as Guideline? != null) {
                missingId = 2131362573
                val titleText = ViewUtils.findViewByIdInChildren(view, 2131362573) as TextView?
                if (titleText != null) {
                    missingId = 2131362576
                    val image = ViewUtils.findViewByIdInChildren(view, 2131362576) as ShapeableImageView?
                    if (image != null) {
                        missingId = R.id.noteItem
                        val contentLayout = ViewUtils.findViewByIdInChildren(view, R.id.noteItem) as ConstraintLayout?
                        if (contentLayout != null) {
                            missingId = 2131362580
                            val bodyText = ViewUtils.findViewByIdInChildren(view, 2131362580) as TextView?
                            if (bodyText != null) {
                                // The card root is cast only here, after all five lookups succeed.
                                // Card slot order: card, title, image, content layout, body.
                                return BlockViewHolder(view as MaterialCardView, titleText, image, contentLayout, bodyText)
                            }
                        }
                    }
                }
            }
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }
    }

    // The slots under the names the editor reads for each block kind (bullet: parent, indicator, editor, drag,
    // selected; checkbox: editor, parent, checkbox, drag, selected; numbered: label, editor, drag, parent, selected).
    val first get() = firstValue
    val second get() = secondValue
    val third get() = thirdValue
    val fourth get() = fourthValue
    val fifth get() = fifthValue
    /**
     * These getters are aliases only; several of them share one slot. For example, content,
     * bulletParent, checkboxEditText and primaryView all return slot one, which holds a different
     * view depending on the binder.
     */
    val firstView get() = firstValue
    val secondView get() = secondValue
    val thirdView get() = thirdValue
    val fourthView get() = fourthValue
    val viewSelected get() = fifthValue
    val content get() = firstValue
    val bulletParent get() = firstValue
    val createNoteBulletText get() = thirdValue
    val checkboxEditText get() = firstValue
    /**
     * Matches the checkbox binder, which puts the root in slot two.
     */
    val checkboxParent get() = secondValue
    val createNoteNumberedText get() = secondValue
    /**
     * Matches the numbered binder, which puts the root in slot four.
     */
    val numberedItemParent get() = fourthValue
    val selectedView get() = fifthValue
    val primaryView get() = firstValue
    val bulletEditor get() = thirdValue
    val numberedEditor get() = secondValue
    // Bottom nav 2's views (CreateNoteBottomNav2Fragment): root, nav icon, tinted view, fade view, sub-panel container.
    val root get() = firstValue
    val navIcon get() = secondValue
    val tintedView get() = thirdValue
    val fadeView get() = fourthValue
    /**
     * The fifth slot is also read through fifth, viewSelected and selectedView.
     */
    val container get() = fifthValue
}
