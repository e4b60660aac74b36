/*
 * Success listener that first calls d on thisApply, then passes success, wrapped in
 * DriveHelperSignOut111, to driveHelper.mainThread. The Void result is ignored.
 */
package com.minetec.unrealnotepad.helpers.others

internal class DriveHelperSignOut11(private val thisApply : com.google.android.gms.auth.api.signin.a_2,
                                    private val driveHelper : DriveHelper,
                                    private val success : () -> Unit) : (Void?) -> Unit {
    override fun invoke(p1: Void?) {
        thisApply.d()
        driveHelper.mainThread(DriveHelperSignOut111(success))
    }
}
