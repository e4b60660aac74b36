package com.minetec.unrealnotepad.activity

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import callbacks.NoteActionListener
import com.minetec.unrealnotepad.database.entity.Cover
import com.minetec.unrealnotepad.helpers.views.unRichEditor.UnRichEditor
import com.google.android.material.checkbox.MaterialCheckBox
import app.database.notes.FolderDaoImpl
import app.layout.binding.BlockSelectionBinding
import app.layout.binding.DetailScreenBinding
import executors.RequestExecutors
import holders.BlockViewHolder
import imageloader.GlideRequestManager
import listeners.BlockActionListener
import listeners.BlockListener
import listeners.BlockPickerCallbacks
import listeners.EditorCallback
import listeners.EditorListener
import listeners.NoteEditorListener
import app.data.MediaTag
import resource.PlaceholderResource
import transition.TransitionFactory
import utils.ViewUtils
import java.io.File

class CreateNoteActivity : BaseActivity(),
    View.OnClickListener, NoteActionListener, EditorCallback, EditorListener, NoteEditorListener,
    BlockListener, BlockPickerCallbacks, BlockActionListener {
    @JvmField
    var editor: UnRichEditor? = null

    @JvmField
    val bindingDelegate: kotlin.c_2

    @JvmField
    val helperDelegate: kotlin.c_2

    @JvmField
    val viewModelDelegate: kotlin.c_2

    @JvmField
    val filePickerLauncher: androidx.activity.result.i_2

    @JvmField
    val focusChangeListener: com.bumptech.glide.f_2

    @JvmField
    val imagePickerLauncher: androidx.activity.result.i_2

    // === Helper function for adding items ===
    companion object { @JvmStatic
    fun addTextItem(
            activity: CreateNoteActivity,
            atIndex: Boolean,
            index: Int,
            hasText: Boolean,
            text: String,
            focus: Boolean,
            selectAll: Boolean = false,
            locked: Boolean = false,
            gravity: Int = 1,
            customGravity: Boolean = false
        ) {
            val inflater = activity.layoutInflater
            val view = inflater.inflate(2131558456, activity.binding.dragList, false)
            view.id = View.generateViewId()
            val holder = BlockViewHolder.bindBullet(view)

            val newEditor = holder.thirdView as UnRichEditor
            if (hasText) newEditor.appendHtml(text)

            val newDragView = holder.fourthView as ImageView
            val bulletParent = holder.firstView as LinearLayout
            val newViewSelected = holder.viewSelected as ImageView

            // A locked block cannot be focused or clicked and hides its drag handle and selection
            // mark; its parent is registered in itemHelpers with a note body built for it, and the
            // selection mark still takes the accent colour.
            if (locked) {
                newEditor.setFocusable(false)
                newEditor.setClickable(false)
                ViewUtils.hide(newDragView)
                ViewUtils.hide(newViewSelected)
                activity.viewModel.itemHelpers.put(
                    bulletParent, activity.viewModel.noteViewHelper.buildNoteBody(
                        bulletParent, activity.binding, activity.viewModel
                    )
                )
                ViewUtils.tint(newViewSelected, activity.viewModel.accentColor)
            }

            (holder.secondView as View).setBackgroundTintList(ColorStateList.valueOf(activity.viewModel.accentColor))
            ViewUtils.tintViews(activity.viewModel.accentColor, newDragView, newViewSelected)
            // Every block takes the same activity-wide focus listener and the activity as its
            // enter-key listener, so key and focus handling stays in one place whichever block
            // type is added.
            newEditor.focusChangeListener = activity.focusChangeListener
            newEditor.setOnEnterKeyListener(activity)
            activity.setupEditor(newEditor)
            // Gravity is applied only when customGravity is set; otherwise the gravity argument, 1
            // by default, is ignored.
            if (customGravity) newEditor.setCustomGravity(gravity)

            // The first argument to ActionClickListener is 7 here, 8 for checkboxes and 3 for
            // numbered items, so one listener class can act per block type.
            val clickListener = ActionClickListener(7, activity, holder)
            bulletParent.setOnClickListener(clickListener)
            newEditor.setOnClickListener(clickListener)
            (holder.secondView as View).setOnClickListener(clickListener)
            newViewSelected.setOnClickListener(clickListener)

            // Without atIndex the block is appended at the end and index is unused; with atIndex,
            // index must be between 0 and the current child count or addView throws.
            if (atIndex) activity.binding.dragList.addView(view, index)
            else activity.binding.dragList.addView(view)

            // Focus and the keyboard are requested only after the view is attached, since a
            // detached view cannot take focus.
            if (focus) {
                newEditor.requestFocus()
                // setSelection(0) puts the cursor at the start rather than selecting the text.
                if (selectAll) newEditor.setSelection(0)
                ViewUtils.showKeyboard(activity, newEditor)
            }

            activity.binding.dragList.indexOfChild(view)
        }

        @JvmStatic
        fun addCheckboxItem(
            activity: CreateNoteActivity,
            atIndex: Boolean,
            index: Int,
            hasText: Boolean,
            text: String,
            checked: Boolean,
            focus: Boolean,
            selectAll: Boolean = false,
            locked: Boolean = false,
            gravity: Int = 1,
            customGravity: Boolean = false,
        ) {
            val inflater = activity.layoutInflater
            val view = inflater.inflate(2131558460, activity.binding.dragList, false)
            view.id = View.generateViewId()
            val holder = BlockViewHolder.bindCheckbox(view)

            val newCheckBox = holder.thirdView as MaterialCheckBox
            // The listener is set before isChecked, so the initial checked state also reaches it.
            newCheckBox.setOnCheckedChangeListener(CheckedChangeListener(holder, 2))
            newCheckBox.isChecked = checked

            val size: Int = activity.getResources().getDimensionPixelSize(2131165285)
            val newEditor = holder.firstView as UnRichEditor
            // size is read once and shared by the text watcher and the deferred runnable, so both
            // use the same pixel dimension.
            newEditor.addTextChangedListener(ShowCalendarFlowCollector(holder, size))

            if (hasText) {
                newEditor.appendHtml(text)
                // The runnable is posted to run after the appended text is laid out.
                newEditor.post(DeferredActionRunnable(holder, size, 0))
            }

            val newDragView = holder.fourthView as ImageView
            val checkboxParent = holder.secondView as ConstraintLayout
            val newViewSelected = holder.viewSelected as ImageView

            if (locked) {
                newEditor.setFocusable(false)
                newEditor.setClickable(false)
                ViewUtils.hide(newDragView)
                ViewUtils.hide(newViewSelected)
                activity.viewModel.itemHelpers.put(
                    checkboxParent, activity.viewModel.noteViewHelper.buildNoteBody(
                        checkboxParent, activity.binding, activity.viewModel
                    )
                )
                ViewUtils.tint(newViewSelected, activity.viewModel.accentColor)
            }

            newCheckBox.buttonTintList = ColorStateList.valueOf(activity.viewModel.accentColor)
            ViewUtils.tintViews(activity.viewModel.accentColor, newDragView, newViewSelected)
            newEditor.focusChangeListener = activity.focusChangeListener
            newEditor.setOnEnterKeyListener(activity)
            activity.setupEditor(newEditor)
            if (customGravity) newEditor.setCustomGravity(gravity)

            val clickListener: ActionClickListener = ActionClickListener(8, activity, holder)
            newEditor.setOnClickListener(clickListener)
            checkboxParent.setOnClickListener(clickListener)
            newViewSelected.setOnClickListener(clickListener)

            if (atIndex) activity.binding.dragList.addView(view, index)
            else activity.binding.dragList.addView(view)

            if (focus) {
                // The holder is bound again from the attached view before focusing its editor.
                val holder2 = BlockViewHolder.bindCheckbox(view)
                val newEditor2 = holder2.firstView as UnRichEditor
                newEditor2.requestFocus()
                if (selectAll) newEditor2.setSelection(0)
                ViewUtils.showKeyboard(activity, newEditor2)
            }

            val indexOfChild = activity.binding.dragList.indexOfChild(view)
        }

        @JvmStatic
        fun addNumberedItem(
            index: Int,
            number: Int,
            gravity: Int = 1,
            activity: CreateNoteActivity,
            text: String,
            atIndex: Boolean,
            hasText: Boolean,
            focus: Boolean,
            selectAll: Boolean = false,
            locked: Boolean = false,
            customGravity: Boolean = false,
        ): Int {
            val inflater = activity.layoutInflater
            val view = inflater.inflate(2131558641, activity.binding.dragList, false)
            view.id = View.generateViewId()
            val holder = BlockViewHolder.bindNumbered(view)
            val numberText = holder.firstView as TextView
            // Only positive numbers are shown, as e.g. "3."; zero or a negative number leaves the
            // label text from the layout.
            if (number > 0) numberText.text = "$number."

            val newEditor = holder.secondView as UnRichEditor
            if (hasText) newEditor.appendHtml(text)

            val newDragView = holder.thirdView as ImageView
            val numberedItemParent = holder.fourthView as LinearLayout
            val newViewSelected = holder.viewSelected as ImageView

            if (locked) {
                newEditor.setFocusable(false)
                newEditor.setClickable(false)
                ViewUtils.hide(newDragView)
                ViewUtils.hide(newViewSelected)
                activity.viewModel.itemHelpers.put(
                    numberedItemParent, activity.viewModel.noteViewHelper.buildNoteBody(
                        numberedItemParent, activity.binding, activity.viewModel
                    )
                )
                ViewUtils.tint(newViewSelected, activity.viewModel.accentColor)
            }

            numberText.setTextColor(activity.viewModel.accentColor)
            ViewUtils.tintViews(activity.viewModel.accentColor, newDragView, newViewSelected)
            newEditor.focusChangeListener = activity.focusChangeListener
            newEditor.setOnEnterKeyListener(activity)
            activity.setupEditor(newEditor)
            if (customGravity) newEditor.setCustomGravity(gravity)

            val clickListener: ActionClickListener = ActionClickListener(3, activity, holder)

            numberedItemParent.setOnClickListener(clickListener)
            newEditor.setOnClickListener(clickListener)
            numberText.setOnClickListener(clickListener)
            newViewSelected.setOnClickListener(clickListener)

            if (atIndex) activity.binding.dragList.addView(view, index)
            else activity.binding.dragList.addView(view)

            if (focus) {
                newEditor.requestFocus()
                if (selectAll) newEditor.setSelection(0)
                ViewUtils.showKeyboard(activity, newEditor)
            }

            val indexOfChild = activity.binding.dragList.indexOfChild(view)

            // The returned position reflects where the view ended up, which is the end of the list
            // when atIndex is false.
            return indexOfChild
        }

        @JvmStatic
        fun addItem(
            index: Int,
            type: Int,
            gravity: Int = 1,
            activity: CreateNoteActivity,
            text: String,
            atIndex: Boolean,
            hasText: Boolean,
            focus: Boolean,
            selectAll: Boolean = false,
            locked: Boolean = false,
            customGravity: Boolean = false,
        ) {
            // This editor is created and dropped; the block's editor comes from the inflated
            // layout.
            UnRichEditor(activity)
            val inflater = activity.layoutInflater
            var view: View? = null
            var binding: BlockSelectionBinding? = null

            // Types 1 to 5 each inflate their own layout but share one binding shape; any other
            // type returns before anything is inflated or added.
            when (type) {
                1 -> {
                    view = inflater.inflate(2131558671, activity.binding.dragList, false)
                    binding = BlockSelectionBinding.bindType1(view)
                }

                2 -> {
                    view = inflater.inflate(2131558669, activity.binding.dragList, false)
                    binding = BlockSelectionBinding.bindType2(view)
                }

                3 -> {
                    view = inflater.inflate(2131558548, activity.binding.dragList, false)
                    binding = BlockSelectionBinding.bindType3(view)
                }

                4 -> {
                    view = inflater.inflate(2131558668, activity.binding.dragList, false)
                    binding = BlockSelectionBinding.bindType4(view)
                }

                5 -> {
                    view = inflater.inflate(2131558459, activity.binding.dragList, false)
                    binding = BlockSelectionBinding.bindType5(view)
                }

                else -> return
            }

            // binding and view are set in every branch that reaches here, so these non-null
            // assertions hold.
            val newEditor = binding!!.unRichEditorItem
            val newDragView = binding.dragView
            val newViewSelected = binding.viewSelected
            val editorParent = binding.editorParent
            activity.setupEditorBlock(newEditor,
                newDragView,
                newViewSelected,
                editorParent,
                atIndex,
                index,
                hasText,
                text,
                focus,
                selectAll,
                locked,
                gravity,
                customGravity,
                view!!)
        }

        @JvmStatic
        fun addImageItem(
            activity: CreateNoteActivity,
            path: String,
            atIndex: Boolean,
            index: Int,
            selectionMode: Boolean,
            focus: Boolean,
            locked: Boolean = false,
            userName: String = "",
            userLink: String = "",
        ) {
            val inflater = activity.layoutInflater
            val view = inflater.inflate(2131558623, activity.binding.dragList, false)
            view.id = View.generateViewId()
            val h_ = FolderDaoImpl.bindEditorView(view)
            val tag = MediaTag(path, userName, userLink)
            val newImageView = h_.deleteStatement as ImageView
            newImageView.tag = tag
            val name = kotlin.io.j_2.H(File(path))

            // An image counts as a placeholder only when its file name matches the resource string
            // after the call with 1, and never in selection mode, so a placeholder being selected
            // is loaded and tinted like any other image.
            var isPlaceholder = name == kotlin.text.o_2.B(1, activity.getString(2131886101)) && !selectionMode

            // Both branches apply the same two bitmap transforms sized from one dimension
            // resource; only the non-placeholder branch adds the default transition options, and
            // only the placeholder branch loads as PlaceholderResource with its own config.
            val imageRequest = when {
                isPlaceholder -> {
                    (com.bumptech.glide.b_2.b(activity).c(activity) as GlideRequestManager)
                        .asType(PlaceholderResource::class.java)
                        .withConfig(com.bumptech.glide.k_2.w_3)
                        .load(path)
                        .transform(
                            com.bumptech.glide.load.resource.bitmap.t_2(),
                            com.bumptech.glide.load.resource.bitmap.w_2(
                                activity.getResources().getDimensionPixelSize(2131165395))
                        )
                        .build()
                }
                else -> {
                    (com.bumptech.glide.b_2.b(activity).c(activity) as GlideRequestManager)
                        .load(path)
                        .transform(
                            com.bumptech.glide.load.resource.bitmap.t_2(),
                            com.bumptech.glide.load.resource.bitmap.w_2(
                                activity.getResources().getDimensionPixelSize(2131165395))
                        ).build()
                        .applyOptions(TransitionFactory.defaultOptions())
                }
            }

            imageRequest.H(newImageView)

            val newViewSelected = h_.updateAdapter as ImageView

            // In selection mode one listener serves the remove button, the image and the selection
            // mark, and the image is dimmed with a 0x55 alpha black filter; otherwise the image
            // listener is told whether the image is a placeholder.
            if (selectionMode) {
                newImageView.setColorFilter(Color.argb(0x55, 0, 0, 0))

                val selectListener = ActionClickListener2(activity, 2, h_, path)
                val removeButton = h_.moveStatement as ImageView
                removeButton.setOnClickListener(selectListener)
                newImageView.setOnClickListener(selectListener)
                newViewSelected.setOnClickListener(selectListener)
                removeButton.visibility = View.VISIBLE
            } else {
                val imageListener = ImageClickListener(activity, h_, path, isPlaceholder)
                newImageView.setOnClickListener(imageListener)
                newViewSelected.setOnClickListener(imageListener)
                if (!isPlaceholder) {
                    // The credit line is built only for a real image with a non-blank user name,
                    // so the default empty userName and userLink never produce a link.
                    if (userName.isNotBlank()) {
                        val actionTextView = h_.lockStatement as TextView
                        actionTextView.text = "$userName / ${activity.getString(2131886799)}"
                        actionTextView.setOnClickListener(
                            ActionClickListener(5, userLink, activity)
                        )
                        ViewUtils.hide(actionTextView)
                    }
                }
            }

            val newDragView = h_.dragView as ImageView
            val imageHolderParent = h_.renameStatement as ConstraintLayout
            val newEditor = h_.insertAdapter as UnRichEditor

            if (locked) {
                newEditor.setFocusable(false)
                newEditor.setClickable(false)
                ViewUtils.hide(newDragView)
                ViewUtils.hide(newViewSelected)
                activity.viewModel.itemHelpers.put(
                    imageHolderParent, activity.viewModel.noteViewHelper.buildNoteBody(
                        imageHolderParent, activity.binding, activity.viewModel
                    )
                )
                ViewUtils.tint(newViewSelected, activity.viewModel.accentColor)
            }

            // The editor and its parent share openEditor with the values 0 and 1, so taps on the
            // two views can be told apart.
            newEditor.setOnClickListener(openEditor(activity, h_, 0))
            imageHolderParent.setOnClickListener(openEditor(activity, h_, 1))

            if (atIndex) activity.binding.dragList.addView(view, index)
            else activity.binding.dragList.addView(view)

            // When the image is the second child, drop an empty editor block sitting before it
            val indexOfChild = activity.binding.dragList.indexOfChild(view) - 1
            if (indexOfChild == 0) {
                val view2 = activity.binding.dragList.getChildAt(indexOfChild)
                // The tag comparison limits removal to editor blocks, so a bullet, checkbox or
                // image sitting first is never dropped; a null or non-ConstraintLayout child is
                // left alone.
                if (view2 != null && view2 is ConstraintLayout && view2.tag == activity.viewModel.blockTag) {
                    val editor11 = BlockSelectionBinding.bind(view2).unRichEditorItem
                    // Only a blank editor is removed, so typed text above the image is kept.
                    if (editor11.text.isNullOrBlank())
                    activity.binding.dragList.removeView(view2)
                }
            }

            ViewUtils.tintViews(activity.viewModel.accentColor, newDragView, newViewSelected)
            newEditor.focusChangeListener = activity.focusChangeListener
            newEditor.setOnEnterKeyListener(activity)
            // The text watcher is added after the view is in the list, so it is never triggered
            // during setup.
            newEditor.addTextChangedListener(SecurityQuestionFlowCollector(activity, view, h_, 1))

            if (focus) {
                newEditor.requestFocus()
                ViewUtils.showKeyboard(activity, newEditor)
            }
        }

        @JvmStatic
        fun loadCoverImage(activity: CreateNoteActivity, cover: Cover, binding: DetailScreenBinding) {
            val request = (com.bumptech.glide.b_2.b(activity).c(activity) as GlideRequestManager)
                .load(cover.path)
                .override(binding.leftPanel.measuredWidth,
                    activity.getResources().getDimensionPixelSize(2131166024))
                .applyOptions(TransitionFactory.defaultOptions())
            // The result callback is run on RequestExecutors.callbackExecutor.
            request.G(
                SecurityAnswerFlowCollector(
                    activity, cover, binding
                ),
                null,
                request,
                RequestExecutors.callbackExecutor
            )
        } }

}
