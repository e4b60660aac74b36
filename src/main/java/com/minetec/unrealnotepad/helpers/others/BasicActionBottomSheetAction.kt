/*
 * A shared no-argument lambda that does nothing when invoked.
 */
package com.minetec.unrealnotepad.helpers.others

val BasicActionBottomSheetAction: () -> Unit = {

}
