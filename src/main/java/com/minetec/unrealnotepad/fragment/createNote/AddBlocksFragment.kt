/*
 * Shows a bottom sheet whose pager holds four block-category pages, in the order text, list, media
 * and more, with a tab layout above them. Each page comes from CharUtils.newBlockCategoryFragment,
 * which is given the category and this fragment as its BlockPickerCallbacks. The pages are hosted
 * by this fragment's child fragment manager and tied to its lifecycle. The sheet uses the
 * RoundNormalDialog style.
 */
package com.minetec.unrealnotepad.fragment.createNote

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.data.Backups
import app.data.ChooseNoteData
import app.data.FNotes
import app.data.MoveToData
import app.data.RecentData
import app.data.SearchData
import app.data.UnsplashPhoto
import app.home.FragmentListAdapter
import app.layout.binding.PagerLayoutBinding
import app.util2.CharUtils
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.DialogShowListener
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.database.model.FolderDataClass
import com.minetec.unrealnotepad.database.model.NoteBg
import com.minetec.unrealnotepad.enums.BlockCategory
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import callbacks.BlockPickerCallbacks

class AddBlocksFragment : BottomSheetDialogFragment(), BlockPickerCallbacks {
    lateinit var binding: PagerLayoutBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.setOnShowListener(DialogShowListener(8))
        val v = inflater.inflate(R.layout.full_picker_fragment, container, false)
        binding = PagerLayoutBinding.bind(v)
        val adapterFragments = ArrayList<Fragment>()
        adapterFragments.clear()
        // The order of these adds sets each page's position in the pager, so TEXT is page 0 and
        // MORE is page 3.
        adapterFragments.add(CharUtils.newBlockCategoryFragment(BlockCategory.TEXT, this))
        adapterFragments.add(CharUtils.newBlockCategoryFragment(BlockCategory.LIST, this))
        adapterFragments.add(CharUtils.newBlockCategoryFragment(BlockCategory.MEDIA, this))
        adapterFragments.add(CharUtils.newBlockCategoryFragment(BlockCategory.MORE, this))
        // Using childFragmentManager with this fragment's lifecycle makes the pages children of
        // the sheet, so they are created and destroyed along with it.
        binding.pager.adapter = FragmentListAdapter(
            adapterFragments,
            childFragmentManager,
            lifecycle
        )
        // The pager does not save its own state, so a recreated sheet builds its pages from the
        // list above rather than restoring old ones.
        binding.pager.isSaveEnabled = false
        binding.tabLayout.addOnTabSelectedListener(ViewPagerTabListener(binding, 0))
        return binding.root
    }


    /**
     * Android uses this style for the sheet's dialog window.
     */
    override fun getTheme(): Int {
        return R.style.RoundNormalDialog
    }

}
