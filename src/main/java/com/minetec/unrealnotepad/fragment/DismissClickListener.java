/*
 * Dialog button listener that closes the dialog it is attached to; every type value takes the same
 * path, and the clicked button's index is ignored.
 */
package com.minetec.unrealnotepad.fragment;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final int type;

    public DismissClickListener(int i2) {
        this.type = i2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i2) {
        switch (this.type) {
            case 0:
                dialogInterface.dismiss();
                break;
            default:
                dialogInterface.dismiss();
                break;
        }
    }
}
