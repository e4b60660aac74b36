/*
 * Switches the note editor in and out of block selection mode. A true flag hides the keyboard and
 * walks every child of the note body. Each block is identified by its view class and tag, and its
 * editor, container, drag handle and selection marker go to the activity's showBlockSelection. The
 * input and divider are then locked and the done button replaces the toolbar. A false flag runs
 * the same walk with hideBlockSelection and restores those controls. Both branches end by
 * switching the activity's panel.
 */
package com.minetec.unrealnotepad.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.iterator
import app.layout.binding.BlockSelectionBinding
import app.binding.BlockViewHolder
import app.notes.ui.ViewUtils
import app.layout.binding.FileBlockBinding
import app.layout.binding.VoiceNoteBinding
import media.ImageBlockBinding
import app.notes.ui.hide as hideView
import app.notes.ui.show as showView
import com.minetec.unrealnotepad.helpers.views.unRichEditor.UnRichEditor

/**
 * Used as a nullable-Boolean callback whose only entry point is invoke.
 */
internal class SelectionModeAction(private val activity: CreateNoteActivity) : (Boolean?) -> Unit {
    override fun invoke(enabled: Boolean?) {
        // A null flag throws here before either branch runs; true means enter selection mode, so
        // the inverted value selects the leaving branch.
        val hideSelectionMode = !enabled!!

        if(hideSelectionMode) {

            val binding = activity.binding

            // The view model's contentViews list is emptied only when leaving selection mode; the
            // entering branch does not touch it.
            activity.viewModel.contentViews.clear()

            val list = binding.createNoteBodyParent

            // An empty group would iterate nothing anyway, so this guard only skips the loop; the
            // control resets after it run in every case.
            if(list.childCount > 0) {

                val tag = activity.viewModel

                // Walks the body's direct children in order. Each test checks the layout class,
                // then the tag, using equals against view model fields or string literals. The
                // first match wins, and a child matching no pair is left unchanged.
                for (view in list) {

                    // Every branch passes the same four parts in the same order: editor, parent
                    // container, drag handle, selection marker.
                    if(view is ConstraintLayout && view.tag == tag.editorTag) {

                        val bind = BlockSelectionBinding.bind(view)

                        activity.hideBlockSelection(bind.unRichEditorItem, bind.editorParent, bind.dragView, bind.viewSelected)

                    } else if(view is ConstraintLayout && view.tag == "T") {

                        val bind = BlockSelectionBinding.bindTitleBlock(view)

                        activity.hideBlockSelection(bind.unRichEditorItem, bind.editorParent, bind.dragView, bind.viewSelected)

                    } else if(view is ConstraintLayout && view.tag == "S") {

                        val bind = BlockSelectionBinding.bindSubheaderBlock(view)

                        activity.hideBlockSelection(bind.unRichEditorItem, bind.editorParent, bind.dragView, bind.viewSelected)

                    } else if(view is ConstraintLayout && view.tag == "H") {

                        val bind = BlockSelectionBinding.bindHeadingBlock(view)

                        activity.hideBlockSelection(bind.unRichEditorItem, bind.editorParent, bind.dragView, bind.viewSelected)

                    } else if(view is ConstraintLayout && view.tag == "ST") {

                        val bind = BlockSelectionBinding.bindSubtitleBlock(view)

                        activity.hideBlockSelection(bind.unRichEditorItem, bind.editorParent, bind.dragView, bind.viewSelected)

                    } else if(view is ConstraintLayout && view.tag == "CA") {

                        val bind = BlockSelectionBinding.bindCaptionBlock(view)

                        activity.hideBlockSelection(bind.unRichEditorItem, bind.editorParent, bind.dragView, bind.viewSelected)

                    } else if(view is ConstraintLayout && view.tag == tag.checkboxTag) {

                        // The generic holders keep the parts in different slots per block kind:
                        // checkbox uses first, second and fourth; bullet uses third, first and
                        // fourth; numbered uses second, fourth and third. A cast throws if a slot
                        // holds another view type.
                        val bind = BlockViewHolder.ofCheckbox(view)

                        activity.hideBlockSelection(bind.firstView as UnRichEditor, bind.secondView as ConstraintLayout, bind.fourthView as ImageView, bind.selectedView as ImageView)

                    } else if(view is LinearLayout && view.tag == tag.bulletTag) {

                        val bind = BlockViewHolder.ofBullet(view)

                        activity.hideBlockSelection(bind.thirdView as UnRichEditor, bind.firstView as LinearLayout, bind.fourthView as ImageView, bind.selectedView as ImageView)

                    } else if(view is LinearLayout && view.tag == tag.numberedTag) {

                        val bind = BlockViewHolder.ofNumbered(view)

                        activity.hideBlockSelection(bind.secondView as UnRichEditor, bind.fourthView as LinearLayout, bind.thirdView as ImageView, bind.selectedView as ImageView)

                    } else if(view is ConstraintLayout && view.tag == tag.imageHolderTag) {

                        // For image blocks, insertAdapter is cast to the editor type and
                        // renameStatement to the container type.
                        val bind = ImageBlockBinding.bindEditorView(view)

                        activity.hideBlockSelection(bind.insertAdapter as UnRichEditor, bind.renameStatement as ConstraintLayout, bind.dragView as ImageView, bind.viewSelected as ImageView)

                    } else if(view is ConstraintLayout && view.tag == tag.voiceNoteTag) {

                        val bind = VoiceNoteBinding.bind(view)

                        activity.hideBlockSelection(bind.editor, bind.parent, bind.drag, bind.selected)

                    } else if(view is ConstraintLayout && view.tag == "F") {

                        val bind = FileBlockBinding.bind(view)

                        //Enable fileClicks
                        (bind.blockFileClicks as View).hideView()

                        // For file blocks, deletingCursor and fileParent stand as the editor and
                        // container.
                        activity.hideBlockSelection(bind.deletingCursor as UnRichEditor, bind.fileParent as ConstraintLayout, bind.dragView as ImageView, bind.viewSelected as ImageView)

                    }
                }
            }

            //Show toolbar option
            ViewUtils.show(binding.toolbarOption)

            //Hide done button
            ViewUtils.hide(binding.doneNote)

            // Calling setFocusableInTouchMode(true) also makes the input focusable again,
            // reversing the isFocusable = false applied when entering.
            binding.input.setFocusableInTouchMode(true)
            binding.input.isClickable = true

            binding.divider.setFocusable(true)
            binding.divider.isClickable = true

            // This runs whether or not the body had any children.
            activity.showPanelFragment(1)

        } else {

            // The keyboard is dismissed before any block is changed.
            ViewUtils.hideKeyboard(activity)

            val binding = activity.binding


            val list = binding.createNoteBodyParent

            if(list.childCount > 0) {

                val tag = activity.viewModel

                // Uses the same class-and-tag chain as the leaving branch, with showBlockSelection
                // in place of hideBlockSelection, so a new block kind has to be added to both
                // chains.
                for (view in list) {

                    if(view is ConstraintLayout && view.tag == tag.editorTag) {

                        val bind = BlockSelectionBinding.bind(view)

                        activity.showBlockSelection(bind.unRichEditorItem, bind.editorParent, bind.dragView, bind.viewSelected)

                    } else if(view is ConstraintLayout && view.tag == "T") {

                        val bind = BlockSelectionBinding.bindTitleBlock(view)

                        activity.showBlockSelection(bind.unRichEditorItem, bind.editorParent, bind.dragView, bind.viewSelected)

                    } else if(view is ConstraintLayout && view.tag == "S") {

                        val bind = BlockSelectionBinding.bindSubheaderBlock(view)

                        activity.showBlockSelection(bind.unRichEditorItem, bind.editorParent, bind.dragView, bind.viewSelected)

                    } else if(view is ConstraintLayout && view.tag == "H") {

                        val bind = BlockSelectionBinding.bindHeadingBlock(view)

                        activity.showBlockSelection(bind.unRichEditorItem, bind.editorParent, bind.dragView, bind.viewSelected)

                    } else if(view is ConstraintLayout && view.tag == "ST") {

                        val bind = BlockSelectionBinding.bindSubtitleBlock(view)

                        activity.showBlockSelection(bind.unRichEditorItem, bind.editorParent, bind.dragView, bind.viewSelected)

                    } else if(view is ConstraintLayout && view.tag == "CA") {

                        val bind = BlockSelectionBinding.bindCaptionBlock(view)

                        activity.showBlockSelection(bind.unRichEditorItem, bind.editorParent, bind.dragView, bind.viewSelected)

                    } else if(view is ConstraintLayout && view.tag == tag.checkboxTag) {

                        val bind = BlockViewHolder.ofCheckbox(view)

                        activity.showBlockSelection(bind.firstView as UnRichEditor, bind.secondView as ConstraintLayout, bind.fourthView as ImageView, bind.selectedView as ImageView)

                    } else if(view is LinearLayout && view.tag == tag.bulletTag) {

                        val bind = BlockViewHolder.ofBullet(view)

                        activity.showBlockSelection(bind.thirdView as UnRichEditor, bind.firstView as LinearLayout, bind.fourthView as ImageView, bind.selectedView as ImageView)

                    } else if(view is LinearLayout && view.tag == tag.numberedTag) {

                        val bind = BlockViewHolder.ofNumbered(view)

                        activity.showBlockSelection(bind.secondView as UnRichEditor, bind.fourthView as LinearLayout, bind.thirdView as ImageView, bind.selectedView as ImageView)

                    } else if(view is ConstraintLayout && view.tag == tag.imageHolderTag) {

                        val bind = ImageBlockBinding.bindEditorView(view)

                        activity.showBlockSelection(bind.insertAdapter as UnRichEditor, bind.renameStatement as ConstraintLayout, bind.dragView as ImageView, bind.viewSelected as ImageView)

                    } else if(view is ConstraintLayout && view.tag == tag.voiceNoteTag) {

                        val bind = VoiceNoteBinding.bind(view)

                        activity.showBlockSelection(bind.editor, bind.parent, bind.drag, bind.selected)

                    } else if(view is ConstraintLayout && view.tag == "F") {

                        // blockFileClicks is shown while selection mode is on and hidden again by
                        // the leaving branch.
                        val bind = FileBlockBinding.bind(view)

                        //Disable fileClicks
                        (bind.blockFileClicks as View).showView()

                        activity.showBlockSelection(bind.deletingCursor as UnRichEditor, bind.fileParent as ConstraintLayout, bind.dragView as ImageView, bind.viewSelected as ImageView)

                    }
                }

                // These locks and the toolbar swap sit inside the child-count check, so they run
                // only when the body has at least one child; an empty note switches panels but
                // keeps its toolbar and input as they were.
                binding.input.isFocusable = false
                binding.input.isClickable = false

                binding.divider.isFocusable = false
                binding.divider.isClickable = false

                //Show done button
                ViewUtils.show(binding.doneNote)

                //Hide toolbar option
                ViewUtils.hide(binding.toolbarOption)
            }

            // This runs for empty and non-empty bodies alike.
            activity.showPanelFragment(3)
        }
    }
}
