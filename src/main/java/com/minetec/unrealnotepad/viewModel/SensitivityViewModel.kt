/*
 * Holds a single mutable zoomStep, 0.05 by default, for the life of the view model.
 */
package com.minetec.unrealnotepad.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class SensitivityViewModel(application: Application) : AndroidViewModel(application) {

    var zoomStep = 0.05f

}
