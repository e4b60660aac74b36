package com.minetec.unrealnotepad.listener

/** A note list screen that SortOptionsDialog reports the chosen sort option (1 name, 2 date created, 3 date updated) to. */
interface SortOptionClickListener {
    fun passOptionNumber(option: Int)
}
