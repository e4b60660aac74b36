/*
 * postDelayed reuses this package's Long.postDelayed, which posts to the main looper.
 */
package utils

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.notes.ui.ViewUtils
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.helpers.others.ItemDecoration

// The forms the Unsplash sheet calls: a delayed main-thread run, a toast, the grid's spacing.
fun postDelayed(delay: Long, action: () -> Unit) = delay.postDelayed(action)
fun Context.showToast(message: String) = ViewUtils.showShortToast(this, message)
/**
 * Each call builds a new decoration, and every one added to a RecyclerView adds its spacing again.
 */
fun Context.spacingDecoration(): RecyclerView.ItemDecoration = ItemDecoration(this, R.dimen.unsplash_grid_spacing)
