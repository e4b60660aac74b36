/*
 * Passes the folder id, with context, to PrefManager.setDropDownFolderId and returns its result.
 */
package com.minetec.unrealnotepad.viewModel

import com.minetec.unrealnotepad.helpers.others.PrefManager

suspend fun AllNotesViewModel.setDropDownFolderId(id: Int) = PrefManager.setDropDownFolderId(context, id)
