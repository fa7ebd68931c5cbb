package com.bumptech.glide;

import android.content.Context;
import androidx.annotation.NonNull;
import com.rs.weather.microcosmic.app.WGGlideModule;
import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor writes for the app's @GlideModule: Glide looks this class up
 * by name and hands its options to WGGlideModule. The build has no annotation processing, so it is
 * written here.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final WGGlideModule appGlideModule = new WGGlideModule();

  /**
   * Glide constructs this class with a Context. The context is unused here because WGGlideModule
   * receives it on each call.
   */
  GeneratedAppGlideModuleImpl(Context context) {}

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    // Manifest module parsing follows whatever WGGlideModule decides.
    return appGlideModule.isManifestParsingEnabled();
  }

  @NonNull
  @Override
  public Set<Class<?>> getExcludedModuleClasses() {
    // No library modules are excluded.
    return Collections.emptySet();
  }
}
