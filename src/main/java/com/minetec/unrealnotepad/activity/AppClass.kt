/*
 * Application subclass that holds the shared note and Unsplash repositories and deletes a note's
 * media file only when fewer than two notes still point at it. Startup runs in a fixed order.
 * First it reads the stored theme choice, blocking until it is read. Then it calls
 * super.onCreate(), registers a notification channel on Android O and later, and stores a width
 * derived from the display.
 */
package com.minetec.unrealnotepad.activity

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.net.ConnectivityManager
import android.os.Build
import android.support.v4.media.session.h_2
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.features.unsplash.UnsplashAPI
import com.minetec.unrealnotepad.helpers.others.PrefManager.dataStore
import com.minetec.unrealnotepad.helpers.others.PreferenceFlow
import com.minetec.unrealnotepad.helpers.others.PreferenceProvider
import com.minetec.unrealnotepad.repository.NoteRepository2
import com.minetec.unrealnotepad.repository.UnsplashRepository
import app.notes.ui.ViewUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class AppClass: Application() {

    val createNoteRepository: NoteRepository2 by lazy(LazyThreadSafetyMode.NONE) { NoteRepository2(application = this) }
    /**
     * Exposed as the Lazy wrapper itself, so callers can check isInitialized() or defer creating
     * the repository and its service.
     */
    val unsplashRepository: Lazy<UnsplashRepository> = lazy(LazyThreadSafetyMode.NONE) { UnsplashRepository(unsplashService = UnsplashAPI.service) }

    /**
     * Scratch list reused by every deletion call; it is only cleared and filled while
     * deleteMediaLock is held, so two concurrent calls never mix their counts.
     */
    private val deleteMediaList: MutableList<String> by lazy(LazyThreadSafetyMode.NONE) { mutableListOf() }
    private val deleteMediaLock = Mutex()
    val cm: ConnectivityManager by lazy(LazyThreadSafetyMode.NONE) { applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager }

    /**
     * Runs on the process lifecycle scope with the IO dispatcher, so it returns at once and the
     * deletion can outlive the calling screen.
     */
    fun deleteMediaFile(file: File, path: String) {

        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {

            deleteMediaLock.withLock {
            deleteMediaList.clear()

            val listShort = createNoteRepository.notesDao.getAllNotes()

            if (listShort.isNotEmpty()) {

                // the file is kept while two or more notes still reference it
                for (entity in listShort) {

                    // Notes with no media entry whose path equals the file's absolute path are
                    // skipped.
                    if (!entity.body.any { it.TAG == getString(R.string.txt_media) && it.txtPath == file.absolutePath }) { continue }
                    else {

                        deleteMediaList.add(entity.body.first { it.TAG == getString(R.string.txt_media) && it.txtPath == file.absolutePath }.txtPath)
                        // Counting stops at two; for example, if three notes hold the path, the
                        // loop ends at the second and the file is kept.
                        if (deleteMediaList.size >= 2) { break }
                    }
                }
                // Zero or one reference, usually the note being edited itself, lets the file go.
                if (deleteMediaList.size < 2) {

                    // From Android Q the file is deleted directly; before Q the tree under path is
                    // walked and only the entry equal to file is deleted, and a blank path deletes
                    // nothing.
                    if (ViewUtils.isAndroidQOrLater()) { if (file.exists()) { file.delete() } }

                    else { if (!path.isBlank()) { for (mediaFile in File(path).walk()) { if (file == mediaFile) { mediaFile.delete() } } } }
                }
            }
            else { if (!ViewUtils.isAndroidQOrLater()) { if (!path.isBlank()) { for (mediaFile in File(path).walk()) { if (file == mediaFile) { mediaFile.delete() } } } } else { if (file.exists()) { file.delete() } } }
            }
        }
    }

    override fun onCreate() {
        // Blocks the main thread on the DataStore read so the night mode is fixed before
        // super.onCreate() and before any activity starts.
        runBlocking {

            val data = applicationContext.dataStore.data

            // 0 follows the system theme, 1 forces light, 2 forces dark
            when(PreferenceFlow(data, 10).first()) {

                // Follow-system mode only records the current night bit and leaves the default
                // night mode unchanged; any value other than 0, 1 or 2 changes nothing.
                0 -> { PreferenceProvider.isDarkMode = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES }

                1 -> { PreferenceProvider.isDarkMode = false; AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO) }

                2 -> { PreferenceProvider.isDarkMode = true; AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES) }
            }
        }
        super.onCreate()

        // Notification channels exist only from API 26.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            ChannelSetup.prepareChannel()
            val channel = ChannelSetup.createChannel()

            // Inside apply, this is the channel, so the createNotificationChannel call below
            // registers this configured channel.
            channel.apply {

                ChannelSetup.configureChannel(channel)
                lightColor = getColor(R.color.color_value_FF00)
                ChannelSetup.configureChannelLights(channel)
                ChannelSetup.finishChannelSetup(channel)

                (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(this)
            }
        }

        // Display width in pixels divided by 1.7 and truncated, for example 1080 becomes 635.
        h_2.a_3 = ((Point().also { (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getSize(it) }.x) / 1.7).toInt()
    }
}
