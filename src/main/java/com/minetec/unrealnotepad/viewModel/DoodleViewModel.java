/*
 * Holds, across configuration changes, whether the next color pick applies to the brush or to the
 * drawing background, starting with the brush.
 */
package com.minetec.unrealnotepad.viewModel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

public final class DoodleViewModel extends AndroidViewModel {

    public ColorStates colorState;

    public DoodleViewModel(Application application) {
        super(application);

        colorState = ColorStates.BRUSH_COLOR;
    }

    public final void setColorState(ColorStates colorStates) {
        this.colorState = colorStates;
    }

    public enum ColorStates {
        BRUSH_COLOR,
        DRAWING_BG
    }
}
