/*
 * Serves a ViewPager2 from a fixed fragment list, where page n is listOfFrags[n] and the list's
 * size is the page count.
 */
package app.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentListAdapter(
    val listOfFrags: List<Fragment>,
    actM: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(actM, lifecycle) {

    override fun getItemCount(): Int {
        return listOfFrags.size
    }

    override fun createFragment(position: Int): Fragment {
        return listOfFrags[position]
    }
}
