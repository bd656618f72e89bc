package co.jalterel.data.mapper

import com.squareup.moshi.JsonAdapter

/**
 * The application's generated (Kotshi) adapter factory; its implementation is
 * KotshiApplicationJsonAdapterFactory.
 */
abstract class ApplicationJsonAdapterFactory : JsonAdapter.Factory {
    companion object {
        @JvmField
        val INSTANCE: ApplicationJsonAdapterFactory = KotshiApplicationJsonAdapterFactory()
    }
}
