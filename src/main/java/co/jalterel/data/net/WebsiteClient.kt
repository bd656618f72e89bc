/*
 * Fetches a banner-settings JSON file from the website over OkHttp and delivers it as an RxJava
 * Single. One lazily created client wraps an OkHttp client whose interceptor adds a User-Agent and
 * a basic auth header to each request. fetchBannerSettings builds a URL, execute enqueues the call
 * and turns its callback into the Single, and deserializeAdapter chooses a Moshi adapter from the
 * reified result type. Failures are logged with Timber, sent to CrashReporter and emitted as
 * errors.
 */
package co.jalterel.data.net

import android.content.Context
import co.jalterel.Environment
import co.jalterel.data.mapper.BannerVisibleConditionAdapter
import co.jalterel.data.mapper.TypeReference
import co.jalterel.data.model.BannerSettings
import co.jalterel.sdk.utils.CrashReporter
import co.jalterel.utils.DeviceInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import io.reactivex.Single
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Credentials
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber

/**
 * Website client
 */
class WebsiteClient(ctx: Context) {
    companion object {
        /** singleton instance */
        private var instance: WebsiteClient? = null

        /** basic auth user */
        private const val STG_BASIC_USER = "bonx"

        /** basic auth password */
        private const val STG_BASIC_PASS = "YOUR_STG_BASIC_PASS"

        /**
         * Returns [WebsiteClient] instance.
         * @param context context
         * @return [WebsiteClient] instance
         */
        fun getInstance(context: Context) = instance
                ?: synchronized(this) {
                    // The second null check inside synchronized stops two threads that both saw
                    // null from each creating a client.
                    instance ?: WebsiteClient(context).also {
                        instance = it
                    }
                }

        /**
         * Fields are separated by ';', '/' and ':', giving the shape
         * package;appVersion;Android/model/brand:version.
         */
        private fun userAgent(ctx: Context): String = "${ctx.packageName};${DeviceInfo.appVersion(ctx)};Android/${DeviceInfo.model}/${DeviceInfo.brand}:${DeviceInfo.version}"

        /**
         * The builder arrives already configured by Environment; this adds the header interceptor
         * and a 5-second connect timeout on top.
         */
        private fun okhttpClient(ctx: Context, builder: OkHttpClient.Builder): OkHttpClient.Builder {
            // Computed once when the client is built, so every request sends the same string.
            val userAgent = userAgent(ctx)
            return builder.addInterceptor { chain ->
                val headBuilder = chain.request().newBuilder()
                headBuilder.addHeader("User-Agent", userAgent)
                headBuilder.addHeader("Authorization", Credentials.basic(STG_BASIC_USER, STG_BASIC_PASS))
                val newRequest = headBuilder.build()
                chain.proceed(newRequest)
            }.connectTimeout(5, TimeUnit.SECONDS)
        }
    }

    /** API endpoints for this client */
    enum class Endpoint(val path: String) {
        BANNER_SETTINGS("/wp-content/uploads/json/app_header_banner_android.json")
    }

    /**
     * BannerVisibleConditionAdapter is added before KotlinJsonAdapterFactory, so Moshi consults it
     * first for the types it handles.
     */
    private val moshi: Moshi = Moshi.Builder()
            .add(BannerVisibleConditionAdapter())
            .add(KotlinJsonAdapterFactory())
            .build()

    /** internal HTTP client */
    private val client: OkHttpClient = okhttpClient(ctx, Environment.provideOkHttpClient(OkHttpClient.Builder())).build()

    /**
     * Fetch ad banner settings.
     * @return [BannerSettings]
     * @see [BannerSettings]
     */
    fun fetchBannerSettings(): Single<BannerSettings> {
        // The current time in milliseconds is appended as the query string, so each request URL
        // differs and a cached copy of the file is not reused.
        val url = "${buildUrl(Endpoint.BANNER_SETTINGS)}?${Date().time}"
        val request = Request.Builder()
                .url(url)
                .get()
                .build()

        // T is inferred as BannerSettings from this method's return type.
        return execute(request)
    }

    /**
     * Executes http(s) request.
     * @param request request to execute
     * @return [Single]
     */
    private inline fun <reified T> execute(request: Request): Single<T> {
        // The request is enqueued only when the Single is subscribed, and each subscription starts
        // a new call.
        return Single.create { emitter ->
            val call = client.newCall(request)
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Timber.e(e)
                    CrashReporter.send(e)
                    emitter.onError(e)
                }

                override fun onResponse(call: Call, res: Response) {
                    // The body is read once here; a null body or JSON that the adapter maps to
                    // null falls through to the error below, and a body that cannot be read or
                    // parsed (an empty one too) is emitted as its exception.
                    try {
                        res.body?.string()?.let {
                            it.let { json ->
                                deserializeAdapter<T>().fromJson(json)
                            }?.let { result ->
                                emitter.onSuccess(result)
                                // Returning here keeps the fallback error below from running once
                                // a result has been emitted.
                                return
                            }
                        }
                    } catch (e: Exception) {
                        Timber.e(e)
                        CrashReporter.send(e)
                        emitter.onError(e)
                        return
                    }
                    // Reached only when the body is null or the adapter returned null for it.
                    val error = Error("Failed to get response body...😢 :$request")
                    Timber.e(error)
                    CrashReporter.send(error)
                    emitter.onError(error)
                }
            })
        }
    }

    private inline fun <reified T> deserializeAdapter(): JsonAdapter<T> {
        // An anonymous TypeReference subclass yields the full generic Type of T, keeping type
        // arguments that T::class.java would drop.
        val deserializeType: Type = object : TypeReference<T>() {}.type
        // Only MutableList types are rebuilt with their element type, so List<BannerSettings> gets
        // a parameterized list type; any other T uses its raw class.
        val parameterizedType = if (Types.getRawType(deserializeType) == MutableList::class.java) {
            if (deserializeType is ParameterizedType) {
                val elementType = deserializeType.actualTypeArguments.first()
                Types.newParameterizedType(MutableList::class.java, elementType)
            } else {
                T::class.java
            }
        } else {
            T::class.java
        }

        // Moshi returns an adapter for that type, using the adapters registered on the moshi
        // field.
        return moshi.adapter(parameterizedType)
    }

    /**
     * Builds url.
     * @param endpoint endpoint to request.
     * @return url
     */
    private fun buildUrl(endpoint: Endpoint): String = "${Environment.WEBSITE_URL}${endpoint.path}"
}
