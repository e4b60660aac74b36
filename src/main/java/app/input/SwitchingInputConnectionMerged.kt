/*
 * Handles the commit-content private command that input methods send to pass rich content to an
 * editor. In mode 0, which the constructor sets, performPrivateCommand recognises two action names
 * and reads the content URI, description, link URI, flags and options from the command's bundle
 * under the matching key prefix. It hands these to the HomeOptionsListener through a Dispatcher.
 * The listener's answer goes back through the bundle's ResultReceiver as 1 or 0, and any command
 * not handled this way passes to the wrapped connection.
 */
package app.input

import android.content.ClipDescription
import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import android.text.TextUtils
import android.view.inputmethod.InputConnection
import app.dispatch2.Dispatcher
import app.dispatch2.HomeOptionsListener

// Out of the build: mode 0 of SwitchingInputConnection (androidx InputConnectionCompat's commit-content
// handling, merged into this class by R8). Nothing in the app builds it; it needs app.dispatch2.Dispatcher.
// The mode-0 constructor and the mode-0 branch of performPrivateCommand's when (mode):
    constructor(wrapped : InputConnection, listener: HomeOptionsListener) : super(wrapped, false) {
        // Mode 0 sends performPrivateCommand into the commit-content branch; target is stored
        // untyped and is cast back to HomeOptionsListener there.
        this.mode = 0
        this.target = listener
    }


            0 -> {
                (target as HomeOptionsListener).let{
                    // With null data, no action is recognised and the call goes to the wrapped
                    // connection.
                    if (data != null) {
                        // Every one of the three branches below assigns isLegacy, so it is always
                        // set before any key lookup uses it.
                        val isLegacy : Boolean
                        // Both the androidx and the older support-library action names are
                        // accepted; isLegacy picks the matching key prefix for every bundle
                        // lookup.
                        val isSupported = if (TextUtils.equals("androidx.core.view.inputmethod.InputConnectionCompat.COMMIT_CONTENT", action)) {
                            isLegacy = false
                            true
                        } else if (TextUtils.equals("android.support.v13.view.inputmethod.InputConnectionCompat.COMMIT_CONTENT", action)) {
                            isLegacy = true
                            true
                        } else {
                            isLegacy = false
                            false
                        }

                        if(isSupported) {
                            // Declared outside the try so the catch block can report a failure; if
                            // reading it throws, it stays null and nothing is sent.
                            var resultReceiver : ResultReceiver? = null
                            val result =
                                try {
                                    // The receiver is read before everything else, so a failure in
                                    // any later lookup can still be reported to it.
                                    resultReceiver = data.getParcelable<ResultReceiver>(if (isLegacy) "android.support.v13.view.inputmethod.InputConnectionCompat.CONTENT_RESULT_RECEIVER" else "androidx.core.view.inputmethod.InputConnectionCompat.CONTENT_RESULT_RECEIVER")
                                    val contentUri = data.getParcelable<Uri>(if (isLegacy) "android.support.v13.view.inputmethod.InputConnectionCompat.CONTENT_URI" else "androidx.core.view.inputmethod.InputConnectionCompat.CONTENT_URI")
                                    val description = data.getParcelable<ClipDescription>(if (isLegacy) "android.support.v13.view.inputmethod.InputConnectionCompat.CONTENT_DESCRIPTION" else "androidx.core.view.inputmethod.InputConnectionCompat.CONTENT_DESCRIPTION")
                                    val linkUri = data.getParcelable<Uri>(if (isLegacy) "android.support.v13.view.inputmethod.InputConnectionCompat.CONTENT_LINK_URI" else "androidx.core.view.inputmethod.InputConnectionCompat.CONTENT_LINK_URI")
                                    // Bundle.getInt returns 0 when the key is absent, so a command
                                    // without flags reaches the listener with flags 0.
                                    val flags = data.getInt(if (isLegacy) "android.support.v13.view.inputmethod.InputConnectionCompat.CONTENT_FLAGS" else "androidx.core.view.inputmethod.InputConnectionCompat.CONTENT_FLAGS")
                                    // getParcelable returns null for an absent key; opts goes to
                                    // the listener as it is, null or not.
                                    val opts = data.getParcelable<Bundle>(if (isLegacy) "android.support.v13.view.inputmethod.InputConnectionCompat.CONTENT_OPTS" else "androidx.core.view.inputmethod.InputConnectionCompat.CONTENT_OPTS")
                                    // A URI and a description are both required; if either is
                                    // missing, the command counts as not handled.
                                    if (contentUri != null && description != null) {
                                        val inputContentInfo = Dispatcher(contentUri, description, linkUri)
                                        // The listener's boolean answer becomes the value of the
                                        // if expression and so of the whole try, which is result.
                                        it.onCommitContent(inputContentInfo, flags, opts)
                                    } else {
                                        false
                                    }
                                } catch (e: Throwable) {
                                    // If anything throws, the receiver is still sent 0 before the
                                    // exception propagates.
                                    resultReceiver?.send(0, null as Bundle?)
                                    throw e
                                }

                            // compareTo(false) turns the result into a code: true gives 1 and
                            // false gives 0.
                            resultReceiver?.send(result.compareTo(false), null as Bundle?)
                            // Unhandled or failed commits fall through to the wrapped connection.
                            if (result) return true
                        }
                    }
                    // Reached when data is null, the action is not recognised, or the listener
                    // returned false; the wrapped connection's answer is the value of this let
                    // block.
                    super.performPrivateCommand(action, data)
                }
            }
