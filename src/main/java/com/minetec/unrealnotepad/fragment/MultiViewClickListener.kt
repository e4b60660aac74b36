/*
 * Dispatches clicks by kind and casts target to the type each branch expects, so a wrong pairing
 * fails with ClassCastException. Kind 0 inflates the folder menu layout by hand and checks each
 * view it needs. It builds a TabsLayoutBinding from those views and wires a bottom sheet in which
 * the tabs, the sort buttons and the option rows each get their own listener. If a view is absent,
 * the click throws a NullPointerException naming that id. Kind 4 clears the Unsplash search text,
 * kind 5 dismisses the Unsplash fragment, and any other kind marks What's New as shown and closes
 * it.
 */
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
                // The layout is inflated with no parent; its root later becomes the dialog's
                // content.
                val menuView = fragment.layoutInflater.inflate(R.layout.folder_show_menu, null, false)
                // Binds the menu layout; yields the id of the first required view that is missing
                val missingId = run {
                    // The checks run in a fixed order, so the error names the first id that is
                    // missing. Views that are only checked for presence are not kept.
                    if (ViewUtils.findViewByIdInChildren(menuView, R.id.appearanceTitle) as TextView? == null) return@run R.id.appearanceTitle
                    if (ViewUtils.findViewByIdInChildren(menuView, R.id.appearanceRow) as LinearLayout? == null) return@run R.id.appearanceRow
                    if (ViewUtils.findViewByIdInChildren(menuView, R.id.displayTitle) as TextView? == null) return@run R.id.displayTitle
                    if (ViewUtils.findViewByIdInChildren(menuView, R.id.displayRow) as LinearLayout? == null) return@run R.id.displayRow
                    if (ViewUtils.findViewByIdInChildren(menuView, R.id.layoutCard) as MaterialCardView? == null) return@run R.id.layoutCard
                    // The views the binding holds are captured from each elvis chain, so they are
                    // non-null after it.
                    val helpOption = ViewUtils.findViewByIdInChildren(menuView, R.id.helpOption) as TextView?
                        ?: return@run R.id.helpOption
                    if (ViewUtils.findViewByIdInChildren(menuView, R.id.infoTitle) as TextView? == null) return@run R.id.infoTitle
                    val themeOption = ViewUtils.findViewByIdInChildren(menuView, R.id.themeOption) as TextView?
                        ?: return@run R.id.themeOption
                    val settingsOption = ViewUtils.findViewByIdInChildren(menuView, R.id.settingsOption) as TextView?
                        ?: return@run R.id.settingsOption
                    val sortById = ViewUtils.findViewByIdInChildren(menuView, R.id.sortById) as TextView?
                        ?: return@run R.id.sortById
                    val sortByName = ViewUtils.findViewByIdInChildren(menuView, R.id.sortByName) as TextView?
                        ?: return@run R.id.sortByName
                    if (ViewUtils.findViewByIdInChildren(menuView, R.id.sortTitle) as TextView? == null) return@run R.id.sortTitle
                    if (ViewUtils.findViewByIdInChildren(menuView, R.id.sortRow) as LinearLayout? == null) return@run R.id.sortRow
                    if (ViewUtils.findViewByIdInChildren(menuView, R.id.tabsFrame) as FrameLayout? == null) return@run R.id.tabsFrame
                    val tabLayout = ViewUtils.findViewByIdInChildren(menuView, R.id.viewTabs) as TabLayout?
                        ?: return@run R.id.viewTabs

                    // This cast throws ClassCastException if the layout's root is not a
                    // FrameLayout.
                    val root = menuView as FrameLayout
                    val binding = FolderShowMenuBinding(
                        root, helpOption, themeOption, settingsOption, sortById, sortByName, tabLayout
                    )
                    val dialog = BottomSheetDialog(root.context, R.style.AppBottomSheetDialogTheme)
                    dialog.setOnShowListener(DialogShowListener(4))
                    dialog.setContentView(root)
                    // Both callback actions receive the binding, so the stored layout and sort
                    // choice can be marked on the menu.
                    fragment.viewModel.getFolderLayout(ShowMenuItemAction(binding))
                    fragment.viewModel.getFoldersSortingOption(ShowMenuSortAction(binding))
                    tabLayout.addOnTabSelectedListener(DelayedTabSelectedListener(0, fragment, binding))
                    // SortOrderClickListener sorts by name for kind 0 and by id for any other
                    // kind, which matches these buttons.
                    sortByName.setOnClickListener(SortOrderClickListener(fragment, binding, 0))
                    sortById.setOnClickListener(SortOrderClickListener(fragment, binding, 1))
                    // Kinds 0, 1 and 2 open settings, theme and help; each listener holds the
                    // dialog so it can dismiss it first.
                    settingsOption.setOnClickListener(BottomSheetClickListener(dialog, binding, 0))
                    themeOption.setOnClickListener(BottomSheetClickListener(dialog, binding, 1))
                    helpOption.setOnClickListener(BottomSheetClickListener(dialog, binding, 2))
                    dialog.show()
                    // Returning here leaves onClick, so the throw below runs only when run ends
                    // early with a missing id.
                    return
                }
                // getResourceName turns the id into its package:type/name form for the message.
                val resourceName = menuView.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
            4 -> {
                (target as UnsplashBinding).searchInput.apply {
                    // Only the text is cleared; the sheet stays open.
                    setText("")
                }
            }
            5 -> {
                (target as UnsplashFragment).dismiss()
            }
            else -> {
                (target as WhatsNewFragment).apply {
                    // What's New is marked as shown in the view model before the fragment is
                    // dismissed.
                    viewModel.markWhatsNewShown()
                    dismiss()
                }
            }
        }
    }
}
