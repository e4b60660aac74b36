/*
 * Singleton callback whose invoke does nothing, for slots needing an action.
 */
package com.minetec.unrealnotepad.fragment

internal object EditFolderNoOpAction : () -> Unit {
    override fun invoke() {
    }
}
