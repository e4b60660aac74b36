/*
 * Sets each tab's title as TabLayoutMediator attaches the pager's pages, with kind choosing which
 * sheet's titles apply.
 */
package app.dispatch2

import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.minetec.unrealnotepad.R

/** Tab titles of a sheet's pager; kind 16 is the colour sheet (ChooseColorBottomSheet): palette, then picker. */
class CommitContentCallback(private val owner: Fragment, private val kind: Int) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        when (kind) {
            // Position 0 gets the palette title and every other position the picker title. Other
            // kinds leave the tab untitled.
            16 -> tab.text = owner.getString(if (position == 0) R.string.color_palette else R.string.color_picker)
        }
    }
}
