/*
 * Shows a bottom sheet that loads photos from UnsplashViewModel into a staggered grid and lets the
 * user search them and pick one. Both photosState and searchState feed the same handleResponse.
 * Until photosLoaded is set, each page is appended to viewModel.photos. After that, pages go to
 * the search results in viewModel.pendingPhotos. A scroll listener drives paging and is detached
 * while a load is in flight. Picking a photo forwards it, with the stored position, to listener
 * and closes the sheet.
 */
package com.minetec.unrealnotepad.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.enums.Status
import com.minetec.unrealnotepad.features.unsplash.Resource
import com.minetec.unrealnotepad.helpers.others.CustomStaggeredGridLM
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.minetec.unrealnotepad.viewModel.UnsplashViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.home.MediaAdapter
import callbacks.BlockPickerCallbacks
import databinding.UnsplashBinding
import listeners.NoteActionListener
import app.data.UnsplashPhoto
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import scroll.ScrollListener
import utils.hide
import utils.postDelayed
import utils.show
import utils.showToast
import utils.spacingDecoration

class UnsplashFragment : BottomSheetDialogFragment(),
    BlockPickerCallbacks,
    NoteActionListener {

    val viewModel: UnsplashViewModel by viewModels { UnsplashViewModel.Factory }
    lateinit var binding: UnsplashBinding
    val adapter = MediaAdapter(this, 1)
    private val scrollListener = ScrollListener(this, 5)
    /**
     * Sent to listener on selection in place of the adapter's index, so it must be set before a
     * photo is picked.
     */
    var position = 0
    /**
     * When null, picking a photo only dismisses the sheet.
     */
    var listener: NoteActionListener? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.setOnShowListener(BottomSheetShowListener(this, 7))
        val v = inflater.inflate(R.layout.sheet_unsplash, container, false)
        binding = UnsplashBinding.bind(v)
        binding.apply {
            photosRecyclerView.apply {
                addItemDecoration(root.context.spacingDecoration())
                addOnScrollListener(scrollListener)
                layoutManager = CustomStaggeredGridLM()
                // The qualifier is needed because inside apply a bare adapter would resolve to the
                // RecyclerView's own adapter property.
                adapter = this@UnsplashFragment.adapter
            }

            // Registers this fragment for onVisibilityChanged callbacks
            KeyboardVisibilityEvent.setEventListener(requireActivity(), viewLifecycleOwner, this@UnsplashFragment)
            image.setOnClickListener(MultiViewClickListener(this, 4))
            title.setOnClickListener(MultiViewClickListener(this@UnsplashFragment, 5))
            searchInput.setOnEditorActionListener(EditorActionListener(1, this, this@UnsplashFragment))
            searchInput.addTextChangedListener(DispatchingTextWatcher(this@UnsplashFragment, 1))
            searchInput.addTextChangedListener(DispatchingTextWatcher(this, 2))
        }
        // Observers are attached and the first page is requested only after binding is assigned,
        // since handleResponse reads it.
        observers()
        MixpanelHelper.trackEvent("Unsplash Sheet")
        return v
    }

    private fun observers() {
        viewModel.apply {
            photosState.observe(viewLifecycleOwner) { handleResponse(it) }
            searchState.observe(viewLifecycleOwner) { handleResponse(it) }
            getPhotos()
        }
    }

    private fun handleResponse(resource: Resource) {
        with(binding) {
            // The status is copied into the view model before branching, so it matches the latest
            // result even when the SUCCESS cast below returns early.
            viewModel.status = resource.status
            when (resource.status) {
                Status.LOADING -> {
                    loading.progress.show()
                    // Hides the grid only when a search is starting: photos are already loaded but
                    // no search results have been collected yet.
                    if (viewModel.photosLoaded && viewModel.pendingPhotos.isEmpty()) {
                        photosRecyclerView.hide()
                    }
                    // Paging is detached while a request is in flight so scrolling cannot trigger
                    // a second load; every result, success or error, re-adds it.
                    photosRecyclerView.removeOnScrollListener(scrollListener)
                    photosRecyclerView.post(MultiTaskRunnable(3, this@UnsplashFragment, binding))
                }
                Status.ERROR -> {
                    root.context.showToast(resource.message ?: "")
                    photosRecyclerView.addOnScrollListener(scrollListener)
                    loading.progress.hide()
                }
                Status.SUCCESS -> {
                    // Null or non-list data returns here without changing the list or the progress
                    // indicator.
                    val photos = resource.data as? List<UnsplashPhoto> ?: return@with
                    if (viewModel.photosLoaded) {
                        // This is computed before addAll, so an empty pendingPhotos marks the
                        // first page of a result set. For example, a first page of 20 gives
                        // firstSearch true and 20 pending photos; the next page of 20 gives false
                        // and 40.
                        val firstSearch = viewModel.pendingPhotos.isEmpty()
                        viewModel.pendingPhotos.addAll(photos)
                        adapter.swapAndUpdate(viewModel.pendingPhotos) {
                            if (firstSearch) {
                                // The first page is revealed 300 ms after the swap. It then
                                // scrolls to the top, restores paging and shows noRecordsFound
                                // only when the results are empty.
                                postDelayed(300L) {
                                    photosRecyclerView.scrollToPosition(0)
                                    photosRecyclerView.addOnScrollListener(scrollListener)
                                    loading.progress.hide()
                                    photosRecyclerView.show()
                                    if (viewModel.pendingPhotos.isNotEmpty()) {
                                        if (noRecordsFound.visibility == View.VISIBLE) {
                                            noRecordsFound.hide()
                                        }
                                    } else {
                                        if (noRecordsFound.visibility == View.GONE) {
                                            noRecordsFound.show()
                                        }
                                    }
                                }
                            } else {
                                // Later search pages only restore paging and stop the indicator,
                                // keeping the current scroll position.
                                photosRecyclerView.addOnScrollListener(scrollListener)
                                loading.progress.hide()
                            }
                        }
                    } else {
                        // Before any search, each page is added to viewModel.photos and the whole
                        // accumulated list is passed to the adapter.
                        val whole = viewModel.photos
                        whole.addAll(photos)
                        adapter.updateList(whole)
                        photosRecyclerView.addOnScrollListener(scrollListener)
                        loading.progress.hide()
                        photosRecyclerView.show()
                    }
                }
            }
        }
    }

    override fun onVisibilityChanged(isOpen: Boolean) {
        viewModel.apply {
            // Focus moves to panel only when the keyboard closes; the request is scheduled with
            // zero delay rather than made inline.
            postDelayed(0L) {
                if (!isOpen) {
                    binding.panel.requestFocus()
                }
            }
        }
    }

    override fun onPhotoSelected(p: UnsplashPhoto?, i: Int) {
        // The index i is not used, and the sheet is dismissed after forwarding.
        listener?.onPhotoSelected(p, position)
        dismiss()
    }

}
