package co.jalterel.utils;

import android.content.Context;
import androidx.annotation.NonNull;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Hand-written in place of the GlideApp class Glide's annotation processor would make (the build
 * runs no processors); the app has no Glide extensions, so with(context) is Glide.with(context).
 */
public final class CustomGlideApp {
  /**
   * The class only groups the static with(), so it is never instantiated.
   */
  private CustomGlideApp() {
  }

  @NonNull
  public static RequestManager with(@NonNull Context context) {
    return Glide.with(context);
  }
}
