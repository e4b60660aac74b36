/*
 * Runs a note-creation bottom bar that swaps child pages into a container according to
 * CreateNoteViewModel.sortLive and recolors itself from extraLive. onCreateView first binds four
 * required child views, failing with the missing view's resource name. It then registers both
 * observers on the view lifecycle and wires the nav icon to an ActionClickListener. Sort value 1
 * shows the styles page with an emoji icon, while 3 and 4 show the highlighter or text page with a
 * styles icon. navIconActive records which icon is shown and is exposed as isEditing.
 */
package com.minetec.unrealnotepad.fragment.createNote

import app.home.ActionClickListener
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.FunctionObserver
import com.minetec.unrealnotepad.viewModel.CreateNoteViewModel
import app.binding.BlockViewHolder
import app.notes.ui.ViewUtils
import com.minetec.unrealnotepad.database.model.NoteBg

class CreateNoteBottomNav2Fragment : Fragment() {
    /**
     * True after sort value 1 and false after 3 or 4. It starts true before any value arrives.
     */
    private var navIconActive = true
    val isEditing get() = navIconActive

    /**
     * Stays false until the styles page has been shown once. After that, showing it again also
     * posts the scroll tasks on its horizontal scroll view.
     */
    private var subNav1Selected = false

    private lateinit var binding: BlockViewHolder

    /**
     * Created on first use and kept for the fragment's lifetime, so every sort value of 3 reuses
     * the same instance, and highlightFragment returns it. NONE skips synchronization, so access
     * is expected from a single thread.
     */
    private val subNav3: HighlightTextFragment by lazy(LazyThreadSafetyMode.NONE) {
        HighlightTextFragment()
    }
    val highlightFragment get() = subNav3

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.create_note_bottom_nav_2_fragment, container, false)
        // Each required child view is looked up in turn; a missing one is reported by its resource name
        var missingId = R.id.nav_icon
        val navIcon = ViewUtils.findChildViewById(view, R.id.nav_icon) as ImageView?
        if (navIcon != null) {
            missingId = R.id.tinted_view
            val tintedView: View? = ViewUtils.findChildViewById(view, R.id.tinted_view)
            if (tintedView != null) {
                missingId = R.id.fade_view
                val fadeView: View? = ViewUtils.findChildViewById(view, R.id.fade_view)
                if (fadeView != null) {
                    missingId = R.id.sub_nav_container
                    val subNavContainer =
                        ViewUtils.findChildViewById(view, R.id.sub_nav_container) as FrameLayout?
                    if (subNavContainer != null) {
                        // binding is assigned only after all four views are found. The observers
                        // and helpers below rely on this lateinit being set.
                        binding = BlockViewHolder(
                            view as ConstraintLayout, navIcon, tintedView, fadeView, subNavContainer
                        )
                        val activity = activity
                        // With no attached activity, no observers or click listener are
                        // registered, and the view is returned without colors or a page.
                        if (activity != null) {
                            // Activity scope lets these LiveData values be shared with other
                            // fragments of the same activity.
                            val createNoteViewModel = ViewModelProvider(activity)[CreateNoteViewModel::class.java]
                            // These two pages are created anew on each view creation, unlike
                            // subNav3.
                            val subNav1 = SubNav1Fragment()
                            val subNav4 = SubNav4Fragment()
                            createNoteViewModel.sortLive.observe(viewLifecycleOwner, FunctionObserver(25) {
                                // The nested checks route 1 to the styles branch, 3 to the
                                // highlighter and 4 to the text page. Null or any other value
                                // returns without changing the page or the icon.
                                if (it == null || it != 1) {
                                    if (it == null || it != 3) {
                                        if (it != null && it == 4) {
                                            showSubFragment(subNav4, getString(R.string.text))
                                        } else {
                                            return@FunctionObserver
                                        }
                                    } else {
                                        showSubFragment(subNav3, getString(R.string.highlighter))
                                    }
                                    updateNavIcon()
                                } else {
                                    showSubFragment(subNav1, getString(R.string.styles))
                                    // On the first selection only the flag is set. On later
                                    // selections two ScrollRunnable tasks are posted with the
                                    // current scrollX and the values 0 and 1. This is skipped
                                    // while the styles page has no binding yet.
                                    if (subNav1Selected) {
                                        val bindIt = subNav1.binding
                                        if (bindIt != null) {
                                            val hsv = bindIt.horizontalScroll
                                            val currentX = hsv.scrollX
                                            hsv.post(ScrollRunnable(hsv, currentX, 0))
                                            hsv.post(ScrollRunnable(hsv, currentX, 1))
                                        }
                                    } else {
                                        subNav1Selected = true
                                    }
                                    navIconActive = true
                                    val iconId = R.drawable.ic_emoji
                                    val iconDrawable = ContextCompat.getDrawable(
                                        (binding.root as ConstraintLayout).context, iconId
                                    )
                                    (binding.navIcon as ImageView).apply {
                                        setImageDrawable(iconDrawable)
                                    }
                                }
                            })
                            // Each extraLive value is treated as a NoteBg and recolors the bar the
                            // way ActionsBackgroundObserver does: the strip tint, the icon tint
                            // and the fade gradient.
                            createNoteViewModel.extraLive.observe(viewLifecycleOwner, FunctionObserver(25) {
                                val gRes = (binding.root as ConstraintLayout).context
                                val textColorRes = ViewUtils.getContrastTextColor(it as NoteBg)

                                val colorState = ColorStateList.valueOf(textColorRes)
                                val backgroundTint =
                                    ColorStateList.valueOf(ViewUtils.getTextColorRes(it, gRes))
                                (binding.tintedView as View).apply {
                                    backgroundTintList = backgroundTint
                                }

                                (binding.navIcon as ImageView).apply {
                                    imageTintList = colorState
                                }

                                val locale = java.util.Locale.getDefault()
                                val direction = android.text.TextUtils.getLayoutDirectionFromLocale(locale)
                                // Same direction rule as the action bar: the opaque end of the
                                // fade sits at the trailing edge for both LTR and RTL locales.
                                val orientation = if (direction == android.view.View.LAYOUT_DIRECTION_RTL) {
                                    GradientDrawable.Orientation.RIGHT_LEFT
                                } else {
                                    GradientDrawable.Orientation.LEFT_RIGHT
                                }
                                val drawable = GradientDrawable(
                                    orientation,
                                    intArrayOf(android.graphics.Color.TRANSPARENT, ViewUtils.getBgPrimaryColor(it))
                                )
                                drawable.cornerRadius = 0f
                                (binding.fadeView as View).background = drawable
                            })
                            (binding.navIcon as ImageView).setOnClickListener(
                                ActionClickListener(8, this, createNoteViewModel)
                            )
                        }
                        return binding.root as ConstraintLayout
                    }
                }
            }
        }
        // missingId is advanced just before each lookup, so it names the first view that returned
        // null. For example, a missing fade_view leaves it at R.id.fade_view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Places the page in the sub-nav container. The tag is a localized string, so tag values
     * depend on the current language.
     */
    private fun showSubFragment(fragment: Fragment, tag: String) {
        ViewUtils.replaceOrAddFragment(
            childFragmentManager, (binding.container as FrameLayout).id, fragment, tag
        )
    }

    /**
     * Used after the highlighter or text page is shown: it marks the bar as not editing and
     * switches to the styles icon.
     */
    private fun updateNavIcon() {
        navIconActive = false
        val iconId = R.drawable.ic_styles
        val iconDrawable = ContextCompat.getDrawable((binding.root as ConstraintLayout).context, iconId)
        (binding.navIcon as ImageView).apply {
            setImageDrawable(iconDrawable)
        }
    }
}
