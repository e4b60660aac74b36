/*
 * Runs a deferred layout refresh on one of three activity types. The kind value picks the branch,
 * and the held activity is cast to match it, so a mismatched pair fails with a ClassCastException.
 */
package com.minetec.unrealnotepad.activity

import menu.MenuAction

class ActivityRunnable(
    private val activity: BaseActivity,
    private val state: MenuAction?,
    private val kind: Int,
) : Runnable {
    /**
     * Fixes kind at 2, which no when branch names, so it always takes the lock-screen else branch.
     */
    constructor(state: MenuAction?, activity: LockActivity) : this(activity, state, 2)

    override fun run() {
        when (kind) {
            1 -> {
                (activity as FolderNotesActivity).run {
                    // A null state or a null layoutMode falls back to 1.
                    val viewType = state?.layoutMode ?: 1

                    viewModel

                    setViewMode(viewType = viewType, defer = true)
                }
            }

            0 -> {
                (activity as AllNotesActivity).run {
                    // Notes are loaded before the layout mode is applied.
                    loadNotes()
                    val loadOption = state?.layoutMode ?: 1
                    setLayout(loadOption = loadOption, defer = true)
                }
            }

            else -> {
                (activity as LockActivity).run {
                    val loadOption = state?.layoutMode ?: 1
                    setLayout(loadOption = loadOption, defer = true)
                }
            }
        }
    }
}
