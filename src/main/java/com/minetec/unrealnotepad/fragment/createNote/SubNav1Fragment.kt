/*
 * Shows a row of buttons that sends the user's choices to the activity-scoped CreateNoteViewModel
 * and reflects its state back. Three LiveData observers link the view to the model:
 * backgroundColorLive tints bgColorButton, each blockTagLive change smoothly scrolls the root to
 * sortAddDateButton, and extraLive marks showNotesButton selected when the background type is 3. A
 * click either passes a code to setFolderId or writes bgTypeLive directly.
 */
package com.minetec.unrealnotepad.fragment.createNote

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import animation.SpringAnimator
import com.minetec.unrealnotepad.rebound.SpringAnimationTypeNormal
import com.minetec.unrealnotepad.viewModel.CreateNoteViewModel
import app.layout.binding.SubNav1Binding

class SubNav1Fragment : Fragment(), View.OnClickListener {

    private var viewModel: CreateNoteViewModel? = null
    lateinit var binding: SubNav1Binding

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SubNav1Binding.inflate(inflater, container, false)

        val hostActivity = activity
        if (hostActivity != null) {
            val owner = hostActivity
            val factory = owner.defaultViewModelProviderFactory
            val creationExtras = owner.defaultViewModelCreationExtras
            // Shared with other fragments of the same activity. Without an activity it stays null,
            // no observers are registered and every click does nothing.
            viewModel = ViewModelProvider(owner.viewModelStore, factory, creationExtras)[CreateNoteViewModel::class.java]
        }

        val blockBinding = binding
        blockBinding.bgColorButton.setOnClickListener(this)
        blockBinding.showNotesButton.setOnClickListener(this)
        blockBinding.sortReverseButton.setOnClickListener(this)
        blockBinding.sortNamesButton.setOnClickListener(this)
        blockBinding.sortAddDateButton.setOnClickListener(this)
        val currentBinding = binding
        val viewModel = viewModel
        if (viewModel != null) {
            // The observers use viewLifecycleOwner, so they are removed when this view is
            // destroyed and a recreated view does not stack duplicates.
            viewModel.backgroundColorLive.observe(viewLifecycleOwner) { color ->
                currentBinding.bgColorButton.setColorFilter(color)
            }
            viewModel.blockTagLive.observe(viewLifecycleOwner) {
                // The button's left offset is read when the tag changes, not when the posted
                // runnable runs. Mode 1 makes ScrollRunnable call smoothScrollTo with no extra
                // offset.
                binding.root.post(ScrollRunnable(binding.root, binding.sortAddDateButton.left, 1))
            }
            viewModel.extraLive.observe(viewLifecycleOwner) { bg ->
                binding.showNotesButton.isSelected = bg?.type == 3
            }
        }

        val root = binding.root
        return root
    }

    override fun onClick(view: View?) {
        val result = binding
        val id = view?.id
        val sortCode: Int
        // Ids are checked in order. A null view or an id not listed returns before the view model
        // is touched.
        if (id != null && id == result.bgColorButton.id) {
            sortCode = 13
        } else if (id != null && id == result.showNotesButton.id) {
            // The button plays the spring scale animation before code 14 is sent.
            val animator = SpringAnimator(SpringAnimationTypeNormal.SCALEXY, 200.0, 6.0, 0.8f, 1.0f)
            animator.animate(view)
            sortCode = 14
        } else if (id != null && id == result.sortReverseButton.id) {
            // These two buttons set the background type directly instead of going through setFolderId
            viewModel?.bgTypeLive?.value = 4
            return
        } else if (id != null && id == result.sortNamesButton.id) {
            viewModel?.bgTypeLive?.value = 3
            return
        } else if (id != null && id == result.sortAddDateButton.id) {
            sortCode = 28
        } else {
            return
        }

        val newValue = viewModel
        if (newValue != null) {
            newValue.setFolderId(sortCode)
        }
    }
}
