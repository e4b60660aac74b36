/*
 * Inflates the note actions panel and gives each control a NoteActionClickListener. Each listener
 * carries the activity-scoped CreateNoteViewModel and a numeric action code. The fragment also
 * observes the view model's noteBg so ActionsBackgroundObserver can restyle the panel.
 */
package com.minetec.unrealnotepad.fragment.createNote

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.viewModel.CreateNoteViewModel
import app.layout.binding.CreateNoteActionsBinding

class CreateNoteActionsFragment : Fragment() {

    lateinit var binding: CreateNoteActionsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.create_note_actions, container, false)
        binding = CreateNoteActionsBinding.bind(v)


        // If the fragment has no activity, the view is returned with no listeners and no observer
        // attached.
        val activity = this.activity ?: return binding.root
        // The activity scope makes this the same view model instance that other fragments in the
        // same activity get.
        val viewModel: CreateNoteViewModel = ViewModelProvider(activity)[CreateNoteViewModel::class.java]

        // Each control gets its own code from 0 to 11, and the listener uses only that code to
        // tell the actions apart.
        binding.dateContainer.setOnClickListener(NoteActionClickListener(viewModel, 0))
        binding.deleteButton.setOnClickListener(NoteActionClickListener(viewModel, 5))

        binding.undo.setOnClickListener(NoteActionClickListener(viewModel, 6))
        binding.redo.setOnClickListener(NoteActionClickListener(viewModel, 7))
        binding.clearFormatting.setOnClickListener(NoteActionClickListener(viewModel, 8))
        binding.cut.setOnClickListener(NoteActionClickListener(viewModel, 9))
        binding.paste.setOnClickListener(NoteActionClickListener(viewModel, 10))
        binding.dragDrop.setOnClickListener(NoteActionClickListener(viewModel, 11))
        binding.blockCount.setOnClickListener(NoteActionClickListener(viewModel, 1))
        binding.sell.setOnClickListener(NoteActionClickListener(viewModel, 2))
        binding.classLabel.setOnClickListener(NoteActionClickListener(viewModel, 3))
        binding.lock.setOnClickListener(NoteActionClickListener(viewModel, 4))

        // Tying the observer to viewLifecycleOwner stops updates once this view is destroyed.
        viewModel.noteBg.observe(viewLifecycleOwner, ActionsBackgroundObserver(this)::invoke)

        return binding.root

    }
}
