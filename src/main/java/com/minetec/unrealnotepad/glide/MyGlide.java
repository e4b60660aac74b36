/*
 * Subclasses Glide's AppGlideModule and overrides only its manifest-parsing setting.
 */
package com.minetec.unrealnotepad.glide;

import com.bumptech.glide.module.AppGlideModule;

public final class MyGlide extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        throw null;
    }
}
