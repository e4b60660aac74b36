/*
 * Handles a downloaded Unsplash photo once its local path is known. It hides the loading
 * indicator, logs the download to Mixpanel and then uses the photo according to option. Option 1
 * adds the photo to the note as an image item that carries the photographer's name and a referral
 * link to their profile. Option 2 turns the photo into a Cover and defers applying it. Any other
 * option only hides the indicator.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.entity.Cover
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import app.layout.binding.DetailScreenBinding
import org.json.JSONException
import org.json.JSONObject
import app.data.UnsplashPhoto
import app.notes.ui.ViewUtils

internal class PassUnsplashPhotoCallback(
    private val binding: DetailScreenBinding,
    private val option: Int,
    private val photo: UnsplashPhoto,
    private val noteActivity: CreateNoteActivity
) : (String) -> Unit {
    override fun invoke(photoPath: String) {
        with(binding) {
            ViewUtils.hide(createNoteLoading)
        }

        when (option) {
            1 -> {
                val properties = JSONObject().put("Link", photo.urls.regular)
                try {
                    MixpanelHelper.mixpanelApi?.track("Downloaded Unsplash Photo", properties)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                with(noteActivity) {
                    val view = contentView
                    if (view != null) {
                        // insert the image right after the selected view
                        val idx = this@PassUnsplashPhotoCallback.binding.dragList.indexOfChild(view) + 1
                        addImageItem(
                            photoPath, true, idx, false, false,
                            audioTitle = photo.user.name,
                            link = photo.user.links.html.plus("?utm_source=${getString(R.string.app_name)}&utm_medium=referral")
                        )

                        // Clearing the selected view means the next photo goes through the branch
                        // below unless a view is selected again.
                        contentView = null
                    } else {
                        addImageItem(
                            photoPath, false, 0, false, false,
                            audioTitle = photo.user.name,
                            link = photo.user.links.html.plus("?utm_source=${getString(R.string.app_name)}&utm_medium=referral")
                        )
                    }
                }
            }

            2 -> {
                val properties = JSONObject().put("Link", photo.urls.regular)
                try {
                    MixpanelHelper.mixpanelApi?.track("Downloaded Unsplash Cover Photo", properties)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // The caption link is the photographer's profile URL followed by the app name as
                // utm_source and "referral" as utm_medium.
                val captionUrl = photo.user.links.html.plus("?utm_source=${noteActivity.getString(R.string.app_name)}&utm_medium=referral")
                val cover = Cover(path = photoPath, userName = photo.user.name, link = captionUrl)
                // The cover is not applied here; runWhenReady receives a PassUnsplashCoverAction,
                // which sets the cover and loads its image.
                noteActivity.viewModel.runWhenReady(PassUnsplashCoverAction(noteActivity, cover))
            }
        }
    }
}
