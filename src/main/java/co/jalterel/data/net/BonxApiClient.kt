/*
 * Wraps the service's HTTP API as RxJava Single and Completable calls over one shared OkHttp
 * client. Each public method builds a URL from Environment.API_URL plus an Endpoint path, picks a
 * RequestMethod, turns both into a Request with buildRequest, and hands it to execute or
 * executeForPaging. Those send the request on subscription, parse the body with Moshi into an
 * ApiResult, and emit either the data or an error. An interceptor on the shared client adds the
 * user agent, token, language and basic-auth headers to every call, and reports 401 and 503
 * responses to the application. The single instance comes from getInstance, and the Moshi and
 * OkHttp objects are built once in init.
 */
package co.jalterel.data.net

import android.content.Context
import android.util.Log

import co.jalterel.ApplicationHandler
import co.jalterel.BonxApplication
import co.jalterel.Environment
import co.jalterel.data.mapper.ApiResult
import co.jalterel.data.mapper.ApplicationJsonAdapterFactory
import co.jalterel.data.mapper.BonxApiResponseAdapter
import co.jalterel.data.mapper.SubscriptionTypeAdapter
import co.jalterel.data.mapper.UserStatusAdapter
import co.jalterel.data.mapper.UserTypeAdapter
import co.jalterel.data.mapper.ZonedDateTimeAdapter
import co.jalterel.data.model.ApiErrorResponse
import co.jalterel.data.model.ApiResponse
import co.jalterel.data.model.BonxToken
import co.jalterel.data.model.BonxUser
import co.jalterel.data.model.JoinInfo
import co.jalterel.data.model.Page
import co.jalterel.data.model.Room
import co.jalterel.data.model.RoomKey
import co.jalterel.data.model.RoomUrl
import co.jalterel.data.model.ServiceStatus
import co.jalterel.data.net.lib.ApiRespoinseJsonDeserializer
import co.jalterel.repository.TokenRepository
import co.jalterel.utils.DeviceInfo

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe

import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Credentials
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import org.json.JSONObject

internal class BonxApiClient(context: BonxApplication) {
    /**
     * Each path is joined to Environment.API_URL by buildUrl. MINE and DELETE_USER share the same
     * path, and ROOM is the singular prefix that room calls extend with "/{id}/…".
     */
    enum class Endpoint(val path: String) {
        STATUS_ANDROID("/v2/api/status/android"),
        GEN_USER("/v2/users/gen"),
        GUEST_REGISTER("/v2/users/guest_register"),
        HEADSET_REGISTER("/v2/users/earpieces"),
        REGISTER("/v2/users/register"),
        SIGN_IN("/v2/gettoken"),
        SIGNUP_FACEBOOK("/v2/users/signup/facebook"),
        RESET_PASSWORD("/v2/reset_password"),
        MINE("/v2/users"),
        CHANGE_PASSWORD("/v2/users/change_password"),
        CREATE_ROOM("/v2/rooms"),
        JOIN_ROOM("/v2/rooms/join"),
        ROOM("/v2/room"),
        ROOM_HISTORIES("/v2/rooms/histories"),
        ROOM_FAVORITES("/v2/rooms/favorites"),
        DELETE_USER("/v2/users")
    }

    /**
     * GET carries no body. POST, PATCH and DELETE always carry one, because OkHttp's post and
     * patch reject a missing body. Callers that have nothing to send use emptyBody.
     */
    sealed class RequestMethod {
        object GET : RequestMethod()
        class POST(val body: RequestBody) : RequestMethod() {
            /**
             * Wraps a JSON string in a body of the given media type, so callers can pass a
             * JSONObject's toString directly.
             */
            constructor(mediaType: MediaType?, json: String) : this(
                RequestBody.create(
                    mediaType,
                    json
                )
            )
        }

        class PATCH(val body: RequestBody) : RequestMethod() {
            constructor(mediaType: MediaType?, json: String) : this(
                RequestBody.create(
                    mediaType,
                    json
                )
            )
        }

        class DELETE(val body: RequestBody) : RequestMethod()
    }

    /**
     * Built once in init and used by deserializeAdapter for every response.
     */
    private val moshi: Moshi

    /**
     * Shared by all calls, so every request passes through the interceptor set up in okhttpClient.
     */
    private val client: OkHttpClient

    companion object {
        const val TAG = "WithoutRetrofitClient"

        private const val API_BASIC_USER = "bonx"
        private const val API_BASIC_PASS = "YOUR_API_BASIC_PASS"

        /**
         * Read once, when the companion is initialised, so a later change of the device locale
         * does not reach Accept-Language until the process restarts.
         */
        private val LANG = Locale.getDefault().language

        @Volatile
        private var instance: BonxApiClient? = null

        /**
         * Double-checked locking on the volatile field gives one instance per process. The context
         * is used only by the first successful call, and later arguments are ignored.
         */
        fun getInstance(context: BonxApplication): BonxApiClient {
            return instance ?: synchronized(this) {
                instance ?: createInstance(context).also { instance = it }
            }
        }

        private fun createInstance(context: BonxApplication): BonxApiClient {
            return BonxApiClient(context)
        }

        /**
         * Example result: "co.jalterel;1.2.3;Android/Pixel/google:10". The fields are separated by
         * ';', and the model, brand and OS version by '/' and ':'.
         */
        private fun userAgent(context: Context) =
            "${context.packageName};" +
                    "${DeviceInfo.appVersion(context)};" +
                    "Android/${DeviceInfo.model}/${DeviceInfo.brand}:${DeviceInfo.version}"

        private fun okhttpClient(
            context: Context,
            applicationHandler: ApplicationHandler,
            builder: OkHttpClient.Builder,
            gson: Gson
        ): OkHttpClient.Builder {
            // Computed once per client, not per request.
            val userAgent = userAgent(context)

            // The lambda's local builder shadows the OkHttpClient.Builder parameter. Inside it,
            // builder is the per-request Request.Builder.
            return builder.addInterceptor { chain ->
                val builder = chain.request().newBuilder()

                builder.addHeader("User-Agent", userAgent)
                // Callers such as signup, mine(jwt) and joinWithShareCode set their own
                // X-BONX-TOKEN, sent exactly as given. Only when none is present is the stored
                // token added, with the "JWT " prefix. It is read on each request, so a token
                // saved after the client was built is still used.
                if (chain.request().header("X-BONX-TOKEN") == null)
                    builder.addHeader("X-BONX-TOKEN", "JWT " + TokenRepository.token)
                builder.addHeader("Accept", "application/json")
                builder.addHeader("Accept-Language", LANG)
                builder.addHeader("Authorization", Credentials.basic(API_BASIC_USER, API_BASIC_PASS))

                var response = chain.proceed(builder.build())

                // On 401 the error body is read with Gson, which consumes it, and reported to the
                // handler together with the URL. The first response is closed, and the same
                // request is sent once more. That second response is returned whatever its code,
                // so there is no further retry loop.
                if (response.code == 401) {
                    val error = gson.fromJson<ApiErrorResponse>(
                        response.body?.string(),
                        ApiErrorResponse::class.java
                    )
                    val url = chain.request().url
                    val apiException = ApiException.apiError(url, error)
                    applicationHandler.onServerError(response.code, apiException)
                    response.close()
                    response = chain.proceed(builder.build())
                } else if (response.code == 503) {
                    // A 503 is only reported, and the response itself still goes on to execute,
                    // which parses it as usual.
                    applicationHandler.onServerError(response.code)
                }
                response
            }.connectTimeout(5, TimeUnit.SECONDS)
        }

        /**
         * This Gson is used only to read 401 error bodies in the interceptor. The naming policy
         * maps a property such as errorCode to the JSON key error_code.
         */
        private fun gson(builder: GsonBuilder): GsonBuilder {
            return builder
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(ApiResponse::class.java, ApiRespoinseJsonDeserializer())
        }
    }


    init {
        // Moshi consults adapters in the order added, so the custom response, date and enum
        // adapters win over the reflective KotlinJsonAdapterFactory, which sits last as the
        // fallback.
        val moshi = Moshi.Builder()
            .add(ApplicationJsonAdapterFactory.INSTANCE)
            .add(BonxApiResponseAdapter.FACTORY)
            .add(ZonedDateTimeAdapter())
            .add(UserTypeAdapter())
            .add(UserStatusAdapter())
            .add(SubscriptionTypeAdapter())
            .add(KotlinJsonAdapterFactory())
            .build()
        this.moshi = moshi

        val gson = gson(Environment.provideGsonBuilder(GsonBuilder())).create()

        val builder = Environment.provideOkHttpClient(OkHttpClient.Builder())
        // The application object is passed twice: as the Context for the User-Agent and as the
        // ApplicationHandler that receives the 401 and 503 notices.
        val httpClient = okhttpClient(context, context, builder, gson).build()

        this.client = httpClient
    }

    fun statusAndroid(): Single<ServiceStatus> {
        val request = buildRequest(buildUrl(Endpoint.STATUS_ANDROID), RequestMethod.GET)
        return execute(request)
    }

    fun genUser(): Single<BonxToken> {
        val data = emptyBody()
        val request = buildRequest(buildUrl(Endpoint.GEN_USER), RequestMethod.POST(data))
        return execute(request)
    }

    fun register(nickname: RequestBody?, icon: RequestBody?): Single<BonxToken> {
        // The nickname part has no filename and the icon part is named icon.png. A null argument
        // leaves its part out. If both are null, build throws IllegalStateException from this call
        // itself, not through the Single, because OkHttp needs at least one part.
        var requestBodyBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        nickname?.let { requestBodyBuilder.addFormDataPart("nickname", null, it) }
        icon?.let { requestBodyBuilder.addFormDataPart("icon", "icon.png", it) }
        val requestBody = requestBodyBuilder.build()
        val request = buildRequest(buildUrl(Endpoint.GUEST_REGISTER), RequestMethod.POST(requestBody))
        return execute(request)
    }

    /**
     * Android's JSONObject.put with a null value removes the key, so a null firmware_version
     * leaves that field out of the body entirely. The response data is parsed as Any and then
     * discarded.
     */
    fun registerHeadset(model: String, serial: String, firmware_version: String?): Completable {
        val JSON = "application/json; charset=utf-8".toMediaTypeOrNull()
        val json = JSONObject()
        json.put("model", model)
        json.put("serial", serial)
        json.put("firmware_version", firmware_version)
        val request = buildRequest(buildUrl(Endpoint.HEADSET_REGISTER), RequestMethod.POST(JSON, json.toString()))
        return execute<Any>(request)
            .toCompletable()
    }

    fun signup(jwt: String, email: String, password: String): Single<BonxToken> {
        val JSON = "application/json; charset=utf-8".toMediaTypeOrNull()
        val json = JSONObject()
        json.put("email", email)
        json.put("password", password)
        // The jwt goes out verbatim as X-BONX-TOKEN. Because the header is already present, the
        // interceptor adds neither the stored token nor the "JWT " prefix.
        val headers = mapOf(Pair("X-BONX-TOKEN", jwt))
        val request = buildRequest(buildUrl(Endpoint.REGISTER), RequestMethod.POST(JSON, json.toString()), headers)
        return execute(request)
    }

    fun signupFacebook(
        accessToken: String,
        firstName: String,
        lastName: String,
        icon: String,
        email: String? = null
    ): Single<BonxToken> {
        val JSON = "application/json; charset=utf-8".toMediaTypeOrNull()
        val json = JSONObject()
        json.put("access_token", accessToken)
        json.put("first_name", firstName)
        json.put("last_name", lastName)
        // With no email the key is left out rather than sent empty.
        email?.let {
            json.put("email", it)
        }
        json.put("icon_url", icon)
        val request = buildRequest(buildUrl(Endpoint.SIGNUP_FACEBOOK), RequestMethod.POST(JSON, json.toString()))
        return execute(request)
    }

    fun signin(email: String, password: String): Single<BonxToken> {
        val JSON = "application/json; charset=utf-8".toMediaTypeOrNull()
        val json = JSONObject()
        json.put("email", email)
        json.put("password", password)

        val request = buildRequest(buildUrl(Endpoint.SIGN_IN), RequestMethod.POST(JSON, json.toString()))
        return execute(request)
    }

    fun resetPassword(email: String): Completable {
        // toHttpUrlOrNull gives null only when the joined URL cannot be parsed. In that case the
        // Completable fails with a logged Exception instead of sending anything.
        val url = buildUrl(Endpoint.RESET_PASSWORD).toHttpUrlOrNull()
        return url?.let {
            // addQueryParameter percent-encodes the address, so characters such as '+' and '&'
            // reach the server as part of the value.
            val uri = it.newBuilder().addQueryParameter(
                "email",
                email
            ).build()
            val request =
                buildRequest(uri.toString(), RequestMethod.GET)
            execute<Any>(request)
                .toCompletable()
        } ?: Completable.error(Exception("Failed to parse url:'${buildUrl(Endpoint.RESET_PASSWORD)}' 😢".also {
            Log.e(TAG, it)
        }))
    }

    fun mine(): Single<BonxUser> {
        return mine(null)
    }

    /**
     * A null jwt leaves headers empty, so the interceptor supplies the stored token.
     */
    fun mine(jwt: String?): Single<BonxUser> {
        //渡ってきたtokenがある場合は、そっちのtokenでリクエストを飛ばす
        var headers: MutableMap<String, String> = mutableMapOf()
        jwt?.let {
            headers["X-BONX-TOKEN"] = jwt
        }
        val request = buildRequest(buildUrl(Endpoint.MINE), RequestMethod.GET, headers)
        return execute(request)
    }

    fun updateName(firstName: String, lastName: String): Completable {
        val url = buildUrl(Endpoint.MINE).toHttpUrlOrNull()
        return url?.let {
            // The new values travel in the query string of a PATCH whose body is empty. The user
            // in the reply is parsed and then dropped by toCompletable.
            val uri = it.newBuilder()
                .addQueryParameter("first_name", firstName)
                .addQueryParameter("last_name", lastName)
                .build()
            val request = buildRequest(uri.toString(), RequestMethod.PATCH(emptyBody()))
            execute<BonxUser>(request)
                .toCompletable()
        } ?: Completable.error(Exception("Failed to parse url:'${buildUrl(Endpoint.MINE)}' 😢".also {
            Log.e(TAG, it)
        }))
    }

    fun updateNickname(nickname: String): Completable {
        val url = buildUrl(Endpoint.MINE).toHttpUrlOrNull()
        return url?.let {
            val uri = it.newBuilder().addQueryParameter("nickname", nickname).build()
            val request = buildRequest(uri.toString(), RequestMethod.PATCH(emptyBody()))
            execute<BonxUser>(request)
                .toCompletable()
        } ?: Completable.error(Exception("Failed to parse url:'${buildUrl(Endpoint.MINE)}' 😢".also {
            Log.e(TAG, it)
        }))
    }

    fun updateNicknameAndIcon(nickname: RequestBody?, icon: RequestBody?): Completable {
        // Same multipart layout and null rules as register, including the exception when both
        // parts are null, but sent as a PATCH to the user path.
        val url = buildUrl(Endpoint.MINE)
        var requestBodyBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        nickname?.let { requestBodyBuilder.addFormDataPart("nickname", null, it) }
        icon?.let { requestBodyBuilder.addFormDataPart("icon", "icon.png", it) }
        val requestBody = requestBodyBuilder.build()
        val request = buildRequest(url, RequestMethod.PATCH(requestBody))
        return execute<BonxUser>(request)
            .toCompletable()
    }

    fun updateEmail(email: String): Completable {
        val url = buildUrl(Endpoint.MINE).toHttpUrlOrNull()
        return url?.let {
            val uri =
                it.newBuilder().addQueryParameter("email", email).build()
            val request = buildRequest(uri.toString(), RequestMethod.PATCH(emptyBody()))
            execute<BonxUser>(request)
                .toCompletable()
        } ?: Completable.error(Exception("Failed to parse url:'${buildUrl(Endpoint.MINE)}' 😢".also {
            Log.e(TAG, it)
        }))
    }

    fun updateIsDm(isDm: Boolean): Completable {
        val url = buildUrl(Endpoint.MINE).toHttpUrlOrNull()
        return url?.let {
            val uri =
                it.newBuilder().addQueryParameter("is_dm", if (isDm) "true" else "false").build()
            val request = buildRequest(uri.toString(), RequestMethod.PATCH(emptyBody()))
            execute<BonxUser>(request)
                .toCompletable()
        } ?: Completable.error(Exception("Failed to parse url:'${buildUrl(Endpoint.MINE)}' 😢".also {
            Log.e(TAG, it)
        }))
    }

    fun changePassword(oldPassword: String, newPassword: String): Completable {
        val JSON = "application/json; charset=utf-8".toMediaTypeOrNull()
        val json = JSONObject()
        json.put("old_password", oldPassword)
        json.put("new_password", newPassword)
        val request = buildRequest(buildUrl(Endpoint.CHANGE_PASSWORD), RequestMethod.PATCH(JSON, json.toString()))
        return execute<Any>(request)
            .toCompletable()

    }

    fun createRoom(name: String): Single<JoinInfo> {
        val JSON = "application/json; charset=utf-8".toMediaTypeOrNull()
        val json = JSONObject()
        json.put("name", name)
        val request = buildRequest(buildUrl(Endpoint.CREATE_ROOM), RequestMethod.POST(JSON, json.toString()))
        return execute(request)
    }

    fun roomHistories(page: Int): Single<Page<List<Room>>> {
        val url = buildUrl(Endpoint.ROOM_HISTORIES)
        // page is inserted into the URL without encoding. For example, page 2 gives
        // "<API_URL>/v2/rooms/histories?page=2".
        val request = buildRequest(url = "$url?page=$page", method = RequestMethod.GET)
        return executeForPaging(request)
    }

    fun deleteHistory(roomId: Long): Completable {
        val data = emptyBody()
        // For roomId 7 the path becomes "/v2/room/7/history", and the DELETE sends a zero-length
        // body.
        val request = buildRequest("${buildUrl(Endpoint.ROOM)}/$roomId/history", RequestMethod.DELETE(data))
        return execute<Any>(request)
            .toCompletable()

    }

    fun roomFavorites(page: Int): Single<Page<List<Room>>> {
        val url = buildUrl(Endpoint.ROOM_FAVORITES)
        val request = buildRequest("$url?page=$page", RequestMethod.GET)
        return executeForPaging(request)
    }

    fun room(roomId: Long): Single<Room> {
        val request = buildRequest("${buildUrl(Endpoint.ROOM)}/$roomId", RequestMethod.GET)
        return execute(request)
    }

    fun roomKey(roomId: Long): Single<RoomKey> {
        val request = buildRequest("${buildUrl(Endpoint.ROOM)}/$roomId/key", RequestMethod.GET)
        return execute(request)
    }

    fun roomUrl(roomId: Long): Single<RoomUrl> {
        val request = buildRequest("${buildUrl(Endpoint.ROOM)}/$roomId/url", RequestMethod.GET)
        return execute(request)
    }

    /**
     * Any part may be null and is then left out. With all three null, building the multipart body
     * throws before a request exists.
     */
    fun updateRoom(
        roomId: Long,
        name: RequestBody?,
        icon: RequestBody?,
        background: RequestBody?
    ): Single<Room> {
        var requestBodyBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        name?.let {
            requestBodyBuilder.addFormDataPart("name", null, it)
        }
        icon?.let {
            requestBodyBuilder.addFormDataPart("icon", "icon.png", it)
        }
        background?.let {
            requestBodyBuilder.addFormDataPart("background", "background.jpeg", it)
        }
        val requestBody = requestBodyBuilder.build()
        val request =
            buildRequest("${buildUrl(Endpoint.ROOM)}/$roomId", RequestMethod.PATCH(requestBody))
        return execute(request)
    }

    fun updateRoomRecordingStatus(roomId: Long, isRecording: Boolean): Completable {
        val JSON = "application/json; charset=utf-8".toMediaTypeOrNull()

        val json = JSONObject()
        json.put("is_recording", isRecording)

        val request = buildRequest(
            "${buildUrl(Endpoint.ROOM)}/$roomId/recording",
            RequestMethod.POST(JSON, json.toString())
        )

        return execute<Any>(request)
            .toCompletable()
    }

    fun leave(roomId: Long): Completable {
        // Sent as a POST with an empty body and an explicit Content-Length of 0. The same pattern
        // is used by join and favorite.
        val request = buildRequest(
            "${buildUrl(Endpoint.ROOM)}/$roomId/leave",
            RequestMethod.POST(emptyBody()),
            mapOf(Pair("Content-Length", "0"))
        )

        return execute<Any>(request)
            .toCompletable()
    }

    fun join(roomId: Long): Single<JoinInfo> {
        val request = buildRequest(
            "${buildUrl(Endpoint.ROOM)}/$roomId/join",
            RequestMethod.POST(emptyBody()),
            mapOf(Pair("Content-Length", "0"))
        )
        return execute(request)
    }

    fun joinWithKey(roomKey: String): Single<JoinInfo> {
        val JSON = "application/json; charset=utf-8".toMediaTypeOrNull()

        val json = JSONObject()
        json.put("key", roomKey)

        val request =
            buildRequest(buildUrl(Endpoint.JOIN_ROOM), RequestMethod.POST(JSON, json.toString()))
        return execute(request)
    }

    fun joinWithShareCode(jwt: String, shareCode: String): Single<JoinInfo> {
        // shareCode is appended to the path as given, without encoding. The jwt replaces the
        // stored token, as in signup.
        val request = buildRequest("${buildUrl(Endpoint.JOIN_ROOM)}/$shareCode",
            RequestMethod.POST(emptyBody()),
            mapOf(Pair("X-BONX-TOKEN", jwt)))
        return execute(request)
    }

    fun favorite(roomId: Long): Completable {
        val request = buildRequest("${buildUrl(Endpoint.ROOM)}/$roomId/favorite", RequestMethod.POST(emptyBody()),
            mapOf(Pair("Content-Length", "0"))
        )
        return execute<Any>(request)
            .toCompletable()
    }

    fun unfavorite(roomId: Long): Completable {
        val data = emptyBody()
        val request = buildRequest("${buildUrl(Endpoint.ROOM)}/$roomId/favorite", RequestMethod.DELETE(data))
        return execute<Any>(request)
            .toCompletable()
    }

    fun updateMuteStatus(isMute: Boolean): Completable {
        val url = buildUrl(Endpoint.MINE).toHttpUrlOrNull()
        return url?.let {
            val uri =
                it.newBuilder().addQueryParameter("is_mute", if (isMute) "true" else "false").build()
            val request = buildRequest(uri.toString(), RequestMethod.PATCH(emptyBody()))
            execute<BonxUser>(request)
                .toCompletable()
        } ?: Completable.error(Exception("Failed to parse url:'${buildUrl(Endpoint.MINE)}' 😢".also {
            Log.e(TAG, it)
        }))
    }

    fun deleteUser(user: BonxUser): Completable {
        // Uses the same base path as MINE, extended with the user's id, for example
        // "/v2/users/15".
        val request = buildRequest(
            "${buildUrl(Endpoint.DELETE_USER)}/${user.id}",
            RequestMethod.DELETE(emptyBody())
        )
            return execute<Any>(request)
                .toCompletable()
    }

    /**
     * The adapter is built as soon as this is called. The network call happens only when the
     * Single is subscribed, and each new subscription enqueues a fresh call. Results are emitted
     * on OkHttp's callback threads, so subscribers must switch threads themselves if they need to.
     */
    private inline fun <reified T> execute(request: Request): Single<T> {
        val jsonAdapter = deserializeAdapter<T>()
        return Single.create(SingleOnSubscribe<T> { emitter ->
            client.newCall(request).enqueue(object : Callback {
                // Network failures become a NETWORK ApiException, which separates them from API
                // errors.
                override fun onFailure(call: Call, e: IOException) {
                    emitter.onError(ApiException.networkError(e))
                }
                override fun onResponse(call: Call, response: Response) {
                    try {
                        val result = jsonAdapter.fromJson(response.body!!.source())

                        when (result!!) {
                            is ApiResult.Failure -> {
                                // If the failure carries no ApiErrorResponse, an empty one ("", 0,
                                // "", "") is used, so the subscriber still gets an ApiException
                                // tied to the request URL.
                                val error = (result as ApiResult.Failure<T>).errorBody as? ApiErrorResponse
                                    ?: ApiErrorResponse("", 0, "", "")
                                emitter.onError(ApiException.apiError(request.url, error))
                            }
                            is ApiResult.Success -> {
                                // A success without data (e.g. a deletion) gives Unit where any data will do.
                                val content = ((result as ApiResult.Success<T>).data ?: Unit as? T)!!
                                // For a type such as BonxUser, `Unit as? T` gives null. A success
                                // without data then throws NullPointerException at the `!!`, which
                                // the catch below passes on as an error. Only Any-typed calls
                                // accept an empty success.
                                emitter.onSuccess(content)
                            }
                        }
                    } catch (e: IOException) {
                        // Only IOException during parsing is mapped to a connection error. Other
                        // exceptions, such as a null result, are passed to the subscriber as they are.
                        emitter.onError(RequestException(ApiError.CONNECTION_UNAVAILABLE.error, ApiResult.Failure<T>(0, "", e)))
                    } catch (e: Exception) {
                        emitter.onError(e)
                    } finally {
                        // Closing in finally frees the connection on every path, including parse
                        // errors and thrown exceptions.
                        response.close()
                    }
                }
            })
        })
    }

    /**
     * Works like execute, but wraps the data with paging figures from the response headers. It is
     * used with T = List<Room>, so deserializeAdapter takes its List branch.
     */
    private inline fun <reified T> executeForPaging(request: Request): Single<Page<T>> {
        val jsonAdapter = deserializeAdapter<T>()
        return Single.create(SingleOnSubscribe<Page<T>> { emitter ->
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    emitter.onError(ApiException.networkError(e))
                }

                override fun onResponse(call: Call, response: Response) {
                    try {
                        val result = jsonAdapter.fromJson(response.body!!.source())

                        when (result!!) {
                            is ApiResult.Failure -> {
                                val error = (result as ApiResult.Failure<T>).errorBody as? ApiErrorResponse
                                    ?: ApiErrorResponse("", 0, "", "")
                                emitter.onError(ApiException.apiError(call.request().url, error))
                            }
                            is ApiResult.Success -> {
                                val content = (result as ApiResult.Success<T>).data
                                // A missing x-total-count header counts as 0. A non-numeric value
                                // throws NumberFormatException, which is passed to the
                                // subscriber.
                                val total = response.header("x-total-count", "0")!!.toInt()
                                // For example, the headers "x-total-count: 42" and "Per-Page: 20"
                                // give Page(content, 20, 42). A missing Per-Page header becomes 0.
                                val page = Page(content, response.header("Per-Page", "0")!!.toInt(), total)

                                emitter.onSuccess(page)
                            }
                        }
                    } catch (e: IOException) {
                        emitter.onError(RequestException(ApiError.CONNECTION_UNAVAILABLE.error, ApiResult.Failure<Page<T>>(0, "", e)))
                    } catch (e: Exception) {
                        emitter.onError(e)
                    } finally {
                        response.close()
                    }
                }
            })
        })
    }

    /**
     * Raised only when reading the body throws IOException. Both execute and executeForPaging
     * build it with a Failure of code 0, an empty string and the caught exception.
     */
    class RequestException(override var message: String, val error: ApiResult.Failure<Any?>) :
        Exception(message)

    
    /**
     * url(url) throws IllegalArgumentException for a string OkHttp cannot parse, and that happens
     * at call time, before any Single exists.
     */
    private fun buildRequest(
        url: String,
        method: RequestMethod,
        headers: Map<String, String>? = null
    ): Request {
        return Request.Builder().apply {
            when (method) {
                is RequestMethod.GET -> {
                    url(url)
                }
                is RequestMethod.POST -> {
                    url(url)
                    post(method.body)
                }
                is RequestMethod.PATCH -> {
                    url(url)
                    patch(method.body)
                }
                is RequestMethod.DELETE -> {
                    url(url)
                    delete(method.body)
                }
            }.let { builder ->
                headers?.let {
                    for ((key, value) in it) {
                        builder.addHeader(key, value)
                    }
                }
            }
        }.build()
    }

    private fun buildUrl(endpoint: Endpoint): String {
        // Plain concatenation, so API_URL must not end with '/' or the path gets a double slash:
        // "<API_URL>" + "/v2/users".
        return "${Environment.API_URL}${endpoint.path}"
    }

    private inline fun <reified T> deserializeAdapter(): JsonAdapter<ApiResult<T>> {
        // T::class.java is the erased class, so for any T other than a List the generic arguments
        // are dropped. For example, a generic model type becomes ApiResult of its raw class.
        var adapterType: Type = Types.newParameterizedType(ApiResult::class.java, T::class.java)
        // Listの場合は要素の型をApiResultの型引数に加える
        val type = object : TypeToken<T>() {}.type
        // For a List, the first type argument of the reified type is passed together with
        // List::class.java as ApiResult's type arguments. Otherwise the adapter would see only a
        // raw List.
        if (Types.getRawType(type) == List::class.java && type is ParameterizedType) {
            adapterType = Types.newParameterizedType(ApiResult::class.java, List::class.java, type.actualTypeArguments.first())
        }
        return moshi.adapter(adapterType)
    }

    private fun emptyBody(): RequestBody {
        // A zero-length body with no media type. It exists only so that POST, PATCH and DELETE
        // calls with nothing to send still satisfy OkHttp's need for a body.
        return RequestBody.create(null, "")
    }
}
