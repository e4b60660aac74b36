package com.minetec.unrealnotepad.fragment.folderIcon

import app.home.FragmentListAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.database.notes.BackupViewHolder
import callbacks.FolderIconCallbacks
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.fragment.BottomSheetShowListener
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class IconPickerSheet : BottomSheetDialogFragment(), FolderIconCallbacks {

    lateinit var binding: BackupViewHolder
    var listener: FolderIconCallbacks? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The dialog already exists at this point, so the show listener is attached before the
        // sheet appears.
        dialog?.setOnShowListener(BottomSheetShowListener(this, 1))
        // Back presses and touches outside do not close the sheet. It closes when an icon is
        // chosen, or on onDismissRequested (through the listener, or directly when none is set).
        isCancelable = false
        return inflater.inflate(R.layout.file_icon_dialog_fragment, container, false).run {
            // Every required child must exist; the id of the first missing one is reported.
            var id = R.id.view_pager
            binding = run bind@{
                val viewPager = findViewById<ViewPager2>(id) ?: return@bind null
                id = R.id.cardView
                findViewById<MaterialCardView>(id) ?: return@bind null
                id = R.id.actionLayer
                val actionLayer = findViewById<FrameLayout>(id) ?: return@bind null
                id = R.id.divider
                findViewById<View>(id) ?: return@bind null
                id = R.id.divider2
                findViewById<View>(id) ?: return@bind null
                id = R.id.tabLayout
                val tabLayout = findViewById<TabLayout>(id) ?: return@bind null
                id = R.id.titleText
                findViewById<TextView>(id) ?: return@bind null
                BackupViewHolder(this as FrameLayout, viewPager, actionLayer, tabLayout, 20)
            } ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

            // One page for the solid icons, one for the emojis.
            val fragments = ArrayList<Fragment>()
            fragments.clear()
            fragments.add(SolidIconsFragment().apply { setIconCallback(this@IconPickerSheet) })
            fragments.add(EmojiIconsFragment().apply { setIconCallback(this@IconPickerSheet) })

            binding.viewPager.apply {
                // The pager keeps no saved state, so after recreation it starts again on the first
                // page with the fragments built above.
                isSaveEnabled = false
                // Swiping is off, so pages change only through the tabs.
                isUserInputEnabled = false
                adapter = FragmentListAdapter(fragments, childFragmentManager, lifecycle)
            }

            // Tab titles for the two pages.
            TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
                tab.text = getString(if (position == 0) R.string.icons else R.string.emojis)
            }.attach()

            binding.actionLayer.setOnClickListener {
                // This notifies the listener; with none (after recreation) the sheet closes itself.
                onDismissRequested()
            }

            binding.root
        }
    }

    override fun getTheme(): Int = R.style.BottomSheetDialogTheme

    override fun onIconSelected(icon: String, isEmoji: Boolean) {
        // The choice is forwarded first, then the sheet closes, even with no listener set.
        listener?.onIconSelected(icon, isEmoji)
        dismiss()
    }

    override fun onDismissRequested() {
        listener?.onDismissRequested() ?: dismiss()
    }

    companion object {
        /** Opens the picker over activity (the folder dialog's icon): a chosen icon goes to onPicked, Close closes it. */
        fun show(activity: FragmentActivity, onPicked: (String) -> Unit) = IconPickerSheet().let { sheet ->
            sheet.listener = object : FolderIconCallbacks {
                override fun onIconSelected(icon: String, isEmoji: Boolean) = onPicked(icon)
                override fun onDismissRequested() = sheet.dismiss()
            }
            sheet.show(activity.supportFragmentManager, "icons")
        }
    }
}

// The binding's views under the names this sheet reads them by.
private val BackupViewHolder.root get() = container
private val BackupViewHolder.viewPager get() = title as ViewPager2
private val BackupViewHolder.actionLayer get() = backupItemParent
private val BackupViewHolder.tabLayout get() = date as TabLayout
