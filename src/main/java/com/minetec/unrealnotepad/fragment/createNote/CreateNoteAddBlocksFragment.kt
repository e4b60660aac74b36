/*
 * Builds a pager with one BlockPickerFragment for each block category. It links the pager's tabs
 * through ViewPagerTabListener and wires the close button through ActionClickListener. The view
 * model is taken from the host activity so block pickers and the editor share state.
 */
package com.minetec.unrealnotepad.fragment.createNote

import app.home.FragmentListAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.callbacks.ActionClickListener
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.enums.BlockCategory
import com.minetec.unrealnotepad.fragment.BlockPickerFragment
import com.minetec.unrealnotepad.viewModel.CreateNoteViewModel
import databinding.CreateNoteAddBlocksBinding

class CreateNoteAddBlocksFragment : Fragment() {

    lateinit var viewModel: CreateNoteViewModel
    lateinit var binding: CreateNoteAddBlocksBinding

    /**
     * called to have the fragment instantiate its user interface view. This is optional.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.create_note_add_blocks, container, false)
        binding = CreateNoteAddBlocksBinding.bind(v)

        // Without an activity, viewModel stays uninitialised, and reading it throws
        // UninitializedPropertyAccessException.
        this.activity?.let { viewModel = ViewModelProvider(it)[CreateNoteViewModel::class.java] }

        val fragments = ArrayList<BlockPickerFragment>()
        // The list is newly created and already empty, so this clear has no effect.
        fragments.clear()

        // The order added gives the pager positions: TEXT 0, LIST 1, MEDIA 2, MORE 3. The tabs
        // must follow the same order.
        BlockPickerFragment().apply {
            category = BlockCategory.TEXT
            fragments.add(this)
        }

        BlockPickerFragment().apply {
            category = BlockCategory.LIST
            fragments.add(this)
        }

        BlockPickerFragment().apply {
            category = BlockCategory.MEDIA
            fragments.add(this)
        }

        BlockPickerFragment().apply {
            category = BlockCategory.MORE
            fragments.add(this)
        }

        // The adapter uses childFragmentManager and this fragment's lifecycle, so the pages live
        // and die with this fragment.
        val fragmentAdapter = FragmentListAdapter(fragments, childFragmentManager, lifecycle)
        binding.blockPager.adapter = fragmentAdapter
        // With saving turned off, the pager's own state is not restored after recreation.
        binding.blockPager.isSaveEnabled = false

        binding.blockTabs.addOnTabSelectedListener(ViewPagerTabListener(binding, 1))

        // Code 8 selects which action ActionClickListener runs for this fragment.
        binding.close.setOnClickListener(ActionClickListener(this, 8))

        return binding.root
    }
}
