package com.minetec.unrealnotepad.fragment

import com.google.android.material.tabs.TabLayout

/**
 * Runs one of several deferred UI actions chosen by kind; target and extra are cast to the types
 * that kind expects, so a mismatched pair fails with a ClassCastException at run time. Kind 1 is
 * the Folders tab's layout switch, kind 2 Home's; kinds 0 and 3 (doodle, Unsplash) wait in
 * FolderTabPending.kt until those screens are in the build.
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
        }
    }
}
