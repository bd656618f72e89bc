/*
 * Wraps the API client as a process-wide singleton that turns UI requests into Rx calls and keeps
 * local session state in step with server results. Sign-in and registration flows exchange
 * credentials for a token, fetch the profile with that token, then store the token and set the
 * application's current user, in that order. Room flows call the server first and only then update
 * RoomRepository inside the success path, so a failed request leaves local room state unchanged.
 * Banner settings are cached in one BannerRepository that is swapped out to force a reload.
 */
package co.jalterel.repository

import android.content.Context
import co.jalterel.BonxApplication
import co.jalterel.data.mapper.PictureMapper
import co.jalterel.data.mapper.TextPlainMapper
import co.jalterel.data.model.BannerSettings
import co.jalterel.data.model.BonxToken
import co.jalterel.data.model.BonxUser
import co.jalterel.data.model.JoinInfo
import co.jalterel.data.model.Page
import co.jalterel.data.model.Room
import co.jalterel.data.model.RoomKey
import co.jalterel.data.model.RoomUrl
import co.jalterel.data.model.ServiceStatus
import co.jalterel.data.model.UserType
import co.jalterel.data.net.BonxApiClient
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles
import okhttp3.RequestBody

class BonxRepository private constructor(private val context: BonxApplication) {

    private val apiClient = BonxApiClient.getInstance(context)

    /**
     * A var because refreshBannerSettings replaces it; getBannerSettings and loadBannerSettings
     * always read the current instance.
     */
    private var bannerRepository = BannerRepository()

    /**
     * Null until a load has succeeded.
     */
    fun getBannerSettings(): BannerSettings? = bannerRepository.bannerSettings

    /**
     * Builds the header value for calls that take an explicit token, so "abc" becomes "JWT abc".
     */
    private fun jwtToken(token: String): String = "JWT $token"

    /**
     * Persists the token under the user's id and sets the in-memory user; sign-in flows call this
     * only after the profile fetch succeeds, so a failed fetch stores nothing.
     */
    internal fun saveUserToken(token: BonxToken, user: BonxUser) {
        TokenRepository.saveUserToken(user.id, token.token)
        context.user = user
    }

    private fun updateUser(user: BonxUser) {
        context.user = user
    }

    private fun toTextPlain(value: String?): RequestBody? = TextPlainMapper.toRequestBody(value)

    private fun toImageJpeg(path: String?): RequestBody? =
        PictureMapper.toRequestBody(path, PictureMapper.PictureContentType.JPEG)

    private fun toImagePng(path: String?): RequestBody? =
        PictureMapper.toRequestBody(path, PictureMapper.PictureContentType.PNG)

    // Multipart part name that also carries the file name
    private fun toImageJpeg(name: String, path: String?): Pair<String, RequestBody?> =
        Pair(
            name + "\"; filename=\"${name}.jpeg",
            PictureMapper.toRequestBody(path, PictureMapper.PictureContentType.JPEG)
        )

    /**
     * With name "icon" the key is `icon"; filename="icon.png`; placed between the quotes of a
     * multipart name, it closes the name and adds a filename.
     */
    private fun toImagePng(name: String, path: String?): Pair<String, RequestBody?> =
        Pair(
            name + "\"; filename=\"${name}.png",
            PictureMapper.toRequestBody(path, PictureMapper.PictureContentType.PNG)
        )

    fun serviceStatus(): Single<ServiceStatus> {
        return apiClient.statusAndroid()
    }

    /**
     * With both arguments null the server generates an anonymous user; otherwise a multipart
     * request is sent, where either part may be null.
     */
    fun register(nickname: String?, image: String?): Single<BonxUser> {
        return (
                if (nickname == null && image == null) apiClient.genUser()
                else apiClient.register(
                    toTextPlain(nickname),
                    toImagePng(image)
                )
                )
            .flatMap { token ->
                mine(token.token)
                    .map { user ->
                        saveUserToken(token, user)
                        // The token must be passed explicitly because it has not been stored yet
                        // when the profile is fetched.
                        user
                    }
            }
    }

    fun registerHeadset(model: String, serial: String, firmware_version: String?): Completable {
        return apiClient.registerHeadset(model, serial, firmware_version)
    }

    fun updateNicknameAndIcon(nickname: String, imagePath: String?): Completable {
        // A null path uses the nickname-only endpoint, so no multipart body is built.
        return if (imagePath == null) apiClient.updateNickname(nickname)
        else apiClient.updateNicknameAndIcon(
            toTextPlain(nickname),
            toImagePng(imagePath)
        )
    }

    fun updateNickname(nickname: String): Completable {
        return apiClient.updateNickname(nickname)
    }

    fun updateName(firstName: String, lastName: String): Completable {
        return apiClient.updateName(firstName, lastName)
    }

    fun changePassword(oldPassword: String, newPassword: String): Completable {
        return apiClient.changePassword(oldPassword, newPassword)
    }

    fun updateEmail(email: String): Completable {
        return apiClient.updateEmail(email)
    }

    fun updateIsDm(isDm: Boolean): Completable {
        return apiClient.updateIsDm(isDm)
    }

    fun signin2c(email: String, password: String): Single<Pair<BonxUser, Boolean>> {
        return apiClient.signin(email, password)
            .flatMap { token ->
                val current = context.user
                val currentUserType = current?.type ?: UserType.UNKNOWN
                // Signed in as an account other than the stored one while a user was already known
                val isChangeUser = token.id != TokenRepository.userId && currentUserType != UserType.UNKNOWN
                // isChangeUser is computed above before saveUserToken runs, because saving
                // overwrites TokenRepository.userId and the comparison would then see the new id.
                mine(token.token)
                    .map { user ->
                        saveUserToken(token, user)
                        Pair(user, isChangeUser)
                    }
            }
    }

    fun signup2c(token: String, email: String, password: String): Single<BonxUser> {
        // The token given here is sent as the JWT header; the returned token is used only to fetch
        // the profile and is not saved.
        return apiClient.signup(jwtToken(token), email, password)
            .flatMap { bonxToken ->
                mine(bonxToken.token)
                    .map { user ->
                        user
                    }
            }
    }

    fun signupFacebook(
        firstName: String,
        lastName: String,
        email: String?,
        token: String,
        icon: String
    ): Single<Pair<BonxUser, Boolean>> {
        return (
                if (email == null) apiClient.signupFacebook(token, firstName, lastName, icon)
                else apiClient.signupFacebook(token, firstName, lastName, icon, email)
                )
            .flatMap { bonxToken ->
                val current = context.user
                val currentUserType = current?.type ?: UserType.UNKNOWN
                // Unlike signin2c, no stored user id means false; with stored id 5, a returned id
                // of 7 and a known user type, the result is true.
                val isChangeUser = TokenRepository.userId?.let { userId ->
                    bonxToken.id != userId && currentUserType != UserType.UNKNOWN
                } ?: false

                mine(bonxToken.token)
                    .map { user ->
                        saveUserToken(bonxToken, user)
                        Pair(user, isChangeUser)
                    }
            }
    }

    /**
     * Uses the stored session and also refreshes the application's current user.
     */
    fun mine(): Single<BonxUser> {
        return apiClient.mine()
            .map { user ->
                updateUser(user)
                user
            }
    }

    /**
     * Does not update the current user; callers that pass a token save it themselves.
     */
    fun mine(token: String?): Single<BonxUser> {
        return if (token != null) {
            apiClient.mine(jwtToken(token))
        } else {
            apiClient.mine()
        }
    }

    fun roomHistories(page: Int): Single<Page<List<Room>>> {
        return apiClient.roomHistories(page)
    }

    /**
     * The delete call emits no value, so the room id is emitted on completion to tell the caller
     * which entry went away.
     */
    fun deleteHistory(roomId: Long): Single<Long> {
        return apiClient.deleteHistory(roomId)
            .toSingleDefault(roomId)
    }

    fun roomFavorities(page: Int): Single<Page<List<Room>>> {
        return apiClient.roomFavorites(page)
    }

    fun resetPassword(email: String): Completable {
        return apiClient.resetPassword(email)
    }

    fun room(roomId: Long): Single<Room> {
        return apiClient.room(roomId)
    }

    fun roomKey(roomId: Long): Single<RoomKey> {
        return apiClient.roomKey(roomId)
    }

    fun roomUrl(roomId: Long): Single<RoomUrl> {
        return apiClient.roomUrl(roomId)
    }

    /**
     * RoomRepository.leave runs only after the server confirms; on error the local room stays
     * joined.
     */
    fun deleteRoom(roomId: Long): Completable {
        return apiClient.leave(roomId)
            .doOnComplete {
                RoomRepository.leave()
            }
    }

    fun updateRoom(
        roomId: Long,
        name: String,
        icon: String?,
        background: String?
    ): Single<Room> {
        // The icon is sent as PNG and the background as JPEG; a null path is handed to the mapper
        // as is.
        return apiClient.updateRoom(
            roomId,
            toTextPlain(name),
            toImagePng(icon),
            toImageJpeg(background)
        )
    }

    fun favorite(roomId: Long): Single<Long> {
        return apiClient.favorite(roomId)
            .toSingleDefault(roomId)
    }

    fun unfavorite(roomId: Long): Single<Long> {
        return apiClient.unfavorite(roomId)
            .toSingleDefault(roomId)
    }

    fun createRoom(name: String): Single<JoinInfo> {
        return apiClient.createRoom(name)
            .map { joinInfo ->
                RoomRepository.join(joinInfo.roomId, name)
                joinInfo
            }
    }

    fun join(roomId: Long): Single<JoinInfo> {
        // The join and room requests are subscribed together; the combiner runs only when both
        // succeed, so RoomRepository sees the full Room and any error skips it.
        return Singles.zip(
                apiClient.join(roomId),
                room(roomId)
            ) { joinInfo: JoinInfo, room: Room ->
                RoomRepository.join(room)
                joinInfo
            }
    }

    fun joinWithKey(roomKey: String): Single<JoinInfo> {
        // The key only resolves a room id; the room is then fetched and joined by id through join,
        // so the emitted JoinInfo comes from that final join call.
        return apiClient.joinWithKey(roomKey)
            .flatMap { joinInfo ->
                room(joinInfo.roomId)
            }
            .flatMap { room ->
                join(room.id)
            }
    }

    fun joinWithShareCode(token: String, sharecode: String): Single<JoinInfo> {
        return apiClient.joinWithShareCode(jwtToken(token), sharecode)
            .flatMap { joinInfo ->
                room(joinInfo.roomId)
            }
            .flatMap { room ->
                join(room.id)
            }
    }

    fun updateMute(isMute: Boolean): Completable {
        return apiClient.updateMuteStatus(isMute)
    }

    fun recording(roomId: Long, isRecording: Boolean): Completable {
        return apiClient.updateRoomRecordingStatus(
            roomId,
            isRecording
        )
    }

    /**
     * Destroys the old repository and installs a fresh unloaded one, so the next
     * loadBannerSettings call starts a new load.
     */
    fun refreshBannerSettings() {
        bannerRepository.destroy()
        bannerRepository = BannerRepository()
    }

    fun loadBannerSettings(): Single<BannerSettings> {
        // Checked when the method is called, not when the Single is subscribed; the emission below
        // reads the repository on subscription.
        if (bannerRepository.loaded) {
            // Already loaded: emit the cached settings, or the error that ended the load
            return Single.create { emitter ->
                bannerRepository.bannerSettings?.let { emitter.onSuccess(it) }
                    ?: bannerRepository.error?.let { emitter.onError(it) }
                    ?: emitter.onError(Error("bannerSettings is null"))
            }
        }
        // Not yet loaded, so the repository performs the request and reports its result.
        return bannerRepository.load(context)
    }

    companion object {
        @Volatile
        private var repository: BonxRepository? = null

        /**
         * Double-checked locking: the volatile field lets callers skip the lock once set, and the
         * second check inside the lock stops two threads from each creating an instance. The cast
         * throws if the application class is not BonxApplication.
         */
        fun getInstance(context: Context): BonxRepository {
            return repository ?: synchronized(this) {
                repository ?: BonxRepository(context.applicationContext as BonxApplication)
                    .also { repository = it }
            }
        }
    }
}
