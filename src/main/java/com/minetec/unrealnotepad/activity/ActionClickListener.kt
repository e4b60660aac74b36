package com.minetec.unrealnotepad.activity

import android.os.Build
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Click listener shared by several activities; [kind] selects the action.
 */
class ActionClickListener(
    val kind: Int,
    val owner: Any?,
    val extra: Any?
) : View.OnClickListener {

    /**
     * Takes its arguments in a different order: the activity becomes owner and the sheet becomes
     * extra.
     */
    constructor(bottomSheet: BottomSheetDialog, activity: BaseActivity, kind: Int) : this(kind, activity, bottomSheet)

    /**
     * Each branch casts owner and extra to the types its kind expects; any other pairing throws
     * ClassCastException.
     */
    override fun onClick(v: View?) {
        when (kind) {
            9 -> {
                val activity = owner as MainActivity
                val dialog = extra as BottomSheetDialog
                dialog.dismiss()
                // API level 29 finishes with the exit transition; every other level finishes at
                // once.
                if (Build.VERSION.SDK_INT == 29) {
                    activity.finishAfterTransition()
                } else {
                    activity.finish()
                }
            }
        }
    }
}
