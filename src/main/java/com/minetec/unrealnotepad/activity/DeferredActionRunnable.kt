/*
 * Runs one deferred action on a target object, chosen by a kind code. Kind 0 adjusts an editor
 * view's top margin, 1 handles an audio focus change, 2 passes a value to a SideSheetBehavior, and
 * any other kind updates a Splitter. The target is cast without a check, so the kind given at
 * construction must match the object's real type, or run throws ClassCastException. The value is a
 * margin, a focus change code or a plain argument, depending on the kind.
 */
package com.minetec.unrealnotepad.activity

import android.view.View
import android.view.ViewGroup
import com.minetec.unrealnotepad.helpers.views.unRichEditor.UnRichEditor
import com.google.android.material.sidesheet.SideSheetBehavior
import editor.EditorHolder
import layout.Splitter

class DeferredActionRunnable(
    private val target: Any,
    private val value: Int,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val buttons =  target as EditorHolder
                (buttons.buttonTypeface as UnRichEditor).apply {
                    val params: ViewGroup.MarginLayoutParams
                    // Text of one line gets no margin at all. For example, with value 12 and
                    // lineCount 3, the top margin becomes 12 while the left, right and bottom
                    // margins stay 0.
                    if (lineCount <= 1) {
                        params = layoutParams as ViewGroup.MarginLayoutParams
                        params.setMargins(0, 0, 0, 0)
                    } else {
                        params = layoutParams as ViewGroup.MarginLayoutParams
                        params.setMargins(0, value, 0, 0)
                    }
                    // Assigning layoutParams back is what applies the changed margins to the view.
                    layoutParams = params
                }
            }

            1 -> {
                // Audio focus change delivered to the player's focus manager
                val focusManager = (target as com.google.android.exoplayer2.c_2).b
                // The value follows Android audio focus codes: -3 and -2 are transient losses, -1
                // is a full loss and 1 is a gain. Any other value is only logged as unknown.
                if (value != -3 && value != -2) {
                    if (value != -1) {
                        if (value != 1) {
                            android.support.v4.media.session.d.w(
                                value, "Unknown focus change type: ",
                                "AudioFocusManager"
                            )
                        } else {
                            // On a gain, c(1) runs before the player call. On a full loss, the
                            // player call comes first and a() follows it.
                            focusManager.c(1)
                            val playerControl = focusManager.c
                            if (playerControl != null) {
                                val player = playerControl.a
                                player.o0(1, player.U(), 1)
                            }
                        }
                    } else {
                        val playerControl = focusManager.c
                        if (playerControl != null) {
                            val player = playerControl.a
                            val playing = player.U()
                            player.o0(-1, playing, if (playing) 2 else 1)
                        }
                        focusManager.a()
                    }
                } else {
                    // For -3, when the attributes are null or their content type is not 1, run
                    // returns right after c(3) without touching the player. A value of -2, and -3
                    // with content type 1, fall through to the shared path below.
                    if (value != -2) {
                        val attributes = focusManager.d
                        if (!(attributes != null && attributes.contentType == 1)) {
                            focusManager.c(3)
                            return
                        }
                    }
                    val playerControl = focusManager.c
                    if (playerControl != null) {
                        val player = playerControl.a
                        val playing = player.U()
                        // The third argument is 2 when player.U() returns true and 1 otherwise.
                        // The -1 branch uses the same rule, with -1 as its first argument.
                        player.o0(0, playing, if (playing) 2 else 1)
                    }
                    focusManager.c(2)
                }
            }

            2 -> {
                @Suppress("UNCHECKED_CAST")
                val behavior = target as SideSheetBehavior<View>
                // z is called only when p.get() returns a view; if it returns null, run does
                // nothing.
                behavior.p.get()?.let { view ->
                    behavior.z(
                        view, value, false
                    )
                }
            }

            else -> {
                // Every kind other than 0, 1 and 2 is treated as a Splitter update.
                val splitter = target as Splitter
                splitter.update(value)
            }
        }
    }
}
