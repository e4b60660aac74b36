package com.minetec.unrealnotepad.fragment

import com.google.android.material.tabs.TabLayout
import databinding.UnsplashBinding

/**
 * Runs one of several deferred UI actions chosen by kind; target and extra are cast to the types
 * that kind expects, so a mismatched pair fails with a ClassCastException at run time. Kind 1 is
 * the Folders tab's layout switch, kind 2 Home's; kind 3 scrolls the Unsplash grid to its
 * end while a page loads; kind 0 (doodle) waits in FolderTabPending.kt until those screens are in the build.
 */
class MultiTaskRunnable(
    val kind: Int,
    val target: Any?,
    val extra: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                (target as FolderFragment).apply {
                    viewModel
                    // A missing tab falls back to view mode 1.
                    setLayoutMode((extra as TabLayout.Tab?)?.position ?: 1, true)
                }
            }
            2 -> {
                (target as HomeFragment).apply {
                    exitSelectionMode()
                    setViewMode((extra as TabLayout.Tab?)?.position ?: 1, true)
                }
            }
            3 -> {
                (target as UnsplashFragment).apply {
                    val binding = extra as UnsplashBinding
                    // This is the index of the last item; scrolling happens only when there are at
                    // least two items, so a list of one is never scrolled.
                    val size = adapter.getItemCount() - 1
                    if (size > 0) {
                        binding.photosRecyclerView.scrollToPosition(size)
                    }
                }
            }
        }
    }
}
