/*
 * Adapts a lambda to a Play Services OnSuccessListener, passing each task result straight to it.
 */
package com.minetec.unrealnotepad.activity

import com.google.android.gms.tasks.OnSuccessListener

class FunctionSuccessListener(
    private val kind: Int,
    private val callback: (Any?) -> Unit,
) : OnSuccessListener<Any> {
    override fun onSuccess(result: Any?) {
        callback(result)
    }
}
