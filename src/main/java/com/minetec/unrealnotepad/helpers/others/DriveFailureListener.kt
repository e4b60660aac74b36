/*
 * Turns a Play services task failure into a callback by posting the exception through
 * DriveHelper.mainThread, which launches on Dispatchers.Main.
 */
package com.minetec.unrealnotepad.helpers.others

import com.google.android.gms.tasks.OnFailureListener

class DriveFailureListener(
    val driveHelper: DriveHelper, val exception: (Exception) -> Unit, val mode: Int
) : OnFailureListener {
    override fun onFailure(e: Exception) {
        // All five branches, including else, do the same thing, so mode does not change the
        // outcome.
        when (mode) {
            1 -> driveHelper.mainThread {
                exception.invoke(e)
            }

            3 -> driveHelper.mainThread {
                exception.invoke(e)
            }

            0 -> driveHelper.mainThread {
                exception.invoke(e)
            }

            2 -> driveHelper.mainThread {
                exception.invoke(e)
            }

            else -> driveHelper.mainThread {
                exception.invoke(e)
            }
        }
    }
}
