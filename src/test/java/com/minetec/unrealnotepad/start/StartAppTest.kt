/*
 * Launches the app through launchApp and checks the first screen. Home shows with the bottom
 * navigation, a stored dark theme applies from the first frame, and back on Home opens an exit
 * sheet whose button finishes the activity. The first test also renders the window with native
 * graphics into a PNG and writes an indented dump of the view tree. Night mode and the stored mode
 * are process-wide, so the theme test restores them in finally.
 */
package com.minetec.unrealnotepad.start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.AppClass
import com.minetec.unrealnotepad.fragment.HomeFragment
import com.minetec.unrealnotepad.helpers.others.PrefManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Starts the app as Android does: the launcher activity found from the manifest's MAIN/LAUNCHER
 * intent. `mvn -B test -Dtest=StartAppTest` leaves target/start/main_screen.png and
 * target/start/main_screen.txt (the view tree of the first screen).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartAppTest {
    // Home builds its list once the settings are read and the notes are queried
    private fun launch() = launchApp { it.findViewById<View>(R.id.emptyState)?.visibility == View.VISIBLE }

    /**
     * Builds one line per view, depth-first in child order, indented two spaces per level, with
     * the simple class name, the id's entry name when it resolves, and "(hidden)" for anything not
     * VISIBLE. For example, a visible FrameLayout with id content at depth 1 gives two spaces,
     * then FrameLayout #content.
     */
    private fun tree(view: View, depth: Int = 0): String {
        // getResourceEntryName throws for an id with no resource entry, and runCatching turns that
        // into no name.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val line = "  ".repeat(depth) + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") +
            (if (view.visibility != View.VISIBLE) " (hidden)" else "") + "\n"
        return line + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).joinToString("") { tree(g.getChildAt(it), depth + 1) } } ?: "")
    }

    @Test
    fun theLauncherOpensHomeWithTheBottomNavigation() {
        val activity = launch()
        val home = activity.supportFragmentManager.findFragmentByTag("Home")
        assertTrue(home is HomeFragment && home.isVisible)
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        // At start the test expects createMenu as the selected item and the five menu titles in
        // this order.
        assertEquals(R.id.createMenu, nav.selectedItemId)
        assertEquals(listOf("Home", "Search", "Folders", "Calendar", "New note"), (0 until nav.menu.size()).map { nav.menu.getItem(it).title.toString() })

        val root = activity.window.decorView.rootView
        // The bitmap takes the root's laid-out size. At xhdpi (2 px per dp), the 360 by 640 dp
        // qualifiers give 720 by 1280 pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory the test runs in.
        val out = File("target/start").apply { mkdirs() }
        File(out, "main_screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        File(out, "main_screen.txt").writeText(tree(root))
        print(tree(root))
    }

    @Test
    fun aStoredDarkThemeIsDarkFromTheFirstStart() {
        val app = ApplicationProvider.getApplicationContext<AppClass>()
        // an earlier test's screens are never destroyed: AppCompat would recreate them for the new night mode
        (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }.get(null) as MutableCollection<*>).clear()
        // The mode is stored before onCreate runs again, so the restart reads it.
        runBlocking { PrefManager.setMode(app, 2) }
        app.onCreate() // the next start of the app reads the stored theme
        try {
            val activity = launch()
            val theme = activity.obtainStyledAttributes(intArrayOf(android.R.attr.windowBackground))
            // Dark is checked through the window background: the drawn color must equal the
            // theme's windowBackground, both read as ColorDrawable.
            assertEquals((theme.getDrawable(0) as ColorDrawable).color, (activity.window.decorView.background as ColorDrawable).color)
            theme.recycle()
        } finally {
            // the night mode and the stored settings are process-wide: later tests start from the system's
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            runBlocking { PrefManager.setMode(app, 0) }
        }
    }

    @Test
    fun backOnHomeOpensTheExitSheetWhoseButtonClosesTheApp() {
        val activity = launch()
        activity.onBackPressedDispatcher.onBackPressed()
        // Idling lets the back callback show the exit sheet before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertTrue(sheet.isShowing)
        sheet.findViewById<View>(R.id.actionButton)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The sheet's action button finishes the activity rather than just dismissing the sheet.
        assertTrue(activity.isFinishing)
    }
}
