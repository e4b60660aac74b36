/*
 * bind wraps an already inflated solid-icons page, finding its list, search field, clear view and
 * empty view by id once and passing them to the constructor in that order.
 */
package databinding

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.minetec.unrealnotepad.R

/** View binding of layout/solid_icons: the solid icon page of the folder icon picker. */
class SolidIconsBinding(val rootView: View, val recyclerView: RecyclerView, val searchInput: EditText, val clearSearch: View,
    val noRecordsFound: View) {
    companion object {
        fun bind(root: View) = SolidIconsBinding(root, root.findViewById(R.id.recyclerView), root.findViewById(R.id.searchInput),
            root.findViewById(R.id.clearSearch), root.findViewById(R.id.noRecordsFound))
    }
}
