/*
 * Attaches the fragment's adapter to the recycler view on request.
 */
package com.minetec.unrealnotepad.fragment

import app.layout.binding.HomeBinding

class LoadListAction(
    private val binding: HomeBinding,
    private val fragment: HomeFragment,
) : (Int) -> Unit {
    override fun invoke(type: Int) {
        // Only type 1 sets the adapter; any other value leaves the recycler view as it is.
        if (type == 1)
            binding.recyclerView.adapter = fragment.adapter
    }
}
