/*
 * Runs the text-formatting panel of the note editor, keeping all of its state in a
 * CreateNoteViewModel that is taken from the host activity. Button clicks only write to that view
 * model: they flip the style flags or set an alignment code. Observers added in onCreateView read
 * those LiveData values back and restyle the icons and buttons. The lateinit binding is set in
 * onCreateView, so onClick depends on that having run first.
 */
package com.minetec.unrealnotepad.fragment.createNote

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.minetec.unrealnotepad.viewModel.CreateNoteViewModel
import databinding.CreateNoteBinding

class SubNav4Fragment : Fragment(), View.OnClickListener {
    lateinit var binding: CreateNoteBinding
    /**
     * Stays null when the fragment has no activity at creation time; then no observers are added
     * and every click is ignored.
     */
    var viewModel: CreateNoteViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CreateNoteBinding.inflate(inflater, container, false)

        val activity = this.activity
        if (activity != null) {
            // Scoping the view model to the activity lets this fragment share the same instance
            // with anything else in that activity that asks for it.
            viewModel = ViewModelProvider(activity)[CreateNoteViewModel::class.java]
        }

        binding.subNavToggle.setOnClickListener(this)
        binding.boldButton.setOnClickListener(this)
        binding.italicButton.setOnClickListener(this)
        binding.underlineButton.setOnClickListener(this)
        binding.strikeButton.setOnClickListener(this)
        binding.subScriptButton.setOnClickListener(this)
        binding.superScriptButton.setOnClickListener(this)
        binding.alignLeftButton.setOnClickListener(this)
        binding.alignCenterButton.setOnClickListener(this)
        binding.alignRightButton.setOnClickListener(this)

        viewModel?.let {
            setUpObservers(it.isBold, binding.subNavBold)
            setUpObservers(it.isItalic, binding.subNavItalic)
            setUpObservers(it.isUnderline, binding.subNavUnderline)
            setUpObservers(it.isStrikeThrough, binding.subNavStrikeThrough)
            setUpObservers(it.isSubscript, binding.subNavSubScript)
            setUpObservers(it.isSuperscript, binding.subNavSuperScript)

            it.showDateTime.observe(viewLifecycleOwner) { }
            // Alignment values: 1 = left, 2 = center, 3 = right
            it.alignment.observe(viewLifecycleOwner) { alignment ->
                binding.alignLeftButton.isSelected = alignment == 1
                binding.alignCenterButton.isSelected = alignment == 2
                binding.alignRightButton.isSelected = alignment == 3
            }
            // Adds a second observer on the same alignment value, next to the selection observer
            // above; both are tied to the view lifecycle.
            it.alignment.observe(viewLifecycleOwner, SubNavAlignmentAction(it, binding)::invoke)
            it.extraLive.observe(viewLifecycleOwner, SubNavTintAction(this)::invoke)
        }

        return binding.root
    }

    /**
     * Tints one style icon from its flag: true gives white in night mode and black otherwise, and
     * false gives gray. For example, an active bold flag in day mode turns subNavBold black.
     */
    private fun setUpObservers(state: LiveData<Boolean>, view: ImageView) {
        state.observe(viewLifecycleOwner) { isActive ->
            val isDarkMode = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_YES
            view.setColorFilter(if (isActive) if (isDarkMode) Color.WHITE else Color.BLACK else Color.GRAY)
        }
        // Registers a second observer on the same flag, alongside the tint observer.
        state.observe(viewLifecycleOwner, SubNavVisibilityAction(this, view)::invoke)
    }

    override fun onClick(v: View?) {
        val id = v?.id
        when (id) {
            binding.subNavToggle.id     -> viewModel?.selectedSubNav?.value = 1
            // Inverts the current flag value, so it needs the view model to hold a non-null
            // Boolean here.
            binding.boldButton.id       -> viewModel?.isBold?.let { it.value = !it.value!! }
            binding.italicButton.id     -> viewModel?.isItalic?.let { it.value = !it.value!! }
            binding.underlineButton.id  -> viewModel?.isUnderline?.let { it.value = !it.value!! }
            binding.strikeButton.id     -> viewModel?.isStrikeThrough?.let { it.value = !it.value!! }
            binding.subScriptButton.id  -> viewModel?.isSubscript?.let { it.value = !it.value!! }
            binding.superScriptButton.id  -> viewModel?.isSuperscript?.let { it.value = !it.value!! }
            // Setting the value notifies the alignment observers even when the button pressed is
            // already the selected one.
            binding.alignLeftButton.id  -> viewModel?.alignment?.value = 1
            binding.alignCenterButton.id  -> viewModel?.alignment?.value = 2
            binding.alignRightButton.id  -> viewModel?.alignment?.value = 3
        }
    }
}
