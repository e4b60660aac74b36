/*
 * Takes the view model's block-type tag and selects the one option whose code equals it,
 * deselecting the other eight. A null or unknown tag such as "X" leaves all nine options
 * unselected.
 */
package com.minetec.unrealnotepad.fragment.createNote

/** Marks, in the change-block panel, the option of the focused block's type (the view model's block type). */
internal class ChangeToFragmentListener(private val fragment: ChangeToFragment) : (Any?) -> Unit {
    override fun invoke(tag: Any?) {
        val b = fragment.binding
        val options = listOf("T" to b.title, "S" to b.subtitle, "H" to b.heading, "ST" to b.strong, "R" to b.body,
            "CA" to b.caption, "C" to b.todo, "B" to b.bullet, "N" to b.numbered)
        options.forEach { (type, view) -> view.isSelected = type == tag }
    }
}
