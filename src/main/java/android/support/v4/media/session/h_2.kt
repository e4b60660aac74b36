/*
 * Holds one process-wide mutable field; any read before it is assigned sees 0.
 */
package android.support.v4.media.session

/**
 * App state: the icon width in px (screen width / 1.7) that AppClass.onCreate stores and
 * ViewUtils.getIconBitmap draws folder icons at.
 */
object h_2 {
    @JvmField
    var a_3 = 0
}
