/*
 * Drives the Folders tab under Robolectric to create folders whose icons come from the Emojis tab
 * of the icon sheet, then checks the stored icon paths and how the tiles draw them. showTab hosts
 * a FolderFragment on a FolderScreen and waits until the list holds its seven fixed rows plus one
 * row per folder, with the banner row at position 6 bound. newFolder then walks the banner click,
 * the name dialog, the icon sheet, the Emojis tab, an optional pack download, a category tab and
 * its first image, and finally saves. The test calls newFolder twice in order: only the first call
 * downloads, and the second relies on the pack already being on disk.
 */
package com.minetec.unrealnotepad.fragment.folders

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.data.FolderData
import com.google.android.material.tabs.TabLayout
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.FolderScreen
import com.minetec.unrealnotepad.fragment.FolderFragment
import com.minetec.unrealnotepad.fragment.folderIcon.EmojiIconsFragment
import com.minetec.unrealnotepad.fragment.folderIcon.FileIconsFragment
import com.minetec.unrealnotepad.fragment.folderIcon.IconPickerSheet
import com.minetec.unrealnotepad.database.entity.Folders
import com.minetec.unrealnotepad.repository.DatabaseTestRule
import com.minetec.unrealnotepad.repository.FoldersRepository
import kotlinx.coroutines.runBlocking
import com.minetec.unrealnotepad.viewModel.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetwork

/** The folder dialog's icon picker, Emojis tab: the emoji pack is downloaded (the Storage stand-in's zip), then its images are picked. */
@RunWith(RobolectricTestRunner::class)
class FolderIconPickerTest {
    /**
     * Supplies db.app, the application the repository and the connectivity service are taken from.
     */
    @get:Rule
    val db = DatabaseTestRule()

    /**
     * Returns the tab only after both waits pass; for example, showTab(1) waits for 7 + 1 = 8
     * items, then for a bound holder at position 6, which newFolder needs for its banner click.
     */
    private fun showTab(folders: Int) = FolderFragment().also { tab ->
        val screen = Robolectric.buildActivity(FolderScreen::class.java).setup().get()
        screen.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        waitFor { tab.adapter.itemCount == 7 + folders }
        waitFor { tab.binding.list.findViewHolderForAdapterPosition(6) != null }
    }

    /** A new folder `name` from the tab's banner, its icon the first image of emoji category tab `category`. */
    private fun newFolder(tab: FolderFragment, name: String, category: Int, download: Boolean) {
        // The activity is kept because the icon sheet and the image pages are found in its
        // fragment manager, not in the tab's.
        val screen: FragmentActivity = tab.requireActivity()
        tab.binding.list.findViewHolderForAdapterPosition(6)!!.itemView.findViewById<View>(R.id.image_view_banner_picture).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.folderName)!!.setText(name)
        // faceCard opens the IconPickerSheet; the wait for a resumed sheet makes sure its view and
        // tab layout exist before single() and requireView() run.
        dialog.findViewById<View>(R.id.faceCard)!!.performClick()
        waitFor { screen.supportFragmentManager.fragments.any { it is IconPickerSheet && it.isResumed } }
        val sheet = screen.supportFragmentManager.fragments.filterIsInstance<IconPickerSheet>().single()
        sheet.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        waitFor { sheet.childFragmentManager.fragments.any { it is EmojiIconsFragment && it.isResumed } }
        val emojis = sheet.childFragmentManager.fragments.filterIsInstance<EmojiIconsFragment>().single()
        // When the pack is missing, the container is visible. Once at least three network
        // callbacks are registered, each is sent onAvailable, so none is left unnotified. After
        // viewModel.selectionMode turns true, the footer's appButton is clicked.
        if (download) {
            assertEquals(View.VISIBLE, emojis.binding.container.visibility)
            val manager = db.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            waitFor { shadowOf(manager).networkCallbacks.size >= 3 }
            shadowOf(manager).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
            waitFor { emojis.viewModel.selectionMode }
            emojis.binding.footer.findViewById<Button>(R.id.appButton).performClick()
        }
        // Eight category tabs with an adapter set is the state both paths reach: after the
        // download in the first call, or at once in the second.
        waitFor { emojis.binding.pager.adapter != null && emojis.binding.tabs.tabCount == 8 }
        emojis.binding.tabs.getTabAt(category)!!.select()
        // The expected page path is built from the tab's lowercased title; category 0 gives the
        // smileys folder that the first assertion checks.
        val folder = emojis.paths.emojiDir.absolutePath + "/facebook_emoji/" + emojis.binding.tabs.getTabAt(category)!!.text.toString().lowercase()
        waitFor { screen.supportFragmentManager.fragments.any { it is FileIconsFragment && it.isResumed && it.folderPath == folder } }
        // the pages stand in the activity's fragment manager (FolderPagerAdapter): the newest is this picker's
        val page = screen.supportFragmentManager.fragments.filterIsInstance<FileIconsFragment>().last { it.isResumed && it.folderPath == folder }
        // The list is measured and laid out by hand at 1080x1920 so that position 0 gets a view
        // holder; without this, !! would throw.
        page.binding.list.apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        page.binding.list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Picking an image removes the sheet; only then is the dialog's updateIconType button
        // pressed to save the folder with that icon.
        waitFor { !sheet.isAdded }
        dialog.findViewById<Button>(R.id.updateIconType)!!.performClick()
    }

    /**
     * single() throws if no folder, or more than one, has that name, so duplicate names fail the
     * test.
     */
    private fun FolderFragment.icon(name: String) = (adapter.items.single { (it as FolderData).folderName == name } as FolderData).folderIcon

    @Test
    fun anEmojiFromTheDownloadedPackAndAnImageOfAnotherCategoryBecomeFolderIconsShownOnTheTiles() {
        // One folder already exists, so showTab(1) expects 8 items; each new folder adds one row:
        // 8, then 9, then 10.
        runBlocking { FoldersRepository(db.app).addFolder(Folders(0, "Alpha", modifiedTime = "")) }
        val tab = showTab(1)
        newFolder(tab, "Fun", 0, download = true)
        waitFor { tab.adapter.itemCount == 9 }
        // The actual path is passed as the message, so a failed suffix check prints it.
        assertTrue(tab.icon("Fun"), tab.icon("Fun").endsWith("/Emoji/facebook_emoji/smileys/3.png"))
        newFolder(tab, "Pets", 1, download = false)
        waitFor { tab.adapter.itemCount == 10 }
        assertTrue(tab.icon("Pets"), tab.icon("Pets").endsWith("/Emoji/facebook_emoji/animals/1.png"))

        // A second tab with three folders reads them back from the database; each new tile must
        // show folderTileImage and hide folderTileEmoji.
        val again = showTab(3)
        for (at in listOf("Fun", "Pets").map { name -> again.adapter.items.indexOfFirst { (it as FolderData).folderName == name } }) {
            waitFor { again.binding.list.findViewHolderForAdapterPosition(at) != null }
            val tile = again.binding.list.findViewHolderForAdapterPosition(at)!!.itemView
            assertEquals(View.VISIBLE, tile.findViewById<View>(R.id.folderTileImage).visibility)
            assertEquals(View.GONE, tile.findViewById<View>(R.id.folderTileEmoji).visibility)
        }
    }
}
