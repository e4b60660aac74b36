/*
 * Hosts a doodle canvas inside the note editor. The user picks one of five brushes and a colour,
 * draws, undoes and redoes strokes, and can load a picture as the background. On Done the layers
 * are flattened into a JPEG, its path is handed to callback, and the fragment removes itself.
 * Brush setup waits for a delayed post after the view is built, so until then brushSettings is
 * uninitialised and the brush and colour handlers return early. Undo and redo swap region
 * snapshots between the drawing view's two action stacks, and updateUndoRedoButtons keeps Undo,
 * Redo and Done in step with those stacks.
 */
package com.minetec.unrealnotepad.fragment

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageDecoder
import android.graphics.PorterDuff
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.transition.ChangeBounds
import android.transition.Fade
import android.transition.Transition
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import animation.SpringAnimator
import brush.BrushSettings
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.CreateNoteActivity
import com.minetec.unrealnotepad.fragment.chooseColor.ChooseColorBottomSheet
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.minetec.unrealnotepad.rebound.SpringAnimationTypeNormal
import com.minetec.unrealnotepad.viewModel.SensitivityViewModel
import app.layout.binding.DoodleBinding
import history.ActionItem
import callbacks.BlockPickerCallbacks
import listeners.NoteEditorListener
import org.json.JSONException
import org.json.JSONObject
import app.notes.ui.ViewUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * Acts as the click listener for all ten toolbar buttons. It is also the BlockPickerCallbacks
 * listener given to ChooseColorBottomSheet, so colour picks come back through onColorSelected.
 */
class DoodleFragment: Fragment(), View.OnClickListener, BlockPickerCallbacks {
    lateinit var binding: DoodleBinding
    /**
     * Set from the host in onAttach. Later code casts it further to CreateNoteActivity to reach
     * its viewModel, so any other host makes those casts throw.
     */
    private lateinit var listenr: NoteEditorListener
    /**
     * Taken from the drawing view in the delayed setup. It stays uninitialised for about a second
     * after onCreateView, which is why selectBrush and the colour button check isInitialized.
     */
    lateinit var brushSettings: BrushSettings
    /**
     * Receives the saved JPEG path from Done. When it is null, the picture is still written and
     * the fragment still closes.
     */
    var callback: BlockPickerCallbacks? = null

    /**
     * Supplies zoomStep, which selectBrush copies into the brush size on every brush change.
     */
    private val viewModel: SensitivityViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this)[SensitivityViewModel::class.java] }

    /**
     * Registered as a field initialiser so it exists before the fragment is created, as the
     * Activity Result API requires. A cancelled pick delivers null and is ignored; otherwise the
     * picked image becomes the drawing background.
     */
    val imagePicker: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            uri?.let { imageUri -> loadImageFromUri(imageUri) }
        }

    val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), this::onStoragePermissionResult)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement NoteEditorListener.
        listenr = context as NoteEditorListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val title = getString(R.string.draw_doodle)
        val model = (listenr as CreateNoteActivity).viewModel
        // The note model flags the doodle as showing and sets its title. closeFragment and onDestroyView
        // restore isDoodleActive = true and an empty title.
        model.isDoodleActive = false
        model.doodleTitle = title

        val layout = inflater.inflate(R.layout.fragment_doodle_fragment, container, false)
        binding = DoodleBinding.bind(layout)

        // All three buttons start disabled; updateUndoRedoButtons enables them only once the
        // action stacks hold entries.
        binding.drawingDone.isEnabled = false
        binding.drawingUndo.isEnabled = false
        binding.drawingRedo.isEnabled = false

        // Set up the brushes once the drawing view is ready
        Handler(Looper.getMainLooper()).postDelayed({
            brushSettings = binding.drawingView.brushSettings
            // Undo/redo on, and each finished stroke updates the buttons (Done is enabled once there is history).
            binding.drawingView.setUndoAndRedoEnable(true)
            binding.drawingView.setOnDrawListener { updateUndoRedoButtons() }
            // Starts on the pen, which is button 1 and brush type 0. This is the first call that
            // gets past the isInitialized guard.
            selectBrush(1)
        }, 1000)

        binding.apply {
            closeButton.setOnClickListener(this@DoodleFragment)
            drawPen.setOnClickListener(this@DoodleFragment)
            drawChisel.setOnClickListener(this@DoodleFragment)
            drawPencil.setOnClickListener(this@DoodleFragment)
            drawAirBrush.setOnClickListener(this@DoodleFragment)
            drawEraser.setOnClickListener(this@DoodleFragment)
            colorButton.setOnClickListener(this@DoodleFragment)
            drawingUndo.setOnClickListener(this@DoodleFragment)
            drawingRedo.setOnClickListener(this@DoodleFragment)
            drawingDone.setOnClickListener(this@DoodleFragment)
        }

        try {
            // Skipped when mixpanelApi is null or the user has opted out of tracking.
            MixpanelHelper.mixpanelApi?.let { if (!it.hasOptedOutTracking()) it.track("Doodle Fragment", null) }
        } catch (e: JSONException) { e.printStackTrace() }
        return binding.root
    }

    override fun onDestroyView() {
        // Runs on any teardown of the view, not only after closeFragment.
        val model = (listenr as CreateNoteActivity).viewModel
        model.isDoodleActive = true
        model.doodleTitle = ""
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            binding.closeButton.id -> closeFragment()
            // Button numbers feed selectBrush, which maps them to brush types in a different
            // order; for example, the pencil is button 3 but brush type 1.
            binding.drawPen.id ->  selectBrush(1)
            binding.drawChisel.id ->  selectBrush(2)
            binding.drawPencil.id ->  selectBrush(3)
            binding.drawAirBrush.id ->  selectBrush(4)
            binding.drawEraser.id ->  selectBrush(5)
            binding.drawingDone.id -> {
                val context = binding.root.context
                val externalFilesDir = context.getExternalFilesDir("/")
                val directory = File(externalFilesDir, "/Recordings/")
                val thumbs = File(externalFilesDir, "/Camera/")
                val upDirectory = File(externalFilesDir, "/Cover/")
                val backup = File(externalFilesDir, "/Backup/")
                val tempDir = File(externalFilesDir, "/.Temp/")
                val mHistoryPath = Environment.getExternalStorageDirectory().absolutePath + "/Unreal Notepad/Backups/"
                val mOutputPath = File(mHistoryPath)
                val media = File(externalFilesDir, "/Media/")
                val pictures = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                val videos = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)
                val backupFile = File(externalFilesDir, "/Backups/")
                val files = File(externalFilesDir, "/Files/")
                val filesPdf = File(externalFilesDir, "/Files/PDF")
                val filesDocs = File(externalFilesDir, "/Files/Docs")
                val filesXls = File(externalFilesDir, "/Files/XLS")
                val filesPPt = File(externalFilesDir, "/Files/PPT")
                val filesZip = File(externalFilesDir, "/Files/ZIP")
                val emojiBase = File(externalFilesDir, "/Emoji")
                val emoji = File(externalFilesDir, "/Emoji/facebook_emoji.zip")
                val emojiSmiley = File(externalFilesDir, "/Emoji/facebook_emoji/smileys/")
                val emojiActivity = File(externalFilesDir, "/Emoji/facebook_emoji/activity/")
                val emojiAnimals = File(externalFilesDir, "/Emoji/facebook_emoji/animals/")
                val emojiFlags = File(externalFilesDir, "/Emoji/facebook_emoji/flags/")
                val emojiFoods = File(externalFilesDir, "/Emoji/facebook_emoji/foods/")
                val emojiObject = File(externalFilesDir, "/Emoji/facebook_emoji/objects/")
                val emojiSymbol = File(externalFilesDir, "/Emoji/facebook_emoji/symbols/")
                val emojiTravel = File(externalFilesDir, "/Emoji/facebook_emoji/travels/")
                // The picture is written into the Camera folder under the app's external files
                // directory, which is created here on first use.
                if (!thumbs.exists()) {
                    thumbs.mkdirs()
                }
                // The name is the current epoch time in milliseconds followed by the jpg_file
                // string resource.
                val name = System.currentTimeMillis().toString() + this@DoodleFragment.getString(R.string.jpg_file)
                val outputFile = File(thumbs, name)
                // Merge background colour, background image and drawing into one bitmap
                val merged = Bitmap.createBitmap(binding.drawingView.bitmap.width, binding.drawingView.bitmap.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(merged)
                // Layer order matters: the colour goes first, then the background image at the
                // top-left corner without scaling, then the strokes. The drawing bitmap's size
                // sets the output size, so a larger background is cropped to it.
                canvas.drawColor(binding.drawingView.backgroundColor)
                // A bitmap from ImageDecoder can be in hardware config, which a software Canvas
                // cannot draw; copying it to ARGB_8888 gives a drawable software copy.
                binding.drawingView.backgroundBitmap?.let { bgBitmap ->
                    canvas.drawBitmap(bgBitmap.copy(Bitmap.Config.ARGB_8888, true), 0f, 0f, null)
                }
                canvas.drawBitmap(binding.drawingView.bitmap, 0f, 0f, null)
                // Reports the path and removes the fragment. It is reached after the compress
                // attempt even when compress threw.
                fun onPathSelected(path: String) {
                    callback?.onPathPicked(path)
                    closeFragment()
                }

                val stream = FileOutputStream(outputFile.absolutePath)
                try {
                    // Uses quality 100, the maximum JPEG setting. A failure is sent to analytics
                    // with the exception message, and the path is still passed on.
                    merged.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                } catch (e: Exception) {
                    val crashInfo = JSONObject().put("Crash Info", e.message ?: "")
                    try { MixpanelHelper.mixpanelApi?.track("Try Catch Crashed", crashInfo) } catch (e: JSONException) { e.printStackTrace() }
                } finally { stream.close(); stream.flush() }
                onPathSelected(outputFile.absolutePath)
            }
            binding.drawingUndo.id -> {
                if (binding.drawingView.actionStack == null) {
                    throw IllegalStateException("Undo functionality is disable you can enable it by calling setUndoAndRedoEnable(true)")
                } else if (binding.drawingView.actionStack.undoStack.size != 0 && !binding.drawingView.gesture.isActive) {
                    val item = binding.drawingView.actionStack.pop(binding.drawingView.actionStack.undoStack)
                    val rect = item.bounds
                    val action = ActionItem(Bitmap.createBitmap(binding.drawingView.bitmap, rect.left, rect.top, rect.right - rect.left, rect.bottom - rect.top), rect)
                    Log.d("ActionStack", "Add getAction to redo stack: $action")
                    binding.drawingView.actionStack.push(binding.drawingView.actionStack.redoStack, action)
                    // Cleared so that the next setBackgroundBitmap takes a fresh full snapshot and
                    // clears the canvas again.
                    binding.drawingView.isBackgroundSaved = false
                    binding.drawingView.canvas.drawBitmap(item.bitmap, rect.left.toFloat(), rect.top.toFloat(), binding.drawingView.paint)
                    binding.drawingView.invalidate()
                }
                // Runs even when nothing was undone, so the buttons always reflect the stacks.
                updateUndoRedoButtons()
            }
            binding.drawingRedo.id -> {
                if (binding.drawingView.actionStack == null) {
                    throw IllegalStateException("Redo functionality is disable you can enable it by calling setUndoAndRedoEnable(true)")
                } else if (binding.drawingView.actionStack.redoStack.size != 0 && !binding.drawingView.gesture.isActive) {
                    val item = binding.drawingView.actionStack.pop(binding.drawingView.actionStack.redoStack)
                    val rect = item.bounds
                    val action =
                        ActionItem(Bitmap.createBitmap(binding.drawingView.bitmap,rect.left, rect.top, rect.right - rect.left, rect.bottom - rect.top), rect)
                    Log.d("ActionStack", "Add getAction to undo stack: $action")
                    binding.drawingView.actionStack.push(binding.drawingView.actionStack.undoStack, action)
                    binding.drawingView.isBackgroundSaved = false
                    binding.drawingView.canvas.drawBitmap(item.bitmap, rect.left.toFloat(),  rect.top.toFloat(), binding.drawingView.paint)
                    binding.drawingView.invalidate()
                }
                updateUndoRedoButtons()
            }
            binding.colorButton.id -> {
                // Ignored until the delayed setup has set brushSettings.
                if (!::brushSettings.isInitialized) return
                // Bounces the button itself, then opens the colour sheet with the current brush
                // colour preselected and this fragment as listener.
                val customSpring = SpringAnimator(SpringAnimationTypeNormal.SCALEXY, 200.0, 6.0, 0.8f, 1f)
                customSpring.animate(binding.colorButton)

                ViewUtils.showBottomSheet(ChooseColorBottomSheet().apply {
                    val currentColor = brushSettings.color
                    this.initialColor = currentColor
                    this.listener = this@DoodleFragment }, this@DoodleFragment.childFragmentManager)
            }
        }
    }

    /**
     * Only the first background after a reset snapshots the whole drawing bitmap as one undo entry
     * and clears the drawing canvas to transparent. isBackgroundSaved then blocks another clear
     * until an undo or redo resets it. The image and the secondary background colour are applied
     * on every call, and the new undo entry enables Undo and Done.
     */
    fun setBackgroundBitmap(background: Bitmap) {
        if (!binding.drawingView.isBackgroundSaved) {
            val bounds = Rect(0, 0, binding.drawingView.bitmap.width, binding.drawingView.bitmap.height)
            binding.drawingView.actionStack?.addAction(ActionItem(Bitmap.createBitmap(binding.drawingView.bitmap), bounds))
            binding.drawingView.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            binding.drawingView.invalidate()
            binding.drawingView.isBackgroundSaved = true
        }
        binding.drawingView.setBackgroundImage(background)
        binding.drawingView.setDrawingBackground(binding.root.context.getColor(R.color.background_secondary))
        updateUndoRedoButtons()
    }

    /**
     * API 28 and up decode through ImageDecoder and older versions through MediaStore. A missing
     * or unreadable file is swallowed, which leaves the current background unchanged.
     */
    fun loadImageFromUri(uri: Uri?) {
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                val source = ImageDecoder.createSource(binding.root.context.contentResolver, uri)
                val bitmap = ImageDecoder.decodeBitmap(source)
                setBackgroundBitmap(bitmap)
            } else {
                try {
                    val bitmap = MediaStore.Images.Media.getBitmap(binding.root.context!!.contentResolver, uri)
                    setBackgroundBitmap(bitmap)
                } catch (_: FileNotFoundException) { }
            }
        } catch (_: IOException) { }
    }

    /**
     * Both margin helpers replace all four margins, setting only the top and zeroing left, right
     * and bottom. The view's layoutParams must be MarginLayoutParams or the cast throws.
     */
    private fun applyTopMargin(view: View) {
        val dimValue = view.context.resources.getDimensionPixelSize(R.dimen.default_margin)
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(0, dimValue, 0, 0)
        view.layoutParams = layoutParams
    }

    /**
     * Same as applyTopMargin but uses large_margin; selectBrush gives it to the chosen button so
     * that it is offset differently from the other four.
     */
    private fun applyLargeTopMargin(view: View) {
        val dimValue = view.context.resources.getDimensionPixelSize(R.dimen.large_margin)
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(0, dimValue, 0, 0)
        view.layoutParams = layoutParams
    }

    /**
     * Maps button numbers to brush types: pen 1 to 0, chisel 2 to 2, pencil 3 to 1, air brush 4 to
     * 3 and eraser 5 to 4. The chosen button gets the large top margin and the other four get the
     * default one. Any other number leaves brushType unchanged but still resets the size and runs
     * the transition.
     */
    fun selectBrush(brush: Int) {
        if (!::brushSettings.isInitialized) return
        val airBrush = binding.drawAirBrush;
        val chisel = binding.drawChisel
        val eraser = binding.drawEraser
        val pen = binding.drawPen
        val pencil = binding.drawPencil
        when (brush) {
            1 -> {
                brushSettings.brushType = 0
                applyLargeTopMargin(pen)
                applyTopMargin(chisel);
                applyTopMargin(pencil)
                applyTopMargin(airBrush);
                applyTopMargin(eraser)
            }
            2 -> {
                brushSettings.brushType = 2;
                applyLargeTopMargin(chisel)
                applyTopMargin(pen);
                applyTopMargin(pencil)
                applyTopMargin(airBrush);
                applyTopMargin(eraser)
            }
            3 -> {
                brushSettings.brushType = 1;
                applyLargeTopMargin(pencil)
                applyTopMargin(pen);
                applyTopMargin(chisel)
                applyTopMargin(airBrush);
                applyTopMargin(eraser)
            }
            4 -> {
                brushSettings.brushType = 3;
                applyLargeTopMargin(airBrush)
                applyTopMargin(pen);
                applyTopMargin(chisel)
                applyTopMargin(pencil);
                applyTopMargin(eraser)
            }
            5 -> {
                brushSettings.brushType = 4;
                applyLargeTopMargin(eraser)
                applyTopMargin(pen);
                applyTopMargin(chisel)
                applyTopMargin(pencil);
                applyTopMargin(airBrush)
            }
        }
        // Every brush change resets the size from viewModel.zoomStep.
        brushSettings.size = viewModel.zoomStep;
        val transition: Transition = TransitionSet()
            .addTransition(Fade())
            .addTransition(ChangeBounds().apply { resizeClip = true })
            .setDuration(150)
        // The margin changes apply on the next layout pass, so starting the delayed transition
        // here animates the buttons moving and fading over 150 ms.
        TransitionManager.beginDelayedTransition(binding.brushes, transition)
    }

    /**
     * Tints the button, stores the colour, pushes it into the brush for the current type and
     * commits the settings.
     */
    override fun onColorSelected(color: Int) {
        binding.colorButton.imageTintList = ColorStateList.valueOf(color)
        brushSettings.color = (color)
        val brush = brushSettings.provider.getBrush(brushSettings.brushType)
        brush.setColor(brushSettings.color)
        brushSettings.commit()
    }

    /**
     * Undo and Done share state: both are enabled at full alpha only when the undo stack is
     * non-empty, and are disabled at half alpha otherwise. Redo follows the redo stack alone. If
     * actionStack is null, undo/redo is enabled before the stacks are read.
     */
    fun updateUndoRedoButtons() {
        if (binding.drawingView.actionStack == null) {
            binding.drawingView.setUndoAndRedoEnable(true)
        }
        if (binding.drawingView.actionStack.undoStack.size == 0) {
            binding.drawingUndo.isEnabled = false
            binding.drawingUndo.alpha = 0.5f
            binding.drawingDone.isEnabled = false
            binding.drawingDone.alpha = 0.5f
        } else {
            binding.drawingUndo.isEnabled = true
            binding.drawingUndo.alpha = 1f
            binding.drawingDone.isEnabled = true
            binding.drawingDone.alpha = 1f

        }
        if (binding.drawingView.actionStack == null) {
            binding.drawingView.setUndoAndRedoEnable(true)
        }
        if (binding.drawingView.actionStack.redoStack.size == 0) {
            binding.drawingRedo.isEnabled = false
            binding.drawingRedo.alpha = 0.5f
        } else {
            binding.drawingRedo.isEnabled = true
            binding.drawingRedo.alpha = 1f
        }
    }

    private fun onStoragePermissionResult(isGranted: Boolean) {
        if (isGranted) { imagePicker.launch("image/*") } else { showReasonDialogForStoragePermission() }
    }

    /**
     * Requests READ_EXTERNAL_STORAGE again only when the user presses OK; No just dismisses the
     * dialog.
     */
    private fun showReasonDialogForStoragePermission() {
        showReasonDialog(getString(R.string.storage_permission_title), getString(R.string.storage_permission_message)) {
            permissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    /**
     * A non-cancelable dialog: a back press or an outside tap does not close it. Only OK, which
     * runs positiveButtonAction, or No, which dismisses, does.
     */
    fun showReasonDialog(title: String, message: String, positiveButtonAction: () -> Unit) {
        val customBuilder = MaterialAlertDialogBuilder(binding.root.context, R.style.AlertDialogTheme)
            .apply {
                this.setTitle(title)
                this.setMessage(message)
                this.setPositiveButton(R.string.ok, DialogInterface.OnClickListener { _, _-> positiveButtonAction() })
                this.setNegativeButton(this@DoodleFragment.getString(R.string.no), DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
            }
        customBuilder.create().apply {
            setCancelable(false)
            show()
        }
    }

    fun closeFragment() {
        val model = (listenr as CreateNoteActivity).viewModel
        model.isDoodleActive = true
        model.doodleTitle = ""

        // Removes this fragment from the activity's support fragment manager with a close
        // transition, which leads to onDestroyView.
        activity?.apply {
            supportFragmentManager.beginTransaction().apply {
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                remove(this@DoodleFragment)
                commit()
            }
        } ?: requireActivity().supportFragmentManager.beginTransaction().apply {
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
            remove(this@DoodleFragment)
            commit()
        }
    }
}
