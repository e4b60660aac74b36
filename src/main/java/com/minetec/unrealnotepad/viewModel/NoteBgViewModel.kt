package com.minetec.unrealnotepad.viewModel

import com.minetec.unrealnotepad.R
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class NoteBgViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Each entry is a Triple of three nullable Ints; consumers must handle a null list, null
     * entries and null components.
     */
    val backgrounds: MutableLiveData<List<Triple<Int?, Int?, Int?>?>?> = MutableLiveData<List<Triple<Int?, Int?, Int?>?>?>()
    fun loadBackgrounds(hasUserPurchasedAd: Boolean) {
        // The flag selects one of two fixed sets; both begin with the same two entries whose first
        // two values are 0 and third values are 1 and 3.
        val list = if (hasUserPurchasedAd) listOf(
            Triple(0, 0, 1),
            Triple(0, 0, 3),
            Triple(9, R.drawable.highlight_9, 2),
            Triple(10, R.drawable.highlight_10, 2),
            Triple(11, R.drawable.highlight_11, 2),
            Triple(12, R.drawable.highlight_12, 2),
            Triple(13, R.drawable.highlight_13, 2),
            Triple(14, R.drawable.highlight_14, 2),
            Triple(15, R.drawable.highlight_15, 2),
            Triple(16, R.drawable.highlight_16, 2),
            Triple(17, R.drawable.highlight_17, 2)
        ) else listOf(
            Triple(0, 0, 1),
            Triple(0, 0, 3),
            Triple(1, R.drawable.highlight_1, 2),
            Triple(2, R.drawable.highlight_2, 2),
            Triple(3, R.drawable.highlight_3, 2),
            Triple(4, R.drawable.highlight_4, 2),
            Triple(5, R.drawable.highlight_5, 2),
            Triple(6, R.drawable.highlight_6, 2),
            Triple(7, R.drawable.highlight_7, 2),
            Triple(8, R.drawable.highlight_8, 2)
        )
        // Publishes the chosen list in one step, replacing any earlier one.
        backgrounds.value = list
    }
}
