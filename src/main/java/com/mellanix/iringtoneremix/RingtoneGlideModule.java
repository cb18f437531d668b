package com.mellanix.iringtoneremix;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

// Glide's annotation processor generates GlideApp from this module.
@GlideModule
public final class RingtoneGlideModule extends AppGlideModule {
}
