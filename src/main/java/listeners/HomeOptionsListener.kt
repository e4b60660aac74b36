/*
 * Names each emoji tab as TabLayoutMediator builds it.
 */
package listeners

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.fragment.folderIcon.EmojiIconsFragment

/** The emoji page's tabs (kind 20): each tab is named after its emoji category, in the page order. */
class HomeOptionsListener(private val fragment: EmojiIconsFragment, private val kind: Int) :
    TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // position indexes the string array directly: the third page, at position 2, gets the
        // third name, so the array needs an entry for every page.
        tab.text = fragment.resources.getStringArray(R.array.emoji_categories)[position]
    }
}
