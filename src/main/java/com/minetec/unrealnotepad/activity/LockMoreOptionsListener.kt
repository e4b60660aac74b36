/*
 * Maps the more-options choice in LockActivity to codes for viewModel.onMoreOption: kind 0 gives
 * 1, kind 1 gives 2 and any other kind gives 3. Each code comes with its own LockOptionCallback,
 * bound to the binding and the activity.
 */
package com.minetec.unrealnotepad.activity

import android.view.View
import app.layout.binding.MoreOptionsBinding

/**
 * Click listener for the more-options menu of [LockActivity].
 */
class LockMoreOptionsListener(
    val owner: LockActivity,
    val binding: MoreOptionsBinding,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> owner.viewModel.onMoreOption(1, LockOptionCallback1(binding, owner))
            1 -> owner.viewModel.onMoreOption(2, LockOptionCallback2(binding, owner))
            else -> owner.viewModel.onMoreOption(3, LockOptionCallback3(binding, owner))
        }
    }
}
