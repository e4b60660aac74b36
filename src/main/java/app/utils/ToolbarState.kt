/*
 * Sets a view's enabled flag, and sets a toolbar's title from string resources. The title is
 * looked up through the toolbar's own context on each call, so the text follows that context's
 * current locale.
 */
package app.utils

import android.view.View
import com.google.android.material.appbar.MaterialToolbar
import com.minetec.unrealnotepad.R

// The backup screen's button and toolbar states: a button that can't be pressed while the list
// loads, and the toolbar's title in selection mode (the selected backups) and out of it.
fun View.disable() { isEnabled = false }
fun View.enable() { isEnabled = true }
fun MaterialToolbar.showToolbar() { title = context.getString(R.string.selected_backups) }
fun MaterialToolbar.showEmptyToolbar() { title = context.getString(R.string.local_backups) }
