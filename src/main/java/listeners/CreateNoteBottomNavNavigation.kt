/*
 * Turns a tap on a bottom-bar item into one setFolderId call carrying that item's code; what each
 * code then triggers is decided wherever that value is read, not here.
 */
package listeners

import android.view.MenuItem
import com.google.android.material.navigation.NavigationBarView
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.viewModel.CreateNoteViewModel

/**
 * The editor's bottom navigation: each item sends its action code through the view model's action bus
 * (CreateNoteMenuAction): 13 add blocks, 15 the styles panel, 28 change block, 17 selection mode, 16 hide
 * the keyboard. No item stays checked, so a second tap on the same item acts again.
 */
class CreateNoteBottomNavNavigation(private val viewModel: CreateNoteViewModel, private val kind: Int) :
    NavigationBarView.OnItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // An item id not listed here sends nothing, yet still returns false.
        when (item.itemId) {
            R.id.navAddBlocks -> viewModel.setFolderId(13)
            R.id.navStyles -> viewModel.setFolderId(15)
            R.id.navChangeBlock -> viewModel.setFolderId(28)
            R.id.navSelect -> viewModel.setFolderId(17)
            R.id.navHideKeyboard -> viewModel.setFolderId(16)
        }
        return false
    }
}
