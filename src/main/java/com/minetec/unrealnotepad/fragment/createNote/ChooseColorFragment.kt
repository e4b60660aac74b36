/*
 * Builds the font colour panel. It inflates choose_colors, wraps its views in a binding, and takes
 * the editor's view model from the activity. It then puts the two colour pages into a pager tied
 * to the tab row and wires the close button. Swiping between pages is turned off and the pager
 * saves no state, so the pages are reached through the tabs.
 */
package com.minetec.unrealnotepad.fragment.createNote

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.callbacks.ActionClickListener
import app.dispatch2.CommitContentCallback
import app.home.FragmentListAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.fragment.chooseColor.ColorPickerFragment
import com.minetec.unrealnotepad.fragment.chooseColor.PaletteColorFragment
import com.minetec.unrealnotepad.viewModel.CreateNoteViewModel

/**
 * The editor's font colour panel (showPanelFragment 6): the palette, then the picker, as pages. Both
 * pages have no listener, so a colour picked on them goes to the editor's font colour (fontColor, read
 * as selector); the close button (ActionClickListener kind 7) goes back to the styles row.
 */
class ChooseColorFragment : Fragment() {
    /**
     * Comes from the activity's ViewModelProvider, so this fragment shares the editor's
     * CreateNoteViewModel instance. It stays null if no activity is attached when the view is
     * created.
     */
    var mainActivityViewModel: CreateNoteViewModel? = null
    lateinit var binding: ChooseColorsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.choose_colors, container, false)
        // The binding is built by hand. The tabs, viewpager and close ids must exist in
        // choose_colors, because a null from findViewById passed to these non-null parameters
        // throws.
        binding = ChooseColorsBinding(root, root.findViewById(R.id.tabs), root.findViewById(R.id.viewpager), root.findViewById(R.id.close))
        activity?.let { mainActivityViewModel = ViewModelProvider(it)[CreateNoteViewModel::class.java] }
        // Page 0 is the palette: the picker page sends the pager back there after pinning a colour.
        binding.viewpager.adapter = FragmentListAdapter(listOf(PaletteColorFragment(), ColorPickerFragment()), childFragmentManager, lifecycle)
        // The pager keeps no saved state, so a recreated panel starts again on page 0, the
        // palette.
        binding.viewpager.isSaveEnabled = false
        // With swiping off, the page changes only through the tabs or from code, such as the
        // picker returning to the palette.
        binding.viewpager.isUserInputEnabled = false
        // Each tab is configured through CommitContentCallback kind 16 as the mediator attaches it
        // to its page.
        TabLayoutMediator(binding.tabs, binding.viewpager, CommitContentCallback(this, 16)).attach()
        binding.close.setOnClickListener(ActionClickListener(this, 7))
        return root
    }
}

/** The views of layout choose_colors. */
class ChooseColorsBinding(val root: View, val tabs: TabLayout, val viewpager: ViewPager2, val close: View)
