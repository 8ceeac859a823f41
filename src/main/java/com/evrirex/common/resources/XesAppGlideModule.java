package com.evrirex.common.resources;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: gives the app its typed Glide entry (GlideApp). Modules are not read
 * from manifests.
 */
@GlideModule
public final class XesAppGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
