/*
 * Publishes the list of note backgrounds for a picker, choosing one of two fixed lists by the
 * hasUserPurchasedAd flag. Both lists begin with (0, 0, 1) and (0, 0, 3). After that come entries
 * whose third value is 2: nine with first values 9 to 17 when the flag is true, and eight with 1
 * to 8 otherwise.
 */
package com.minetec.unrealnotepad.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class NoteBgViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Has no value until loadBackgrounds runs; the types allow null lists and entries.
     */
    val backgrounds: MutableLiveData<List<Triple<Int?, Int?, Int?>?>?> = MutableLiveData<List<Triple<Int?, Int?, Int?>?>?>()
    fun loadBackgrounds(hasUserPurchasedAd: Boolean) {
        val list = if (hasUserPurchasedAd) listOf(
            Triple(0, 0, 1),
            Triple(0, 0, 3),
            Triple(9, 2131230892, 2),
            Triple(10, 2131230894, 2),
            Triple(11, 2131230896, 2),
            Triple(12, 2131230898, 2),
            Triple(13, 2131230900, 2),
            Triple(14, 2131230902, 2),
            Triple(15, 2131230904, 2),
            Triple(16, 2131230906, 2),
            Triple(17, 2131230908, 2)
        ) else listOf(
            Triple(0, 0, 1),
            Triple(0, 0, 3),
            Triple(1, 2131230994, 2),
            Triple(2, 2131230996, 2),
            Triple(3, 2131230998, 2),
            Triple(4, 2131231000, 2),
            Triple(5, 2131231002, 2),
            Triple(6, 2131231004, 2),
            Triple(7, 2131231006, 2),
            Triple(8, 2131231008, 2)
        )
        // Set with value rather than postValue, so this must be called on the main thread;
        // observers receive the whole list at once.
        backgrounds.value = list
    }
}
