package co.jalterel.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.annotation.NonNull;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The entry point for interacting with Glide for Applications
 *
 * <p>Includes all generated APIs from all
 * {@link com.bumptech.glide.annotation.GlideExtension}s in source and dependent libraries.
 *
 * <p>This class is generated and should not be modified
 * @see Glide
 */
public final class CustomGlideApp {
  private CustomGlideApp() {
  }

  /**
   * @see Glide#with(Context)
   */
  @NonNull
  @SuppressLint("CheckResult")
  public static RequestManager with(@NonNull Context context) {
    return Glide.with(context);
  }
}
