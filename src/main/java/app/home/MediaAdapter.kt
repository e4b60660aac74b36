/*
 * Shows either local image files or remote photos, chosen once by the constructor's type. Type 0
 * means File items in a plain image cell, and any other value means UnsplashPhoto items in an
 * aspect-sized card with the author's name. Taps go through ActionClickListener, type 1 for files
 * and type 7 for photos, and both end at lis. updateList replaces items in place through a
 * DiffUtil diff.
 */
package app.home

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.data.UnsplashPhoto
import com.bumptech.glide.Glide
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.helpers.others.BlurHashHelper
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.minetec.unrealnotepad.helpers.views.AspectImageView
import java.io.File
import callbacks.BlockPickerCallbacks
import org.json.JSONException
import org.json.JSONObject
import transition.ImageTransitions

class MediaAdapter(
    val lis: BlockPickerCallbacks,
    val type: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This must stay an ArrayList, because updateList casts it; assigning a List of another class
     * makes that cast throw ClassCastException.
     */
    var items: List<Any> = ArrayList()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The row layout depends only on type and viewType is ignored, so every row of one adapter
        // uses the same holder.
        return when (type) {
            0 -> LayoutInflater.from(parent.context).inflate(
                R.layout.image_only_view,
                parent,
                false
            ).run(::ImageOnlyViewHolder)

            else -> LayoutInflater.from(parent.context).inflate(
                R.layout.image2,
                parent,
                false
            ).run(::PhotoViewHolder)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (type) {
            0 -> {
                holder as ImageOnlyViewHolder
                val item = items[position] as File
                with(holder.binding) {
                    // Glide loads the file centre-cropped and without animation, and a tap then
                    // reports the file through ActionClickListener type 1.
                    val request = Glide.with((b as ImageView).context)
                        .load(item)
                        .centerCrop()
                        .skipMemoryCache(false)
                        .dontAnimate()
                        .transition(ImageTransitions.defaultTransition())
                    val image = c as ImageView
                    request.into(image)

                    image.setOnClickListener(
                        ActionClickListener(
                            type = 1,
                            target = this@MediaAdapter,
                            payload = item
                        )
                    )
                }
            }

            else -> {
                holder as PhotoViewHolder
                val item = items[position] as UnsplashPhoto
                with(holder.binding) {
                    (d_2 as TextView).text = item.user.name
                    with(b as ConstraintLayout) {
                        // This is height over width as a double; a photo 1080 high and 1920 wide
                        // gives 0.5625. A width of 0 gives Infinity or NaN instead of throwing.
                        val aspectRatio = item.height.div(other = item.width.toDouble())
                        val image = c as AspectImageView
                        image.aspectRatio = aspectRatio

                        try {
                            val request = Glide.with(context)
                                .load(item.urls.regular)
                            val requests = Glide.with(context)
                            // The blur hash is decoded into a placeholder that Glide shows as the
                            // thumbnail until the regular-size photo loads.
                            val placeholder = BlurHashHelper.decode(item.blurHash)
                            request
                                .thumbnail(requests.`as`(Drawable::class.java).load(placeholder))
                                .centerCrop()
                                .transition(ImageTransitions.defaultTransition())
                                .into(image)
                        } catch (e: Exception) {
                            // A failure while decoding or building the request is sent as an
                            // analytics event carrying the exception message, or an empty string
                            // when the exception has none.
                            val crashInfo = JSONObject().put("Crash Info", e.message ?: "")
                            try {
                                MixpanelHelper.mixpanelApi?.track("Try Catch Crashed", crashInfo)
                            } catch (e1: JSONException) {
                                e1.printStackTrace()
                            }
                        }
                        // The tap listener is set whether or not the image request succeeded.
                        setOnClickListener(
                            ActionClickListener(
                                type = 7,
                                target = this@MediaAdapter,
                                payload = item
                            )
                        )
                    }
                }
            }
        }
    }

    fun updateList(newList: ArrayList<out Any>) {
        // The diff runs against the current list before it is cleared and refilled, because
        // oldItems is that same list object.
        val currentItems = items as ArrayList<Any>
        val callback = ItemDiffCallback(
            oldItems = currentItems,
            newItems = newList,
            mode = 12
        )
        val diffResult = DiffUtil.calculateDiff(callback)
        currentItems.clear()
        currentItems.addAll(newList)
        diffResult.dispatchUpdatesTo(this@MediaAdapter)
    }

    // The Unsplash sheet's search pages: the list is replaced by newList, then done runs.
    fun swapAndUpdate(newList: ArrayList<UnsplashPhoto>, done: () -> Unit) {
        updateList(ArrayList<Any>(newList))
        // done runs only after dispatchUpdatesTo has issued the notify calls.
        done()
    }
}
