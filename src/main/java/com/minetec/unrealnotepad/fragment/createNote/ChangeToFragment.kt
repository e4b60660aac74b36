/*
 * Shows a panel of buttons for changing the current block. Each tap sends integer codes to the
 * CreateNoteViewModel through setFolderId. That ViewModel is scoped to the activity, so whatever
 * else in the activity observes it gets the codes. While the view exists, the fragment also
 * watches currentBlockType through a FunctionObserver that wraps a ChangeToFragmentListener. If no
 * activity is attached when the view is created, the view model stays null and every tap does
 * nothing.
 */
package com.minetec.unrealnotepad.fragment.createNote

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import bindings.ChangeBlocksBinding
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.FunctionObserver
import com.minetec.unrealnotepad.viewModel.CreateNoteViewModel

class ChangeToFragment : Fragment(), View.OnClickListener {
    private var defaultText: String = ""

    lateinit var binding: ChangeBlocksBinding

    /**
     * Stays null when no activity is attached at view creation; every use below is null-safe, so
     * taps are then ignored.
     */
    var viewModel: CreateNoteViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootLayout = inflater.inflate(R.layout.change_blocks_fragment, container, false)
        binding = ChangeBlocksBinding.bind(rootLayout)
        if (activity != null) {
            // Scoping to requireActivity() returns the same instance the activity and its other
            // fragments hold, which is what lets the codes sent here reach them.
            viewModel = ViewModelProvider(requireActivity())[CreateNoteViewModel::class.java]
            // Because this observes with viewLifecycleOwner, the observer is removed when the view
            // is destroyed, so a recreated view does not add a second one.
            viewModel!!.currentBlockType.observe(viewLifecycleOwner,
                FunctionObserver(22, ChangeToFragmentListener(this)))
        }
        // All ten buttons share this fragment's onClick, which tells them apart by view id.
        binding.upperTitle.setOnClickListener(this)
        binding.bodyText.setOnClickListener(this)
        binding.numberedList.setOnClickListener(this)
        binding.listTitle.setOnClickListener(this)
        binding.horizontalLine.setOnClickListener(this)
        binding.quoteTitle.setOnClickListener(this)
        binding.moreBlocks.setOnClickListener(this)
        binding.quote.setOnClickListener(this)
        binding.codeBlock.setOnClickListener(this)
        binding.bulletsList.setOnClickListener(this)
        return binding.root
    }

    // Sends the chosen block code, followed by code 15
    private fun sendAction(pos: Int) {
        // The order matters: the block code goes first and 15 second. For example, tapping quote
        // sends 36 and then 15.
        viewModel?.let {
            it.setFolderId(pos)
            it.setFolderId(15)
        }
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so nothing is sent.
        when (v?.id) {
            binding.upperTitle.id -> sendAction(29)
            binding.bodyText.id -> sendAction(30)
            binding.numberedList.id -> sendAction(31)
            binding.listTitle.id -> sendAction(32)
            binding.horizontalLine.id -> sendAction(33)
            binding.quoteTitle.id -> sendAction(34)
            binding.moreBlocks.id -> sendAction(35)
            binding.quote.id -> sendAction(36)
            binding.codeBlock.id -> sendAction(37)
            // This button sends only code 15, with no block code before it.
            binding.bulletsList.id -> viewModel?.setFolderId(15)

        }
    }

}
