/*
 * Inflates a bottom navigation bar and sends item selections to CreateNoteBottomNavNavigation with
 * code 18 and the activity-scoped CreateNoteViewModel. It also observes extraLive so
 * BottomNavIconTintObserver can update the bar's icon tint.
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
import app.layout.binding.DualNavigationBinding
import listeners.CreateNoteBottomNavNavigation

class CreateNoteBottomNav1Fragment : Fragment() {

    lateinit var binding: DualNavigationBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.bottom_nav1, container, false)
        binding = DualNavigationBinding.bind(view)

        // Without an activity, the inflated view is returned with no listener and no observer.
        val activity = this.activity ?: return view
        val viewModel: CreateNoteViewModel = ViewModelProvider(activity)[CreateNoteViewModel::class.java]

        binding.footerReference.setOnItemSelectedListener(CreateNoteBottomNavNavigation(viewModel, 18))
        // The observer is bound to viewLifecycleOwner, so tint updates stop once this view is
        // destroyed.
        viewModel.extraLive.observe(viewLifecycleOwner, BottomNavIconTintObserver(binding)::invoke)

        return binding.root
    }
}
