/*
 * Drives paging for the Unsplash grid. target is only cast after the kind check passes, so for
 * other kinds it can be any object.
 */
package scroll

import androidx.recyclerview.widget.RecyclerView
import com.minetec.unrealnotepad.enums.Status
import com.minetec.unrealnotepad.fragment.UnsplashFragment

/**
 * Kind 5: the Unsplash sheet's grid asks for the next page once it is scrolled to its end, of the
 * search while a query is shown, else of the feed.
 */
class ScrollListener(private val target: Any, private val kind: Int) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (kind != 5 || dy <= 0 || recyclerView.canScrollVertically(1)) return
        with((target as UnsplashFragment).viewModel) {
            // A request that is already loading blocks another, so repeated scroll events at the
            // end do not stack fetches.
            if (status == Status.LOADING) return
            if (photosLoaded) queryPhotos(target.binding.searchInput.text.trim().toString()) else getPhotos()
        }
    }
}
