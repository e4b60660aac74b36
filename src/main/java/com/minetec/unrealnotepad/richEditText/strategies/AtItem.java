/*
 * Serializable holder for a key, name, color and an icon id parsed from the key.
 */
package com.minetec.unrealnotepad.richEditText.strategies;

import java.io.Serializable;

public class AtItem implements Serializable {

    public String mKey;
    public String mName;
    public int mIconId;
    public int mColor;

    public AtItem(String key, String name, int color) {
        mKey = key;
        mName = name;
        // The key must be a decimal integer string, so "12" gives 12; anything else throws
        // NumberFormatException.
        mIconId = Integer.parseInt(mKey);
        mColor = color;
    }

}
