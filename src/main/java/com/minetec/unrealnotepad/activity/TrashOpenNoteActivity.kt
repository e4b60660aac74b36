/*
 * Shows a trashed note read-only and lets the user restore it, delete it for good, or close the
 * screen. onCreate applies the saved theme before inflating, reads the Note parcelable from the
 * launching intent into the view model, colors the screen with the note's colors and builds one
 * view per body item into createNoteBodyParent in list order. Tapping any text, checkbox row or
 * image opens the restore dialog. The bottom bar's restore and delete run on Dispatchers.IO and
 * then finish with RESULT_OK. Each voice item owns an ExoPlayer kept in voicePlayers until
 * onDestroy releases it.
 */
package com.minetec.unrealnotepad.activity

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.databinding.ActivityTrashOpenNoteBinding
import com.minetec.unrealnotepad.databinding.TrashCheckboxItemBinding
import com.minetec.unrealnotepad.databinding.TrashNoteImageViewBinding
import com.minetec.unrealnotepad.databinding.TrashVoiceNoteItemBinding
import com.minetec.unrealnotepad.database.entity.Note
import com.bumptech.glide.Glide as GlideApp
import com.minetec.unrealnotepad.helpers.PrefManager
import com.minetec.unrealnotepad.model.NoteDateTime
import com.minetec.unrealnotepad.viewModel.TrashActivityViewModel
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import android.graphics.Typeface
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop

/**
 * Acts as its own bottom-bar listener, registered at the end of onCreate.
 */
class TrashOpenNoteActivity : BaseActivity(), BottomNavigationView.OnNavigationItemSelectedListener {

    lateinit var binding: ActivityTrashOpenNoteBinding
    lateinit var viewModel: TrashActivityViewModel
    /**
     * Holds one player per voice item built in onCreate; onDestroy releases and clears them all.
     */
    private val voicePlayers = mutableListOf<ExoPlayer>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The saved theme and text size must be applied before the views are inflated
        runBlocking {
            // Reads only the first emitted value; a null leaves the theme from the manifest, so
            // the light or dark choice depends on the stored preference.
            when(PrefManager.getMode(applicationContext).first()) {
                false -> { setTheme(R.style.LightAppTheme) }
                true -> { setTheme(R.style.DarkAppTheme) }
                else -> { }
            }
            // Applied after the mode theme; only the values 0 to 4 map to a size style, and any
            // other value keeps the sizes the earlier theme gives.
            when(PrefManager.getTextSize(applicationContext).first()) {
                0 -> { setTheme(R.style.textSize0) }
                1 -> { setTheme(R.style.textSize1) }
                2 -> { setTheme(R.style.textSize2) }
                3 -> { setTheme(R.style.textSize3) }
                4 -> { setTheme(R.style.textSize4) }
                else -> { }
            }
        }


        // Called only after setTheme, because the theme must be chosen before the activity's
        // window and views are created.
        super.onCreate(savedInstanceState)
        // The note body's text size attribute, which no app theme sets.
        theme.applyStyle(R.style.TrashNoteBody, false)
        this.binding = ActivityTrashOpenNoteBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The view model outlives configuration changes, and the nav bar and restore dialog read
        // currentNote from it.
        this.viewModel = ViewModelProvider(this).get(TrashActivityViewModel::class.java)

        val intent = intent
        if(intent != null){
            viewModel.apply {
                val temp = intent.getParcelableExtra<Note>(getString(R.string.note))
                // Stored even when null; every later restore or delete path dereferences
                // currentNote with !!, so those paths need a note to have arrived.
                currentNote = temp
                var bg: Int? = null
                // Without a note nothing is colored or built and the layout keeps its defaults.
                if(temp != null){
                    bg = temp.noteBg.color
                    color = temp.responseColor
                    // Both colors must be non-null here; the !! makes a missing color end onCreate
                    // with a NullPointerException.
                    val bg = bg!!
                    val textCol = color!!
                    val window = window
                    // The status bar takes the note's background so the top of the screen matches
                    // the scroll view and the nav bar.
                    window.statusBarColor = bg
                    binding.apply {
                        trashCreateNoteScrollview.setBackgroundColor(bg)
                        trashCreateNoteNavBar.setBackgroundColor(bg)
                        createNoteDate.setTextColor(textCol)
                        title.setTextColor(textCol)
                        trashGoBack.setColorFilter(textCol)
                        // Tints the bar icons with the text color so they stay readable on the
                        // note's background.
                        trashCreateNoteNavBar.itemIconTintList =
                            ColorStateList.valueOf(textCol)
                    }
                    stamp = NoteDateTime(temp.date, temp.time)
                    // Produces "<date> at <time>" from the NoteDateTime fields.
                    val date = "${stamp.date} at ${stamp.time}"
                    binding.apply {
                        createNoteDate.text = date
                        title.setText(temp.title)
                        val list = temp.body
                        // An empty body leaves createNoteBodyParent with no children, so only the
                        // date and title show.
                        if(list.isNotEmpty()){
                            list.forEach { body ->
                                if(body.TAG == getString(R.string.R)){
                                    // For this tag txtPath holds HTML markup, not a file path; the
                                    // !! requires it to be present.
                                    val txt = body.txtPath!!
                                    val layoutM = LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT)
                                    val tvBody = TextView(this@TrashOpenNoteActivity)
                                    tvBody.layoutParams = layoutM
                                    tvBody.background = null
                                    tvBody.gravity = Gravity.START
                                    // Inter regular is not among the app's resources.
                                    tvBody.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
                                    tvBody.setTextColor(color!!)
                                    val typedValue = TypedValue()
                                    // Resolves the body text size from the theme, which depends on
                                    // the TrashNoteBody style applied after super.onCreate.
                                    theme.resolveAttribute(R.attr.createNoteBody, typedValue, true)
                                    // A nonzero resourceId means the attribute refers to a
                                    // dimension resource, which is read by id; otherwise the
                                    // attribute's raw data value is passed as the id.
                                    val size = if(typedValue.resourceId != 0){
                                            resources.getDimensionPixelSize(typedValue.resourceId)
                                        } else {
                                            resources.getDimensionPixelSize(typedValue.data)
                                        }
                                    // The size is already in pixels, so COMPLEX_UNIT_PX stops the
                                    // TextView from scaling it again.
                                    tvBody.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
                                    val spacing = resources.getDimensionPixelSize(
                                        R.dimen.body_line_spacing).toFloat()
                                    val metrics = resources.displayMetrics
                                    // applyDimension with COMPLEX_UNIT_PX returns the value
                                    // unchanged, so a spacing dimen of 8px adds 8px per line,
                                    // while the multiplier 1f keeps the font's own line height.
                                    tvBody.setLineSpacing(
                                        TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_PX, spacing, metrics), 1f)
                                    tvBody.text = Html.fromHtml(txt, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)
                                    // The text cannot be edited here; a tap offers to restore the
                                    // note instead.
                                    tvBody.setOnClickListener {
                                        showRestoreNoteDialog(this@TrashOpenNoteActivity)
                                    }
                                    binding.createNoteBodyParent.addView(tvBody)
                                } else if (body.TAG == getString(R.string.C)){
                                    val txt = body.txtPath!!
                                    val checked = body.checked
                                    val inflater = layoutInflater
                                    // attachToRoot is false so the returned view is the row
                                    // itself, which bind needs; the parent only supplies layout
                                    // params, and the row is attached once at addView below.
                                    val view = inflater.inflate(
                                        R.layout.trash_checkbox_item,
                                        binding.createNoteBodyParent,
                                        false
                                    )
                                    TrashCheckboxItemBinding.bind(view).apply {
                                        // The box shows the stored state; no listener is added, so
                                        // a change made on screen is never saved.
                                        checkbox.isChecked = checked
                                        checkboxEditText.text = Html.fromHtml(
                                            txt,
                                            Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH
                                        )
                                        checkboxEditText.setTextColor(color!!)
                                        checkboxEditText.setOnClickListener {
                                            showRestoreNoteDialog(this@TrashOpenNoteActivity)
                                        }
                                    }
                                    binding.createNoteBodyParent.addView(view)
                                } else if(body.TAG == getString(R.string.I)){
                                    val txt = body.txtPath!!
                                    // Any path containing the MP4 string is treated as a video:
                                    // the same image holder is used, but dimmed with a play
                                    // marker.
                                    if(txt.contains(getString(R.string.MP4))){
                                        addImageView(body.txtPath!!, true)
                                    } else {
                                        addImageView(body.txtPath!!, false)
                                    }
                                } else if (body.TAG == getString(R.string.A)){
                                    val title = body.audioTitle
                                    val txt = body.txtPath!!
                                    val audioFile = File(txt)
                                    // A missing audio file is skipped without a placeholder, so
                                    // that item simply does not appear.
                                    if(audioFile.exists()){
                                        val inflater = layoutInflater
                                        val view = inflater.inflate(
                                            R.layout.trash_voice_note_item,
                                            binding.createNoteBodyParent,
                                            false
                                        )
                                        TrashVoiceNoteItemBinding.bind(view).apply {
                                            // A blank title leaves the title view at the layout's
                                            // own visibility.
                                            if(title.isNotBlank()){
                                                voiceNoteTitle.text = title
                                                voiceNoteTitle.visibility = View.VISIBLE
                                            }

                                            // From API 24 a content URI is built through
                                            // FileProvider, whose authority is the package name
                                            // plus the provider string; older versions use a plain
                                            // file URI.
                                            val uri = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                FileProvider.getUriForFile(
                                                    this@TrashOpenNoteActivity,
                                                    "com.minetec.unrealnotepad" +
                                                            getString(R.string.provider),
                                                    audioFile!!
                                                )
                                            } else {
                                                Uri.fromFile(audioFile)
                                            }

                                            val player = ExoPlayer.Builder(this@TrashOpenNoteActivity).build()
                                            // Registered before any error can occur later in this
                                            // block, so onDestroy releases the player even if this
                                            // item fails to finish building.
                                            this@TrashOpenNoteActivity.voicePlayers.add(player)
                                            voiceNoteView.player = player
                                            // The factory reads both content and file URIs, so
                                            // either branch of the URI choice plays.
                                            val dataSourceFactory = DefaultDataSourceFactory(
                                                this@TrashOpenNoteActivity, Util.getUserAgent(this@TrashOpenNoteActivity,
                                                    getString(R.string.app_name)))
                                            val sourceFactory = ProgressiveMediaSource.Factory(dataSourceFactory)
                                            val source = sourceFactory.createMediaSource(MediaItem.fromUri(uri))

                                            // Prepares the media so duration and controls are
                                            // ready, while playWhenReady false keeps it silent
                                            // until the user presses play in voiceNoteView.
                                            player.prepare(source)
                                            player.playWhenReady = false
                                        }
                                        binding.createNoteBodyParent.addView(view)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }


        binding.apply {

            // Back closes without setting a result, so the caller sees the default result.
            trashGoBack.setOnClickListener {
                finish()
            }

            trashCreateNoteNavBar.setOnNavigationItemSelectedListener(this@TrashOpenNoteActivity)
        }
    }


    /**
     * Always returns true, so any tapped item is shown as selected before the screen closes.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.restore_trash_notes -> {
                // Not cancelable, so only Cancel or OK closes it; the message confirms the
                // restore.
                val dialog = MaterialAlertDialogBuilder(this, R.style.MyRounded_MaterialComponents_MaterialAlertDialog
                ).setTitle(getString(R.string.RestoreNote)
                ).setMessage(getString(R.string.note_restored)
                ).setPositiveButton(getString(R.string.OK)
                ) { di, _ ->
                    lifecycleScope.launch(Dispatchers.IO) {
                        // Restores by id on the IO dispatcher; the activity finishes right after
                        // launching this without waiting for it.
                        viewModel.restoreNote(viewModel.currentNote!!.id)
                    }
                    // RESULT_OK is set before finish so the launching screen receives it together
                    // with the same intent.
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }.setNegativeButton(getString(R.string.Cancel)
                ) { dialog, _ ->
                    dialog.dismiss()
                }.create()
                dialog.setCancelable(false)
                dialog.show()

            }
            R.id.delete_trash_notes -> {
                val dialog = MaterialAlertDialogBuilder(this, R.style.MyRounded_MaterialComponents_MaterialAlertDialog
                ).setTitle(getString(R.string.DeleteNote)
                ).setMessage(getString(R.string.delete_note_permanently)
                ).setPositiveButton(getString(R.string.Yes)
                ){ dialog, _ ->
                    lifecycleScope.launch(Dispatchers.IO) {
                        // Unlike restore, delete is handed the whole Note object rather than its
                        // id.
                        viewModel.deleteNote(viewModel.currentNote!!)
                    }
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }.setNegativeButton(getString(R.string.No)
                ){ dialog, _ ->
                    dialog.dismiss()
                }.create()
                dialog.setCancelable(false)
                dialog.show()
            }
            // This item changes nothing in the database; it only closes with RESULT_OK.
            R.id.trash_new_note -> {
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
        return true
    }

    /**
     * Players are released before super.onDestroy so their playback resources are freed while the
     * activity still exists; clearing the list drops the released players.
     */
    override fun onDestroy() {
        voicePlayers.forEach { it.release() }
        voicePlayers.clear()
        super.onDestroy()
    }

    companion object {
        /**
         * Lives in the companion, so it takes the activity explicitly to reach its view model,
         * lifecycle scope and intent; it runs the same restore as the bottom bar, but with a
         * message saying the note cannot be edited.
         */
        private fun showRestoreNoteDialog(activity: TrashOpenNoteActivity) {
            val dialog = MaterialAlertDialogBuilder(activity, R.style.MyRounded_MaterialComponents_MaterialAlertDialog
            ).setTitle(activity.getString(R.string.RestoreNote)
            ).setMessage(activity.getString(R.string.cant_edit)
            ).setPositiveButton(activity.getString(R.string.Restore)
            ){ _, _ ->
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    activity.viewModel.restoreNote(activity.viewModel.currentNote!!.id)
                }
                activity.setResult(Activity.RESULT_OK, activity.intent)
                activity.finish()
            }.setNegativeButton(activity.getString(R.string.Cancel)
            ){ dialog, _ ->
                dialog.dismiss()
            }.create()
            dialog.setCancelable(false)
            dialog.show()
        }
    }

    /**
     * Silently skips files that no longer exist, so a deleted attachment leaves no gap or error
     * view.
     */
    private fun addImageView(txtPath: String, isVideo: Boolean) {
        val file = File(txtPath)
        if(file.exists()){
            val inflater = layoutInflater
            val view1 = inflater.inflate(R.layout.trash_note_image_view, binding.createNoteBodyParent, false)
            TrashNoteImageViewBinding.bind(view1).apply{
                // Crops to fill the holder, then rounds its corners by the image_round_corners
                // dimen; skipping the memory cache makes each load come from the disk cache or the
                // file, while ALL stores both the source and the transformed result on disk.
                GlideApp.with(this@TrashOpenNoteActivity
                ).load(txtPath
                ).transform(CenterCrop(),
                    RoundedCorners(resources.getDimensionPixelSize(R.dimen.image_round_corners))
                ).skipMemoryCache(true
                ).diskCacheStrategy(DiskCacheStrategy.ALL
                ).into(imgHolder)
                // Like the text items, a tap on an image offers restore rather than opening the
                // media.
                imgHolder.setOnClickListener {
                    showRestoreNoteDialog(this@TrashOpenNoteActivity)
                }
                if(isVideo){
                    // An alpha of 85 out of 255 lays about one third black over the thumbnail, so
                    // the play marker stands out.
                    imgHolder.setColorFilter(Color.argb(85, 0, 0, 0))
                    playVideo.visibility = View.VISIBLE
                }
            }
            binding.createNoteBodyParent.addView(view1)
        }
    }


}
