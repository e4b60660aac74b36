/*
 * Branches of a click dispatcher that picks its action by an int kind and casts one shared target
 * to the class that kind serves. The actions cover player track and settings menu choices, two
 * animated security question rows, folder and icon sheets, a search reset, a date picker's input
 * mode and text field end icons. Every branch assumes the target was paired with its own kind, so
 * a mismatch throws ClassCastException.
 */
package app.callbacks

import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.home.FolderNoteAdapter
import app.home.MultiViewAdapter
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.fragment.folderIcon.FolderIconBottomSheet
import com.google.android.exoplayer2.A_2
import app.data.AdapterParams
import playback.PlayerBase
import search.ClearableSearch
import tracks.TrackSelectionSettings
import tracks.TrackSelectionSettingsBuilder

// Holding file, out of the build: the kinds of ActionClickListener (app.callbacks) whose classes are not in the
// build (library internals merged in by R8: ExoPlayer track settings, Material date picker and text field
// delegates; the folder chooser, colour and icon sheets of other parts). Each goes back into its when (kind) as
// its class comes in.
            0 -> HostFragment.handleClick(target as HostFragment)
            /**
             * Kind 1 clears every override of track type 1 and enables that type, then updates its
             * row label and closes the window.
             */
            1 -> {
                val host = (target as EmojiPaths).host
                // Every player branch does nothing unless a player exists and command 29 is
                // available, so the settings window stays open in that case.
                if (host.player != null && (host.player as PlayerBase)
                        .isCommandAvailable(29)
                ) {
                    // Settings are rebuilt from the player's current selection so that only
                    // overrides of the given track type change; other track types keep their
                    // choices.
                    val builder = TrackSelectionSettingsBuilder((host.player as A_2).X())
                    builder.clearOverridesOfType(1)
                    // Enabling the type as well as clearing its overrides makes a type that had
                    // been switched off selectable again.
                    builder.enableTrackType(1)
                    (host.player as A_2).l0(TrackSelectionSettings(builder))
                    // Slot 1 of subTexts is the audio row label, which is reset to the auto string
                    // once overrides for type 1 are cleared.
                    host.settingsAdapter.subTexts[1] = host.resources.getString(2131886410)
                    host.settingsWindow.dismiss()
                }
            }
            2 -> {
                // Kind 2 turns the clicked row's position into a settings page. 0 opens playback
                // speed, 1 opens audio tracks, and anything else closes the window.
                val holder = target as DropDownFolderIdFlowCollector
                // -1 stands for "no position"
                var id = -1
                // If holder.s or holder.r is null, id stays -1 and the window is closed.
                if (holder.s != null && holder.r != null) {
                    val adapter = holder.r!!.getAdapter()
                    if (adapter != null) {
                        val position = holder.r!!.J(holder)
                        // Identity comparison makes sure the position is taken only from the
                        // adapter this holder was bound by.
                        if (position != -1 && holder.s === adapter) id = position
                    }
                }
                if (id == 1) {
                    holder.host.displaySettingsWindow(holder.host.audioTrackAdapter, holder.host.settingsButton)
                } else if (id == 0) {
                    holder.host.displaySettingsWindow(holder.host.playbackSpeedAdapter, holder.host.settingsButton)
                } else {
                    holder.host.settingsWindow.dismiss()
                }
            }
            /**
             * Kind 3 works on track type 3 instead of 1. It does not enable the type and leaves
             * the row labels unchanged.
             */
            3 -> {
                val host = (target as EmojiPaths).host
                if (host.player != null && (host.player as PlayerBase)
                        .isCommandAvailable(29)
                ) {
                    val builder = TrackSelectionSettingsBuilder((host.player as A_2).X())
                    builder.clearOverridesOfType(3)
                    // With -3 every text selection flag except one bit is ignored, so text tracks
                    // marked only by other flags stay unselected after clearing type 3 overrides.
                    builder.ignoredTextSelectionFlags = -3
                    (host.player as A_2).l0(TrackSelectionSettings(builder))
                    // As with kind 1, the window stays open when the player check fails.
                    host.settingsWindow.dismiss()
                }
            }
            4 -> {
                // Kind 4 needs target to be a SecurityQuestionFlowCollector, and the clicked
                // view's id picks which animator runs.
                val layoutManager = target as SecurityQuestionFlowCollector
                // Pending hide callbacks are cancelled before an animator starts, so an earlier
                // timer cannot undo this click.
                layoutManager.resetHideCallbacks()
                // A view with neither id still cancels the pending hide callbacks but starts no
                // animator.
                if (view.getId() == R.id.securityQ1) layoutManager.showAnimator.start() else if (view.getId() == R.id.securityQ2) layoutManager.hideAnimator.start()
            }
            /**
             * Kind 5 ignores the clicked view and always passes -1.
             */
            5 -> (target as FolderNoteAdapter).settings.callback.select(-1)
            /**
             * Kind 6 needs the adapter's source to be AdapterParams and always reports event 7.
             */
            6 -> ((target as MultiViewAdapter).source as AdapterParams).listener.onEvent(7)
            9 -> (target as FolderIconBottomSheet).O0()
            /**
             * Kind 10 needs searchInput to be an EditText and list to be a RecyclerView. Setting
             * the empty string clears the typed query.
             */
            10 -> {
                val clearableSearch = target as ClearableSearch
                (clearableSearch.searchInput as EditText).setText("")
                (clearableSearch.list as RecyclerView).g0(0)
            }
            /**
             * Kind 11 needs target to be the date picker class t_2. The enabled state is set
             * before the mode changes.
             */
            11 -> {
                val picker = target as com.google.android.material.datepicker.t_2
                picker.Z0.isEnabled = picker.O0().isSelectionComplete
                picker.X0.toggle()
                // M0 switches between 0 and 1, and the toggled button and the view are refreshed
                // from that new mode.
                picker.M0 = if (picker.M0 == 1) 0 else 1
                picker.S0(picker.X0)
                picker.R0()
            }
            12 -> {
                val delegate = target as com.google.android.material.textfield.c_2
                // Kind 12 does nothing while delegate.i is null.
                if (delegate.i != null) {
                    delegate.i!!.getText()?.clear()
                    delegate.q()
                }
            }
            13 -> {
                val endIconDelegate = target as com.google.android.material.textfield.i_2
                endIconDelegate.u()
            }
            else -> {
                // Every kind without its own branch lands here, including 7, 8 and any negative
                // value, and expects the text field class t_2.
                val delegate = target as com.google.android.material.textfield.t_2
                // Nothing changes while delegate.f is null.
                if (delegate.f != null) {
                    // Changing the transformation method resets the cursor, so the selection end
                    // is saved first and restored afterwards; a negative value means there was no
                    // selection.
                    val selection = delegate.f!!.getSelectionEnd()
                    // The current method decides the toggle. With password masking on, it is
                    // removed and the text shows; otherwise masking is applied.
                    delegate.f!!.setTransformationMethod(
                        if (delegate.f != null && delegate.f!!.getTransformationMethod() is PasswordTransformationMethod) null else PasswordTransformationMethod.getInstance()
                    )
                    // A cursor at 5 before the switch is put back at 5, while a selection end of
                    // -1 keeps the position the switch left.
                    if (selection >= 0) delegate.f!!.setSelection(selection)
                    delegate.q()
                }
            }
