package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garneren.lib.imageloader.glide.progress.ProgressAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The class Glide's annotation processor makes for the app's AppGlideModule; Glide looks it up by
 * this name when it first starts. It hands Glide's set-up to {@link ProgressAppGlideModule}, which
 * sends image downloads through ProgressManager's client so that their progress is reported.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    private final ProgressAppGlideModule appGlideModule = new ProgressAppGlideModule();

    GeneratedAppGlideModuleImpl() {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }
}
