/*
 * Feeds a ViewPager2 with the given fragments, one page per entry, and can build a folder-icon
 * fragment aimed at the smileys emoji folder. That default fragment receives lis as its listener.
 * lis is FolderIconCallbacks imported under the alias BlockPickerCallbacks, not the
 * BlockPickerCallbacks type used by the other adapters here.
 */
package app.home

import android.os.Environment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.minetec.unrealnotepad.fragment.folderIcon.FileIconsFragment as FolderIconFragment
import java.io.File
import callbacks.FolderIconCallbacks as BlockPickerCallbacks
import androidx.viewpager2.adapter.FragmentStateAdapter as FragmentPageAdapter

class FolderPagerAdapter(
    val folders: List<Fragment>,
    val activity: FragmentActivity,
    val lis: BlockPickerCallbacks
) : FragmentPageAdapter(activity.supportFragmentManager, activity.lifecycle) {

    override fun getItemCount(): Int {
        return folders.size
    }

    override fun createFragment(position: Int): Fragment {
        return if (folders.isNotEmpty()) {
            folders[position]
        } else {
            createDefaultIconFragment(activity)
        }
    }

    /**
     * Building File objects only forms paths and creates nothing on disk. getExternalFilesDir can
     * return null when external storage is unavailable.
     */
    private fun createDefaultIconFragment(activity: FragmentActivity): Fragment {
        val fda = activity.applicationContext
        val dir: File? = fda.getExternalFilesDir("/")
        // Default storage locations; only the smileys path is used below
        File(dir, "/Recordings/")
        File(dir, "/Camera/")
        File(dir, "/Cover/")
        File(dir, "/Backup/")
        File(dir, "/.Temp/")
        File(Environment.getExternalStorageDirectory().absolutePath + "/Unreal Notepad/Backups/")
        File(dir, "/Media/")
        fda.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        fda.getExternalFilesDir(Environment.DIRECTORY_MOVIES)
        File(dir, "/Backups/")
        File(dir, "/Files/")
        File(dir, "/Files/PDF")
        File(dir, "/Files/Docs")
        File(dir, "/Files/XLS")
        File(dir, "/Files/PPT")
        File(dir, "/Files/ZIP")
        File(dir, "/Emoji")
        File(dir, "/Emoji/facebook_emoji.zip")
        // With a null dir, File(null, child) uses the child string on its own, so folderPath would
        // resolve from the filesystem root instead of the app's files folder.
        val smileys = File(dir, "/Emoji/facebook_emoji/smileys/")
        File(dir, "/Emoji/facebook_emoji/activity/")
        File(dir, "/Emoji/facebook_emoji/animals/")
        File(dir, "/Emoji/facebook_emoji/flags/")
        File(dir, "/Emoji/facebook_emoji/foods/")
        File(dir, "/Emoji/facebook_emoji/objects/")
        File(dir, "/Emoji/facebook_emoji/symbols/")
        File(dir, "/Emoji/facebook_emoji/travels/")

        val fragment = FolderIconFragment()
        fragment.folderPath = smileys.absolutePath
        fragment.listener = lis
        return fragment
    }
}
