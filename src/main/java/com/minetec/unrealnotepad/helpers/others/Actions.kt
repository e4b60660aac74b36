/*
 * Helpers for the note editing screen that read, clear, tint and select the blocks held in the
 * screen's drag list. Each block is a view told apart by its layout class and its tag. The tag is
 * matched either against fixed strings such as "T", "H" or "F" or against tag values held by
 * CreateNoteViewModel, and buildNoteBody, tintChild and the selection code each walk such a tag
 * chain. Removal of a block goes through the activity's removeViewFromList. The view model's
 * contentViews and selectedBlocks maps hold the state these helpers read and change.
 * applyNoteColors works out the colors once, stores them on the view model, then pushes them into
 * every block.
 */
package com.minetec.unrealnotepad.helpers.others

import media.ImageBlockBinding
import app.layout.binding.VoiceNoteBinding
import com.google.android.exoplayer2.ui.PlayerControlView
import app.data.MediaTAG
import app.layout.binding.FileBlockBinding
import android.app.Application
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import app.layout.binding.BlockSelectionBinding
import app.layout.binding.DetailScreenBinding
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.AppClass
import com.minetec.unrealnotepad.activity.CreateNoteActivity
import com.minetec.unrealnotepad.database.entity.NoteBody
import com.minetec.unrealnotepad.database.model.NoteBg
import com.minetec.unrealnotepad.helpers.views.unRichEditor.UnRichEditor
import com.minetec.unrealnotepad.viewModel.CreateNoteViewModel
import app.binding.BlockViewHolder
import com.google.android.material.card.MaterialCardView
import com.google.android.material.checkbox.MaterialCheckBox
import java.io.File
import utils.bgColor
import utils.textColor

object Actions {
    /** Calls removeDragView for every child of the drag list. */
    fun clearContentViews(binding: DetailScreenBinding) {
        val c = binding.dragList
        if (c.childCount == 0) return
        // The children are copied to a list first, because removing views while walking the live
        // children sequence shifts the remaining indexes and could skip views.
        for (child in c.children.toList()) {
            c.removeDragView(child)
        }
    }
    /** Removes every mapped content view together with its media, then runs the finally callback. */
    fun contentDeleteFunction(
        viewModel: CreateNoteViewModel,
        binding: DetailScreenBinding,
        application: Application,
        `finally`: () -> Unit = {}
    ) {
        // Order matters here. The mapped views leave the drag list first, then each is passed to
        // removeContentView, then the map is emptied. Finally clearContentViews sweeps whatever
        // children are still left, so views never entered in contentViews are removed as well.
        removeAllMappedViews(viewModel, binding)
        val entries = viewModel.contentViews.entries
        for ((viewGroup, _) in entries) {
            removeContentView(binding, viewGroup, viewModel, application)
        }
        viewModel.contentViews.clear()
        clearContentViews(binding)
        // finally runs only after both the list and the map are empty; by default it does nothing.
        `finally`.invoke()
    }
    /** Removes a view from the drag list and hands its media file over for deletion. */
    fun removeContentView(
        binding: DetailScreenBinding,
        view: View,
        m: CreateNoteViewModel,
        application: Application
    ) {
        (binding.root.context as CreateNoteActivity).removeViewFromList(view)
    }

    /** Builds a NoteBody from a content view; unknown or blank views give an empty note block body. */
    fun buildNoteBody(
        view: View,
        binding: DetailScreenBinding,
        viewModel: CreateNoteViewModel
    ): NoteBody {
        // This default body is a note block with empty text, no check and gravity 0. It is
        // returned for an unmatched view, and for check, bullet and text rows whose editor text is
        // blank or null.
        var body = NoteBody(
            viewModel.noteBlockTag,
            "",
            "",
            false,
            "",
            0
        )
        // Tags are tested top to bottom and the first match wins. The layout class is part of each
        // test, so a LinearLayout carrying a tag that is checked only with ConstraintLayout gets
        // the default body.
        if (view is ConstraintLayout && view.tag == "T") {
            // Each editor block stores its editor HTML as the third argument and the editor's
            // customGravity as the last one.
            val t = BlockSelectionBinding.forHeading(view)
            body = NoteBody(
                "T",
                "",
                t.editor.getHtml(),
                false,
                "",
                t.editor.customGravity
            )
        } else if (view is ConstraintLayout && view.tag == "S") {
            val t = BlockSelectionBinding.forSeparator(view)
            body = NoteBody(
                "S",
                "",
                t.editor.getHtml(),
                false,
                "",
                t.editor.customGravity
            )
        } else if (view is ConstraintLayout && view.tag == "H") {
            val t = BlockSelectionBinding.forHeading(view)
            body = NoteBody(
                "H",
                "",
                t.editor.getHtml(),
                false,
                "",
                t.editor.customGravity
            )
        } else if (view is ConstraintLayout && view.tag == "ST") {
            val t = BlockSelectionBinding.forSubtitle(view)
            body = NoteBody(
                "ST",
                "",
                t.editor.getHtml(),
                false,
                "",
                t.editor.customGravity
            )
        } else if (view is ConstraintLayout && view.tag == "CA") {
            val t = BlockSelectionBinding.forCaption(view)
            body = NoteBody(
                "CA",
                "",
                t.editor.getHtml(),
                false,
                "",
                t.editor.customGravity
            )
        } else if (view is ConstraintLayout && view.tag == viewModel.noteBlockTag) {
            val t = BlockSelectionBinding.forNoteBlock(view)
            body = NoteBody(
                viewModel.noteBlockTag,
                "",
                t.editor.getHtml(),
                false,
                "",
                t.editor.customGravity
            )
        } else if (view is ConstraintLayout && view.tag == viewModel.checkRowTag) {
            val t = BlockViewHolder.ofCheckRow(view)
            val r = t.first as UnRichEditor
            val txt = r.text
            // Comparing isNotBlank with true counts a null text as blank, so an empty checklist
            // row is saved as the default note block rather than as a check row.
            if ((txt?.isNotBlank() == true)) {
                // The box's checked state goes into the fourth argument; this is the only branch
                // that can set it true.
                body = NoteBody(
                    viewModel.checkRowTag,
                    "",
                    r.getHtml(),
                    (t.third as MaterialCheckBox).isChecked,
                    "",
                    r.customGravity
                )
            }
        } else if (view is LinearLayout && view.tag == viewModel.linearRowTag) {
            val t = BlockViewHolder.ofLinearRow(view)
            val r = t.third as UnRichEditor
            val txt = r.text
            if ((txt?.isNotBlank() == true)) {
                body = NoteBody(
                    viewModel.linearRowTag,
                    "",
                    r.getHtml(),
                    false,
                    "",
                    r.customGravity
                )
            }
        } else if (view is LinearLayout && view.tag == viewModel.textRowTag) {
            val t = BlockViewHolder.ofTextRow(view)
            val r = t.second as UnRichEditor
            val txt = r.text
            if ((txt?.isNotBlank() == true)) {
                // dropLast(1) removes the dot of the label, so "3." is saved as "3". An empty label
                // stays empty.
                val userName = (t.first as TextView).text.toString().dropLast(1)
                body = NoteBody(
                    viewModel.textRowTag,
                    userName,
                    r.getHtml(),
                    false,
                    "",
                    r.customGravity
                )
            }
        } else if (view is ConstraintLayout && view.tag == viewModel.imageTag) {
            val r = ImageBlockBinding.bindEditorView(view)
            // The image path, caption and link are not read from visible views but from the
            // MediaTAG stored as the tag of the deleteStatement view. A null caption or link
            // becomes an empty string, and the cast throws if the tag is not a MediaTAG.
            val image = r.deleteStatement as ImageView
            val tag = image.tag as MediaTAG
            body = NoteBody(
                viewModel.imageTag,
                tag.userName ?: "",
                tag.path,
                false,
                tag.userLink ?: "",
                0
            )
        } else if (view is ConstraintLayout && view.tag == viewModel.audioTag) {
            val r = VoiceNoteBinding.bind(view)
            val userName = r.title.text.toString()
            // The audio file path lives in the player view's tag; the cast throws if that tag is
            // not a String.
            val path = r.playerView.tag as String
            body = NoteBody(
                viewModel.audioTag,
                userName,
                path,
                false,
                "",
                0
            )
        } else if (view is ConstraintLayout && view.tag == "F") {
            val r = FileBlockBinding.bindCardView(view)
            // For file blocks the path is kept in the card's tag. Image, audio and file bodies all
            // pass gravity 0.
            val path = (r.card as MaterialCardView).tag as String
            body = NoteBody(
                "F",
                "",
                path,
                false,
                "",
                0
            )
        }
        return body
    }
    /** Calls removeDragGroup for every mapped content view. */
    fun removeAllMappedViews(viewModel: CreateNoteViewModel, binding: DetailScreenBinding) {
        // Only the views are detached here; the contentViews map keeps all its entries.
        for ((viewGroup, _) in viewModel.contentViews) {
            binding.dragList.removeDragView(viewGroup)
        }
    }
    /** Applies the note background (plain color or gradient) to the panel. */
    fun applyNoteBackground(noteBg: NoteBg, binding: DetailScreenBinding) {
        // Types 1 and 2 paint a flat color and type 3 paints a gradient. Any other type, or type 3
        // without gradient data, leaves the panel's current background unchanged.
        when (noteBg.type) {
            1, 2 -> {
                binding.panel.setBackgroundColor(noteBg.color)
            }
            3 -> {
                val gt = noteBg.gradientData
                if (gt != null) {
                    // The first color sits at the top and the second at the bottom. For example,
                    // fColor red and sColor blue give red at the top fading to blue at the bottom.
                    val gradient = GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        intArrayOf(gt.fColor, gt.sColor)
                    )
                    // A zero radius keeps square corners, so the gradient fills the panel edge to
                    // edge.
                    gradient.cornerRadius = 0f
                    binding.panel.background = gradient
                }
            }
        }
    }
    /**
     * Removes the view when its editor is blank. Calls [onLastRemoved] if it was the last child,
     * otherwise passes the next index to [onIndex].
     */
    fun removeEmptyEditorView(
        m: CreateNoteViewModel,
        n: Int,
        editor: UnRichEditor,
        view: View,
        binding: DetailScreenBinding,
        application: Application,
        onLastRemoved: () -> Unit,
        onIndex: (Int) -> Unit
    ) {
        // The index passed to onIndex assumes a caller walking the drag list. A removed view lets
        // the next one slide into slot n, so n is passed on unchanged, while a kept view moves on
        // to n + 1. With n = 2, a blank editor gives 2 and a filled one gives 3.
        val editText = editor.text
        if ((editText == null) || editText.isBlank()) {
            // Whether the view is last is read before removal, since afterwards another child
            // would be last.
            val isLastChild = isLastChild(view, binding)
            removeContentView(binding, view, m, application)
            if (isLastChild) {
                onLastRemoved.invoke()
                return
            }
            onIndex.invoke(n + 0)
            return
        }
        onIndex.invoke(n + 1)
    }
    /**
     * Removes the view when its editor is blank. Calls [onLastRemoved] if it was the last child,
     * otherwise passes the next index to [onIndex].
     */
    fun removeEmptyEditorItem(
        m: CreateNoteViewModel,
        n: Int,
        editor: UnRichEditor,
        view: View,
        binding: DetailScreenBinding,
        application: Application,
        onLastRemoved: () -> Unit,
        onIndex: (Int) -> Unit
    ) {
        // These are the same steps as removeEmptyEditorView, and the last child check must
        // likewise come before removeContentView.
        val editText = editor.text
        if ((editText == null) || editText.isBlank()) {
            val isLastChild = isLastChild(view, binding)
            removeContentView(binding, view, m, application)
            if (isLastChild) {
                onLastRemoved.invoke()
                return
            }
            onIndex.invoke(n + 0)
            return
        }
        onIndex.invoke(n + 1)
    }
    /**
     * Removes the view when its editor is blank. Calls [onLastRemoved] if it was the last child,
     * otherwise passes the next index to [onIndex].
     */
    fun removeEmptyEditorEntry(
        m: CreateNoteViewModel,
        n: Int,
        editor: UnRichEditor,
        view: View,
        binding: DetailScreenBinding,
        application: Application,
        onLastRemoved: () -> Unit,
        onIndex: (Int) -> Unit
    ) {
        // A blank or null text removes the view, and onLastRemoved replaces onIndex when nothing
        // follows it.
        val editText = editor.text
        if ((editText == null) || editText.isBlank()) {
            val isLastChild = isLastChild(view, binding)
            removeContentView(binding, view, m, application)
            if (isLastChild) {
                onLastRemoved.invoke()
                return
            }
            onIndex.invoke(n + 0)
            return
        }
        onIndex.invoke(n + 1)
    }
    /** True if the view has the id of the last child of the drag list. */
    fun isLastChild(view: View, binding: DetailScreenBinding): Boolean {
        val d = binding.dragList
        // An empty list gives null here, so the result is false.
        val last = if (d.childCount > 0) d.getChildAt(d.childCount - 1) else null
        // Views are compared by id, not by identity, so any view whose id equals the last child's
        // id counts as last.
        return last != null && view.id == d.getChildAt(d.childCount - 1).id
    }
    // A new list item after the block where Enter was pressed: insertAt gets the slot below it; with
    // no block, addAtEnd appends one.
    fun onCheckboxAction(view: View?, model: CreateNoteViewModel, binding: DetailScreenBinding, app: Application,
                         addAtEnd: () -> Unit, insertAt: (Int) -> Unit) {
        // indexOfChild gives -1 for a view not in the list, so insertAt then gets 0. For a view at
        // index 4, insertAt gets 5.
        if (view == null) addAtEnd() else insertAt(binding.dragList.indexOfChild(view) + 1)
    }

    // As onCheckboxAction; after a numbered item the new one takes the next number (from its label).
    fun onNumberedAction(view: View?, model: CreateNoteViewModel, binding: DetailScreenBinding, app: Application,
                         addAtEnd: () -> Unit, insertAt: (Int) -> Unit, insertNumbered: (TextView, Int) -> Unit) {
        // Only a LinearLayout tagged with numberedTag takes the numbered path. Everything else,
        // null included, falls back to onCheckboxAction.
        if (view is LinearLayout && view.tag == model.numberedTag) {
            // insertNumbered gets the current item's label and the slot just after it, the same
            // slot insertAt would get.
            insertNumbered(BlockViewHolder.bindNumbered(view).content as TextView, binding.dragList.indexOfChild(view) + 1)
        } else onCheckboxAction(view, model, binding, app, addAtEnd, insertAt)
    }

    // Select all (the actions panel's code 3): every block of the note is marked selected, with its body as
    // toggleSelection takes it, or, with select false, every mark is cleared.
    fun selectOrDeselectAllItems(select: Boolean, binding: DetailScreenBinding, viewModel: CreateNoteViewModel) {
        // The first of these ids found inside a block is its selection mark. Blocks with none of
        // them are skipped entirely, both when selecting and when clearing.
        val marks = listOf(R.id.viewSelected, R.id.blockSelected, R.id.imageBlockSelected, R.id.voiceBlockSelected, R.id.fileBlockSelected)
        for (block in binding.dragList.children) {
            val mark = marks.firstNotNullOfOrNull { block.findViewById<ImageView>(it) } ?: continue
            if (select) {
                // A block already in selectedBlocks keeps the body stored earlier, so selecting
                // all twice does not rebuild it.
                if (!viewModel.selectedBlocks.containsKey(block)) viewModel.selectedBlocks[block] = buildNoteBody(block, binding, viewModel)
                app.notes.ui.ViewUtils.setSelectionTint(mark, viewModel.noteColor)
            } else {
                // Clearing removes every block found with a mark whatever its earlier state;
                // removing a key that is absent does nothing.
                viewModel.selectedBlocks.remove(block)
                app.notes.ui.ViewUtils.clearSelectionTint(mark)
            }
        }
    }

    /**
     * Applies the note colors to the header views and to every content view.
     * Children with an unknown tag are left as they are.
     */
    fun applyNoteColors(noteBg: NoteBg, binding: DetailScreenBinding, viewModel: CreateNoteViewModel) {
        // The panel background is set first. The derived colors are then stored on the view model
        // before any block is tinted.
        applyNoteBackground(noteBg, binding)
        val bgColor = noteBg.bgColor()
        val textColor = noteBg.textColor(binding.root.context)
        val bgTint = ColorStateList.valueOf(bgColor)
        val textTint = ColorStateList.valueOf(textColor)
        val strokeSize = binding.root.context.resources.getDimensionPixelSize(R.dimen.stroke1dp)
        // The background color is published through bgColorLiveData and also kept in the plain
        // fields for direct reads.
        viewModel.bgColorLiveData.setValue(bgColor)
        viewModel.bgColor = bgColor
        viewModel.textColor = textColor
        // The input text and the subheader take the background color, while the hint, header and
        // title take the text color.
        binding.input.setTextColor(bgColor)
        binding.input.setHintTextColor(textColor)
        binding.header.setTextColor(textColor)
        binding.title.setTextColor(textColor)
        binding.subheader.setTextColor(bgColor)
        binding.icon.imageTintList = bgTint
        binding.thumb.imageTintList = bgTint
        binding.title.setCompoundDrawableTintList(textTint)
        for (cDrag in binding.dragList.children) {
            // tintChild returns the block's delete or trailing icon, or null for an unknown tag,
            // which leaves that block untouched. The cast below throws if that icon's drawable is
            // not a GradientDrawable.
            val delete = tintChild(cDrag, viewModel, bgColor, bgTint) ?: continue
            (delete.drawable as GradientDrawable).apply {
                // mutate gives this view its own drawable state, so setting the stroke does not
                // change other views that share the same drawable resource.
                mutate()
                setStroke(strokeSize, bgColor)
            }
        }
    }

    /**
     * Tints an editor-based block's text, font color and leading icon, then returns its trailing
     * icon so the caller can give it a stroke.
     */
    private fun tintSelection(
        t: BlockSelectionBinding,
        bgColor: Int,
        bgTint: ColorStateList
    ): ImageView {
        t.editor.apply {
            setTextColor(bgColor)
            setFontColorForNoteBG(bgColor)
        }
        t.icon.imageTintList = bgTint
        return t.trailingIcon
    }

    /**
     * The returned ImageView is the icon whose drawable applyNoteColors strokes. Each row type
     * keeps it in a different field of its holder, so each branch picks its own field.
     */
    private fun tintChild(cDrag: View, m: CreateNoteViewModel, bgColor: Int,bgTint: ColorStateList): ImageView? {
        return if (cDrag is ConstraintLayout && cDrag.tag == m.noteBlockTag) {
            val t = BlockSelectionBinding.forNoteBlock(cDrag)
            tintSelection(t,bgColor, bgTint)
        } else if (cDrag is ConstraintLayout && cDrag.tag == m.checkRowTag) {
            // For check rows, the box, the editor and the fourth view are tinted, and the fifth
            // view is returned.
            val t = BlockViewHolder.ofCheckRow(cDrag)
            (t.third as MaterialCheckBox).buttonTintList = bgTint
            (t.first as UnRichEditor).apply {
                setTextColor(bgColor)
                setFontColorForNoteBG(bgColor)
            }
            (t.fourth as ImageView).imageTintList = bgTint
            t.fifth as ImageView
        } else if (cDrag is LinearLayout && cDrag.tag == m.linearRowTag) {
            // Bullet rows tint the background of their second view, which differs from check rows,
            // where the box is tinted instead.
            val t = BlockViewHolder.ofLinearRow(cDrag)
            (t.second as View).backgroundTintList = bgTint
            (t.third as UnRichEditor).apply {
                setTextColor(bgColor)
                setFontColorForNoteBG(bgColor)
            }
            (t.fourth as ImageView).imageTintList = bgTint
            t.fifth as ImageView
        } else if (cDrag is LinearLayout && cDrag.tag == m.textRowTag) {
            // Text rows color the label and the editor's font color, but not the editor's own text
            // color.
            val t = BlockViewHolder.ofTextRow(cDrag)
            (t.first as TextView).setTextColor(bgColor)
            (t.second as UnRichEditor).setFontColorForNoteBG(bgColor)
            (t.third as ImageView).imageTintList = bgTint
            t.fifth as ImageView
        } else if (cDrag is ConstraintLayout && cDrag.tag == "T") {
            val t = BlockSelectionBinding.forText(cDrag)
            tintSelection(t,bgColor, bgTint)
        } else if (cDrag is ConstraintLayout && cDrag.tag == "S") {
            val t = BlockSelectionBinding.forSeparator(cDrag)
            tintSelection(t,bgColor, bgTint)
        } else if (cDrag is ConstraintLayout && cDrag.tag == "H") {
            val r = BlockSelectionBinding.forHeading(cDrag)
            tintSelection(r,bgColor, bgTint)
        } else if (cDrag is ConstraintLayout && cDrag.tag == "ST") {
            val t = BlockSelectionBinding.forSubtitle(cDrag)
            tintSelection(t,bgColor, bgTint)
        } else if (cDrag is ConstraintLayout && cDrag.tag == "CA") {
            val t = BlockSelectionBinding.forCaption(cDrag)
            tintSelection(t,bgColor, bgTint)
        } else {
            // null tells applyNoteColors to skip this block.
            null
        }
    }
}
