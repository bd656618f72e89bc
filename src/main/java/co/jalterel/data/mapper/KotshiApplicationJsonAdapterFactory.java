/*
 * Moshi adapter factory that returns null for every type, which Moshi treats as declining, so
 * lookup moves on to other factories.
 */
package co.jalterel.data.mapper;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

final class KotshiApplicationJsonAdapterFactory extends ApplicationJsonAdapterFactory {
  @Override
  public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
    return null;
  }
}
