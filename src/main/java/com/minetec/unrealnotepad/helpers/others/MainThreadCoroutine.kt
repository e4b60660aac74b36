/*
 * Runs the given block directly in the calling coroutine, without switching dispatcher itself.
 */
package com.minetec.unrealnotepad.helpers.others

internal suspend fun DriveHelper.mainThreadCoroutine(run: () -> Unit) { run() }
