package com.minetec.unrealnotepad.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.DialogShowListener
import com.minetec.unrealnotepad.helpers.others.AnalyticsHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout
import databinding.FolderShowMenuBinding
import databinding.PasswordDialogBinding
import databinding.UnsplashBinding
import utils.ViewUtils
import org.json.JSONException
import org.json.JSONObject

// The kinds of MultiViewClickListener whose classes are not in the build yet; each goes back into its
// when (kind) as its class comes in.
            0 -> {
                val fragment = target as FolderFragment
                val menuView = fragment.layoutInflater.inflate(R.layout.folder_show_menu, null, false)
                // Binds the menu layout; yields the id of the first required view that is missing
                val missingId = run {
                    if (ViewUtils.findChildViewById(menuView, 2131361898) as TextView? == null) return@run 2131361898
                    if (ViewUtils.findChildViewById(menuView, 2131361899) as LinearLayout? == null) return@run 2131361899
                    if (ViewUtils.findChildViewById(menuView, 2131362046) as TextView? == null) return@run 2131362046
                    if (ViewUtils.findChildViewById(menuView, 2131362047) as LinearLayout? == null) return@run 2131362047
                    if (ViewUtils.findChildViewById(menuView, 2131362308) as MaterialCardView? == null) return@run 2131362308
                    val helpOption = ViewUtils.findChildViewById(menuView, 2131362402) as TextView?
                        ?: return@run 2131362402
                    if (ViewUtils.findChildViewById(menuView, 2131362430) as TextView? == null) return@run 2131362430
                    val themeOption = ViewUtils.findChildViewById(menuView, 2131362466) as TextView?
                        ?: return@run 2131362466
                    val settingsOption = ViewUtils.findChildViewById(menuView, 2131362763) as TextView?
                        ?: return@run 2131362763
                    val sortById = ViewUtils.findChildViewById(menuView, 2131362792) as TextView?
                        ?: return@run 2131362792
                    val sortByName = ViewUtils.findChildViewById(menuView, 2131362793) as TextView?
                        ?: return@run 2131362793
                    if (ViewUtils.findChildViewById(menuView, 2131362794) as TextView? == null) return@run 2131362794
                    if (ViewUtils.findChildViewById(menuView, 2131362796) as LinearLayout? == null) return@run 2131362796
                    if (ViewUtils.findChildViewById(menuView, 2131362850) as FrameLayout? == null) return@run 2131362850
                    val tabLayout = ViewUtils.findChildViewById(menuView, 2131362964) as TabLayout?
                        ?: return@run 2131362964

                    val root = menuView as FrameLayout
                    val binding = FolderShowMenuBinding(
                        root, helpOption, themeOption, settingsOption, sortById, sortByName, tabLayout
                    )
                    val dialog = BottomSheetDialog(root.context, R.style.AppBottomSheetDialogTheme)
                    dialog.setOnShowListener(DialogShowListener(4))
                    dialog.setContentView(root)
                    fragment.viewModel.readViewMode(`FolderFragment$showMenu$1$2`(binding))
                    fragment.viewModel.readSortType(`FolderFragment$showMenu$1$3`(binding))
                    // The listeners are attached after the saved view mode and sort type are read,
                    // and all of them share one binding so each can update the same menu.
                    tabLayout.a(FolderTabSelectedListener(0, fragment, binding))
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
            1 -> {
                val fragment = target as PasswordDialogFragment
                val binding = fragment.binding.apply {
                    // A blank name stops the confirm step and shows a toast.
                    if (nameInput.text.isNullOrBlank()) {
                        ViewUtils.showToast(
                            root.context,
                            fragment.getString(R.string.select_image_to_upload)
                        )
                        return
                    }
                }
                val includePassword =
                    if (binding.passwordSwitch.isChecked) {
                        // When the password switch is on, the password needs at least 5
                        // characters; a 4-character one stops here with an error toast.
                        if (binding.passwordInput.length() < 5) {
                            ViewUtils.showErrorToast(
                                binding.passwordInput.context, fragment.getString(R.string.password_needs)
                            )
                            return
                        }
                        true
                    } else false

                fragment.confirm(includePassword)
            }
            2 -> {
                (target as PasswordDialogBinding).apply {
                    passwordSwitch.isChecked = !passwordSwitch.isChecked
                }
            }
            3 -> {
                (target as EmojiDownloadFragment).apply {
                    try {
                        extractEmojis()
                    } catch (e: Exception) {
                        // Extraction errors are caught and reported to analytics instead of
                        // crashing; a null message is sent as an empty string.
                        val properties = JSONObject()
                            .put("Emoji Extraction Error", e.message ?: "")
                        try {
                            // Tracking is skipped when there is no analytics client.
                            AnalyticsHelper.client?.track(
                                "Try Catch Crashed",
                                properties
                            )
                        } catch (jsonException: JSONException) {
                            jsonException.printStackTrace()
                        }
                    }
                }
            }
            4 -> {
                (target as UnsplashBinding).searchEditText.apply {
                    setText("")
                }
            }
            5 -> {
                (target as UnsplashFragment).O0()
            }
