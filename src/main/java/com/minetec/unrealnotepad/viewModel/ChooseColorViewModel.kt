/*
 * Backs a color-picker screen. On construction it gets the DAO from NotesDatabase and stores it in
 * a helper object, and each method casts it back to use it. A dark-mode flag drives the colors
 * LiveData, which switches between two DAO queries. Adding one color, replacing all colors with
 * 100 preset rows, and counting rows all run in viewModelScope. The last two report back through
 * callbacks on the main dispatcher. The init block stores the DAO before any method or the colors
 * lambda can run, so callers need no setup order.
 */
package com.minetec.unrealnotepad.viewModel

import android.app.Application
import android.graphics.Color
import app.data.PaletteColor
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.f_2
import com.minetec.unrealnotepad.database.NotesDatabase
import com.minetec.unrealnotepad.database.entity.PinnedColors
import dao.ReminderDao as BackupViewHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The Application argument is used only in init, to open the database, so the view model holds no
 * activity context.
 */
class ChooseColorViewModel(application: Application) : AndroidViewModel(application) {

    // Holds the colors DAO in its field b
    private val repository: f_2 = f_2(4)

    init {
        // getDatabase receives the application itself rather than a screen's context, so the
        // database reference does not tie this view model to a single activity.
        val database: NotesDatabase = NotesDatabase.getDatabase(application)
        val reminderDao = database.reminderDao()
        // Property initializers and init blocks run in source order. So repository already exists
        // here, and this store happens before any reader of b.
        repository.b = reminderDao
    }

    /**
     * Starts with no value, so colors emits nothing until the screen posts true or false.
     */
    val darkMode : MutableLiveData<Boolean> = MutableLiveData()
    /**
     * The switchMap lambda must return LiveData, so both DAO queries are LiveData. Each new
     * darkMode value drops the previous query source and observes the chosen one. For example,
     * posting false and then true shows the light query's rows, then the dark query's rows.
     */
    val colors = darkMode.switchMap {
        // The cast only works because init stored the reminderDao() result in b. The same cast is
        // repeated in every method below.
        val dao = repository.b as BackupViewHolder
        if (it)
            dao.queryColorsDark
        else
            dao.queryColorsLight
    }

    /**
     * Fire-and-forget insert: nothing is returned and no callback runs, so the screen sees the new
     * row only through a query it observes.
     */
    fun addColor(color: Int) {
        viewModelScope.launch {
            val dao = repository.b as BackupViewHolder
            // The first argument is 0 here, while the preset rows use 1 to 100. The fourth
            // argument, true, is passed only here; preset rows leave it at the constructor's
            // default.
            dao.insert(PinnedColors(0, color, false, true))
        }
    }

    val colorList = ArrayList<PinnedColors>()
    /**
     * Replaces the stored colors with a fixed list of 100 rows and then calls onComplete. The
     * local list built here is what gets inserted, not the colorList property.
     */
    fun clearAndInsertColors(onComplete: () -> Unit) {
        viewModelScope.launch {
            val dao = repository.b as BackupViewHolder
            // Runs before the inserts, in the same coroutine, so the presets are written after
            // this call returns.
            dao.deleteAllColors()
            val colorList = ArrayList<PinnedColors>()
            colorList.clear()
            // Rows 1 to 50 pass false as the third argument. Color.rgb packs an opaque ARGB int;
            // for example, rgb(30, 34, 37) gives 0xFF1E2225.
            colorList.add(PinnedColors(1, Color.BLACK, false))
            colorList.add(PinnedColors(2, Color.rgb(30, 34, 37), false))
            colorList.add(PinnedColors(3, Color.rgb(97, 104, 112), false))
            colorList.add(PinnedColors(4, Color.rgb(140, 145, 151), false))
            colorList.add(PinnedColors(5, Color.rgb(159, 164, 170), false))
            colorList.add(PinnedColors(6, Color.rgb(25, 34, 43), false))
            colorList.add(PinnedColors(7, Color.rgb(65, 83, 105), false))
            colorList.add(PinnedColors(8, Color.rgb(101, 116, 135), false))
            colorList.add(PinnedColors(9, Color.rgb(130, 146, 162), false))
            colorList.add(PinnedColors(10, Color.rgb(160, 178, 198), false))
            colorList.add(PinnedColors(11, Color.rgb(104, 1, 136), false))
            colorList.add(PinnedColors(12, Color.rgb(150, 0, 195), false))
            colorList.add(PinnedColors(13, Color.rgb(196, 1, 255), false))
            colorList.add(PinnedColors(14, Color.rgb(237, 0, 203), false))
            colorList.add(PinnedColors(15, Color.rgb(254, 0, 160), false))
            colorList.add(PinnedColors(16, Color.rgb(1, 1, 91), false))
            colorList.add(PinnedColors(17, Color.rgb(1, 0, 154), false))
            colorList.add(PinnedColors(18, Color.rgb(3, 0, 255), false))
            colorList.add(PinnedColors(19, Color.rgb(87, 0, 255), false))
            colorList.add(PinnedColors(20, Color.rgb(143, 0, 255), false))
            colorList.add(PinnedColors(21, Color.rgb(0, 51, 130), false))
            colorList.add(PinnedColors(22, Color.rgb(1, 74, 189), false))
            colorList.add(PinnedColors(23, Color.rgb(0, 101, 255), false))
            colorList.add(PinnedColors(24, Color.rgb(0, 134, 255), false))
            colorList.add(PinnedColors(25, Color.rgb(0, 157, 254), false))
            colorList.add(PinnedColors(26, Color.rgb(0, 80, 99), false))
            colorList.add(PinnedColors(27, Color.rgb(0, 133, 164), false))
            colorList.add(PinnedColors(28, Color.rgb(0, 185, 229), false))
            colorList.add(PinnedColors(29, Color.rgb(0, 200, 210), false))
            colorList.add(PinnedColors(30, Color.rgb(0, 212, 200), false))
            colorList.add(PinnedColors(31, Color.rgb(0, 103, 68), false))
            colorList.add(PinnedColors(32, Color.rgb(0, 159, 105), false))
            colorList.add(PinnedColors(33, Color.rgb(1, 202, 134), false))
            colorList.add(PinnedColors(34, Color.rgb(0, 219, 53), false))
            colorList.add(PinnedColors(35, Color.rgb(125, 216, 1), false))
            colorList.add(PinnedColors(36, Color.rgb(31, 75, 0), false))
            colorList.add(PinnedColors(37, Color.rgb(47, 111, 0), false))
            colorList.add(PinnedColors(38, Color.rgb(65, 156, 1), false))
            colorList.add(PinnedColors(39, Color.rgb(115, 173, 0), false))
            colorList.add(PinnedColors(40, Color.rgb(151, 179, 0), false))
            colorList.add(PinnedColors(41, Color.rgb(122, 0, 41), false))
            colorList.add(PinnedColors(42, Color.rgb(186, 0, 63), false))
            colorList.add(PinnedColors(43, Color.rgb(239, 5, 42), false))
            colorList.add(PinnedColors(44, Color.rgb(254, 0, 0), false))
            colorList.add(PinnedColors(45, Color.rgb(254, 72, 48), false))
            colorList.add(PinnedColors(46, Color.rgb(134, 77, 0), false))
            colorList.add(PinnedColors(47, Color.rgb(191, 110, 3), false))
            colorList.add(PinnedColors(48, Color.rgb(255, 146, 1), false))
            colorList.add(PinnedColors(49, Color.rgb(255, 170, 1), false))
            colorList.add(PinnedColors(50, Color.rgb(248, 189, 0), false))

            // Rows 51 to 100 pass true as the third argument, and ids stay unique across both
            // groups. rgb(255, 146, 1) appears twice, as ids 48 and 98, differing only in id and
            // flag.
            colorList.add(PinnedColors(51, Color.WHITE, true))
            colorList.add(PinnedColors(52, Color.rgb(244, 244, 244), true))
            colorList.add(PinnedColors(53, Color.rgb(200, 200, 202), true))
            colorList.add(PinnedColors(54, Color.rgb(144, 148, 151), true))
            colorList.add(PinnedColors(55, Color.rgb(111, 116, 120), true))
            colorList.add(PinnedColors(56, Color.rgb(230, 245, 252), true))
            colorList.add(PinnedColors(57, Color.rgb(195, 209, 222), true))
            colorList.add(PinnedColors(58, Color.rgb(171, 189, 201), true))
            colorList.add(PinnedColors(59, Color.rgb(138, 154, 169), true))
            colorList.add(PinnedColors(60, Color.rgb(90, 112, 126), true))
            colorList.add(PinnedColors(61, Color.rgb(250, 232, 254), true))
            colorList.add(PinnedColors(62, Color.rgb(236, 178, 255), true))
            colorList.add(PinnedColors(63, Color.rgb(222, 118, 255), true))
            colorList.add(PinnedColors(64, Color.rgb(255, 117, 236), true))
            colorList.add(PinnedColors(65, Color.rgb(254, 116, 202), true))
            colorList.add(PinnedColors(66, Color.rgb(222, 222, 255), true))
            colorList.add(PinnedColors(67, Color.rgb(207, 202, 255), true))
            colorList.add(PinnedColors(68, Color.rgb(171, 168, 255), true))
            colorList.add(PinnedColors(69, Color.rgb(194, 168, 255), true))
            colorList.add(PinnedColors(70, Color.rgb(227, 169, 254), true))
            colorList.add(PinnedColors(71, Color.rgb(187, 223, 255), true))
            colorList.add(PinnedColors(72, Color.rgb(131, 197, 255), true))
            colorList.add(PinnedColors(73, Color.rgb(0, 148, 254), true))
            colorList.add(PinnedColors(74, Color.rgb(64, 165, 255), true))
            colorList.add(PinnedColors(75, Color.rgb(84, 189, 255), true))
            colorList.add(PinnedColors(76, Color.rgb(195, 243, 255), true))
            colorList.add(PinnedColors(77, Color.rgb(133, 232, 255), true))
            colorList.add(PinnedColors(78, Color.rgb(39, 215, 255), true))
            colorList.add(PinnedColors(79, Color.rgb(0, 242, 254), true))
            colorList.add(PinnedColors(80, Color.rgb(0, 240, 227), true))
            colorList.add(PinnedColors(81, Color.rgb(209, 255, 244), true))
            colorList.add(PinnedColors(82, Color.rgb(140, 247, 219), true))
            colorList.add(PinnedColors(83, Color.rgb(0, 255, 185), true))
            colorList.add(PinnedColors(84, Color.rgb(0, 255, 86), true))
            colorList.add(PinnedColors(85, Color.rgb(120, 255, 0), true))
            colorList.add(PinnedColors(86, Color.rgb(239, 255, 210), true))
            colorList.add(PinnedColors(87, Color.rgb(214, 255, 137), true))
            colorList.add(PinnedColors(88, Color.rgb(164, 255, 1), true))
            colorList.add(PinnedColors(89, Color.rgb(212, 255, 0), true))
            colorList.add(PinnedColors(90, Color.rgb(232, 255, 139), true))
            colorList.add(PinnedColors(91, Color.rgb(255, 213, 223), true))
            colorList.add(PinnedColors(92, Color.rgb(255, 152, 173), true))
            colorList.add(PinnedColors(93, Color.rgb(255, 62, 106), true))
            colorList.add(PinnedColors(94, Color.rgb(255, 91, 90), true))
            colorList.add(PinnedColors(95, Color.rgb(255, 113, 81), true))
            colorList.add(PinnedColors(96, Color.rgb(254, 233, 204), true))
            colorList.add(PinnedColors(97, Color.rgb(254, 195, 117), true))
            colorList.add(PinnedColors(98, Color.rgb(255, 146, 1), true))
            colorList.add(PinnedColors(99, Color.rgb(255, 168, 0), true))
            colorList.add(PinnedColors(100, Color.rgb(254, 189, 0), true))

            // Insertar los colores en la base de datos
            dao.insertAll(colorList)
            // The callback runs on the main thread only after insertAll has returned, so
            // onComplete can touch views.
            withContext(Dispatchers.Main) {
                onComplete()  // Ejecutar el callback después de insertar los colores
            }
        }
    }

    /**
     * Reports whether countDefaultColor returns any rows, through the callback rather than a
     * return value. The result arrives asynchronously, after this method has returned.
     */
    fun newColorSetExists(callback: (Boolean) -> Unit) {
        viewModelScope.launch {
            val dao = repository.b as BackupViewHolder
            val count = dao.countDefaultColor()
            // A count of 0 gives false; 1 or more, for example 3, gives true.
            val exists = count > 0
            // Switches to the main dispatcher before calling back, so the caller can update the UI
            // directly with the result.
            withContext(Dispatchers.Main) {
                callback(exists)
            }
        }
    }

    // The palette's rows (PaletteColorFragment): section titles and swatches, rebuilt on each list.
    val colorViewList = ArrayList<PaletteColor>()
}
