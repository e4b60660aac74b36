package com.minetec.unrealnotepad.helpers.others

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.minetec.unrealnotepad.R
import org.json.JSONException
import org.json.JSONObject

class CustomStaggeredGridLM : StaggeredGridLayoutManager(1, VERTICAL) {
    /**
     * Exceptions from the update are swallowed and reported instead of crashing layout; the caught message
     * is sent with a string-resource key and empty text if null.
     */
    override fun onItemsUpdated(recyclerView: RecyclerView, positionStart: Int, itemCount: Int) {
        try {
            super.onItemsUpdated(recyclerView, positionStart, itemCount)
        } catch (e: Exception) {
            val properties = JSONObject()
                .put(recyclerView.context.getString(R.string.domain_name), e.message ?: "")
            try {
                // Skipped when mixpanelApi is null; a JSON failure is only logged.
                MixpanelHelper.mixpanelApi?.track("Try Catch Crashed", properties)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
}
