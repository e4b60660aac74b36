/*
 * Every downward scroll event at the bottom calls onLoadMore again, so repeated calls arrive until
 * new rows make the list scrollable. The dy > 0 check skips the zero-dy calls RecyclerView sends
 * after layout.
 */
package scroll

import androidx.recyclerview.widget.RecyclerView
import com.minetec.unrealnotepad.activity.AllNotesActivity

/**
 * Asks AllNotesActivity (kind 2) for the next page once the list is scrolled down to its end.
 */
class RecyclerScrollListener(private val activity: AllNotesActivity, private val kind: Int) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (kind == 2 && dy > 0 && !recyclerView.canScrollVertically(1)) activity.onLoadMore()
    }
}
