package com.bumptech.glide;

import android.content.Context;
import androidx.annotation.NonNull;
import co.jalterel.utils.CustomAppGlideModule;
import java.util.Collections;
import java.util.Set;

/**
 * Hand-written: Glide loads this class by name at start-up to find the app's CustomAppGlideModule
 * (no annotation processor makes it in this build), and each call goes on to that module.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  /**
   * One module per instance, and every call below goes to it.
   */
  private final CustomAppGlideModule appGlideModule;

  /**
   * Glide creates this class by reflection through a constructor that takes a Context, so the
   * signature must stay even though the context goes unused.
   */
  public GeneratedAppGlideModuleImpl(Context context) {
    appGlideModule = new CustomAppGlideModule();
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide,
      @NonNull Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    // Whether Glide also reads modules from the manifest is left to the app's module.
    return appGlideModule.isManifestParsingEnabled();
  }

  /** No library Glide modules are left out. */
  @Override
  @NonNull
  public Set<Class<?>> getExcludedModuleClasses() {
    return Collections.emptySet();
  }
}
