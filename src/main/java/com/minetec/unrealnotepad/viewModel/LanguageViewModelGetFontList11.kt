/*
 * Invokes the callback with the given font list, on the calling thread.
 */
package com.minetec.unrealnotepad.viewModel

import app.data.FontData

internal fun deliverFontList(
    onSuccess: (List<FontData>) -> Unit,
    fontList: List<FontData>
) {
    onSuccess.invoke(fontList)
}
