package com.minetec.unrealnotepad.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.DialogShowListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout

import app.layout.binding.TabsLayoutBinding as FolderShowMenuBinding
import app.notes.ui.ViewUtils
import databinding.UnsplashBinding

/**
 * Handles clicks for several screens; target is cast according to kind. Kind 0 opens FolderFragment's
 * options sheet, the last kind closes What's New; kinds 4 and 5 clear and close the Unsplash sheet; kinds 1 to 3 (password
 * dialog, emoji pack) wait in FolderTabPending.kt until those screens are in the build.
 */
class MultiViewClickListener(
    val target: Any?,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val fragment = target as FolderFragment
                val menuView = fragment.layoutInflater.inflate(R.layout.folder_show_menu, null, false)
                // Binds the menu layout; yields the id of the first required view that is missing
                val missingId = run {
                    if (ViewUtils.findViewByIdInChildren(menuView, 2131361898) as TextView? == null) return@run 2131361898
                    if (ViewUtils.findViewByIdInChildren(menuView, 2131361899) as LinearLayout? == null) return@run 2131361899
                    if (ViewUtils.findViewByIdInChildren(menuView, 2131362046) as TextView? == null) return@run 2131362046
                    if (ViewUtils.findViewByIdInChildren(menuView, 2131362047) as LinearLayout? == null) return@run 2131362047
                    if (ViewUtils.findViewByIdInChildren(menuView, 2131362308) as MaterialCardView? == null) return@run 2131362308
                    val helpOption = ViewUtils.findViewByIdInChildren(menuView, 2131362402) as TextView?
                        ?: return@run 2131362402
                    if (ViewUtils.findViewByIdInChildren(menuView, 2131362430) as TextView? == null) return@run 2131362430
                    val themeOption = ViewUtils.findViewByIdInChildren(menuView, 2131362466) as TextView?
                        ?: return@run 2131362466
                    val settingsOption = ViewUtils.findViewByIdInChildren(menuView, 2131362763) as TextView?
                        ?: return@run 2131362763
                    val sortById = ViewUtils.findViewByIdInChildren(menuView, 2131362792) as TextView?
                        ?: return@run 2131362792
                    val sortByName = ViewUtils.findViewByIdInChildren(menuView, 2131362793) as TextView?
                        ?: return@run 2131362793
                    if (ViewUtils.findViewByIdInChildren(menuView, 2131362794) as TextView? == null) return@run 2131362794
                    if (ViewUtils.findViewByIdInChildren(menuView, 2131362796) as LinearLayout? == null) return@run 2131362796
                    if (ViewUtils.findViewByIdInChildren(menuView, 2131362850) as FrameLayout? == null) return@run 2131362850
                    val tabLayout = ViewUtils.findViewByIdInChildren(menuView, 2131362964) as TabLayout?
                        ?: return@run 2131362964

                    val root = menuView as FrameLayout
                    val binding = FolderShowMenuBinding(
                        root, helpOption, themeOption, settingsOption, sortById, sortByName, tabLayout
                    )
                    val dialog = BottomSheetDialog(root.context, R.style.AppBottomSheetDialogTheme)
                    dialog.setOnShowListener(DialogShowListener(4))
                    dialog.setContentView(root)
                    fragment.viewModel.getFolderLayout(ShowMenuItemAction(binding))
                    fragment.viewModel.getFoldersSortingOption(ShowMenuSortAction(binding))
                    // The listeners are attached after the saved view mode and sort type are read,
                    // and all of them share one binding so each can update the same menu.
                    tabLayout.addOnTabSelectedListener(DelayedTabSelectedListener(0, fragment, binding))
                    sortByName.setOnClickListener(SortOrderClickListener(fragment, binding, 0))
                    sortById.setOnClickListener(SortOrderClickListener(fragment, binding, 1))
                    settingsOption.setOnClickListener(BottomSheetClickListener(dialog, binding, 0))
                    themeOption.setOnClickListener(BottomSheetClickListener(dialog, binding, 1))
                    helpOption.setOnClickListener(BottomSheetClickListener(dialog, binding, 2))
                    dialog.show()
                    return
                }
                // The id is turned into its resource name so the exception names the view that is
                // missing.
                val resourceName = menuView.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
            4 -> {
                (target as UnsplashBinding).searchInput.apply {
                    setText("")
                }
            }
            5 -> {
                (target as UnsplashFragment).dismiss()
            }
            else -> {
                (target as WhatsNewFragment).apply {
                    viewModel.markWhatsNewShown()
                    dismiss()
                }
            }
        }
    }
}
