/*
 * Single-method interface, so a Kotlin lambda can be passed wherever an Action is expected.
 */
package actions

// A piece of work a screen runs later (on its main thread).
fun interface Action {
    fun invoke()
}
