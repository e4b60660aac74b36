/*
 * bind wraps an already inflated photo sheet, finding its views by id once and passing them in
 * constructor order, with the progress view wrapped in a Loading holder. @JvmField and @JvmStatic
 * let Java callers use plain fields and call UnsplashBinding.bind directly, without getters or a
 * Companion reference.
 */
package databinding

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.minetec.unrealnotepad.R

/** The Unsplash sheet's views (layout sheet_unsplash). */
class UnsplashBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val panel: ConstraintLayout,
    @JvmField val image: ImageView,
    @JvmField val title: TextView,
    @JvmField val searchInput: EditText,
    @JvmField val photosRecyclerView: RecyclerView,
    @JvmField val loading: Loading,
    @JvmField val noRecordsFound: TextView
) {
    /** The clear button (image), as the search field's watcher names it. */
    @JvmField val clearSearch: View = image

    /** The included loading row. */
    class Loading(@JvmField val progress: View)

    companion object {
        /**
         * v itself becomes root, so it must be a ConstraintLayout or the cast throws.
         */
        @JvmStatic
        fun bind(v: View) = UnsplashBinding(
            v as ConstraintLayout, v.findViewById(R.id.panel), v.findViewById(R.id.image), v.findViewById(R.id.title),
            v.findViewById(R.id.searchInput), v.findViewById(R.id.photosRecyclerView),
            Loading(v.findViewById(R.id.progress)), v.findViewById(R.id.noRecordsFound)
        )
    }
}
