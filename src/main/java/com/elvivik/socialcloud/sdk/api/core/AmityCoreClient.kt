/*
 * Entry point of the SDK. setup points the endpoints at the server, opens both databases, stores
 * the API key, and builds the MQTT client and read-receipt engine on CoreClient's session buses.
 * It also registers one network callback. Login then runs either through LoginUseCase or through
 * establish. establish publishes LoggingIn, runs the given login and reads the current account. On
 * success it publishes LoginSuccess and a SessionLifeCycle.Establish carrying that account; on
 * failure it publishes LoginFail. setup must come first because every later call relies on the
 * context, endpoints and databases it prepares.
 */
package com.elvivik.socialcloud.sdk.api.core

import android.content.Context
import android.net.ConnectivityManager
import com.elvivik.socialcloud.sdk.api.chat.message.create.AmityAudioMessageCreator
import com.elvivik.socialcloud.sdk.api.chat.message.create.AmityCustomMessageCreator
import com.elvivik.socialcloud.sdk.api.chat.message.create.AmityFileMessageCreator
import com.elvivik.socialcloud.sdk.api.chat.message.create.AmityImageMessageCreator
import com.elvivik.socialcloud.sdk.api.core.user.AmityUserRepository
import com.elvivik.socialcloud.sdk.core.ChannelReadReceiptSyncEngine
import com.elvivik.socialcloud.sdk.core.CoreClient
import com.elvivik.socialcloud.sdk.core.data.session.SessionRepository
import com.elvivik.socialcloud.sdk.core.domain.session.LoginUseCase
import com.elvivik.socialcloud.sdk.core.session.eventbus.InitPublisherNetworkCallback
import com.elvivik.socialcloud.sdk.core.session.model.AppEvent
import com.elvivik.socialcloud.sdk.core.session.model.SessionLifeCycle
import com.elvivik.socialcloud.sdk.infra.mqtt.AmityMqttClient
import com.elvivik.socialcloud.sdk.model.chat.message.AmityMessageAttachment
import com.google.gson.JsonObject
import com.syvavia.ekosdk.internal.api.EkoEndpoint
import com.syvavia.ekosdk.internal.data.EkoDatabase
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.data.model.EkoAccount
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import org.joda.time.DateTime

/**
 * The SDK's start. setup() opens the databases, points the SDK at its server and starts the
 * session's parts; the login calls then open a session, and the repositories work on it.
 */
object AmityCoreClient {

    /**
     * Kept so that a repeated setup can unregister the callback it registered before, leaving only
     * one registered.
     */
    private var networkCallback: InitPublisherNetworkCallback? = null
    /**
     * Null until setup; each setup replaces it with a new client bound to the current buses.
     */
    internal var mqttClient: AmityMqttClient? = null
    /**
     * Null until setup, and replaced on each call like mqttClient.
     */
    internal var readReceiptSyncEngine: ChannelReadReceiptSyncEngine? = null

    /**
     * @param httpUrl the server's base URL
     * @param mqttHost the host of the server's MQTT broker
     */
    fun setup(context: Context, apiKey: String, httpUrl: String, mqttHost: String) {
        // Must run first: the lines below read CoreClient.context and its event buses.
        CoreClient.init(context)
        EkoEndpoint.setHttpUrl(httpUrl)
        EkoEndpoint.setMqttUrl(mqttHost)
        // Both databases open before the API key is written into EkoDatabase.
        EkoDatabase.init(CoreClient.context)
        UserDatabase.init(CoreClient.context)
        EkoDatabase.get().apiKeyDao().setCurrentApiKey(apiKey)
        // Both are given the session lifecycle bus on which establish later publishes Establish.
        mqttClient = AmityMqttClient(CoreClient.sessionLifeCycleEventBus, CoreClient.sessionStateEventBus)
        readReceiptSyncEngine = ChannelReadReceiptSyncEngine(CoreClient.sessionLifeCycleEventBus, CoreClient.sessionStateEventBus)
        val connectivityManager = CoreClient.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Unregisters the previous setup's callback, if any, before a new one is registered.
        networkCallback?.let { connectivityManager.unregisterNetworkCallback(it) }
        networkCallback = InitPublisherNetworkCallback().also { connectivityManager.registerDefaultNetworkCallback(it) }
    }

    /**
     * Logs in by user id: the stored token is verified, or the device is registered anew.
     */
    fun login(userId: String, displayName: String? = null, authToken: String? = null): Completable =
        LoginUseCase().execute(CoreClient.appEventBus, CoreClient.sessionLifeCycleEventBus, userId, displayName, authToken, false)
            .ignoreElement()

    /**
     * Has no user id; it goes through establish, so it publishes the same LoggingIn, LoginSuccess
     * or LoginFail events.
     */
    fun loginAsVisitor(displayName: String? = null, authSignature: String? = null, authSignatureExpiresAt: DateTime? = null): Completable =
        establish(SessionRepository().loginVisitor(displayName, authSignature, authSignatureExpiresAt))

    /**
     * Also goes through establish, with the access token passed to SessionRepository ahead of the
     * optional auth token.
     */
    fun loginWithAccessToken(userId: String, accessToken: String, displayName: String? = null, authToken: String? = null): Completable =
        establish(SessionRepository().loginWithAccessToken(userId, displayName, accessToken, authToken))

    /**
     * Unregisters the device's notifications, logs the account out and ends the session. If the
     * unregister fails, the account stays logged in.
     */
    fun logout(): Completable = SessionRepository().clearData().andThen(SessionRepository().logout())

    /**
     * The Single carries the repository's Boolean answer.
     */
    fun revokeAccessToken(): Single<Boolean> = SessionRepository().revokeAccessToken()

    /**
     * Empty when nobody is logged in.
     */
    fun getUserId(): String = SessionRepository().activeUserId

    /**
     * Gives a new repository on each call.
     */
    fun newUserRepository(): AmityUserRepository = AmityUserRepository()

    /**
     * Builders of the messages to send in a sub-channel; build().send() sends them.
     */
    fun newImageMessage(subChannelId: String, attachment: AmityMessageAttachment): AmityImageMessageCreator.Builder =
        AmityImageMessageCreator.Builder().subChannelId(subChannelId).attachment(attachment)

    fun newFileMessage(subChannelId: String, attachment: AmityMessageAttachment): AmityFileMessageCreator.Builder =
        AmityFileMessageCreator.Builder().subChannelId(subChannelId).attachment(attachment)

    fun newAudioMessage(subChannelId: String, attachment: AmityMessageAttachment): AmityAudioMessageCreator.Builder =
        AmityAudioMessageCreator.Builder().subChannelId(subChannelId).attachment(attachment)

    /**
     * Unlike the three builders above, a custom message takes its JSON data instead of an
     * attachment.
     */
    fun newCustomMessage(subChannelId: String, data: JsonObject): AmityCustomMessageCreator.Builder =
        AmityCustomMessageCreator.Builder().subChannelId(subChannelId).data(data)

    /**
     * fromAction defers publishing LoggingIn until subscription, so nothing is published if the
     * Completable is never subscribed. The account is read only after the login completes. An
     * error from either step publishes LoginFail and is passed on to the caller.
     */
    private fun establish(login: Completable): Completable {
        return Completable.fromAction { CoreClient.appEventBus.publish(AppEvent.LoggingIn) }
            .andThen(login)
            .andThen(SessionRepository().currentAccount)
            .doOnSuccess { account: EkoAccount ->
                CoreClient.appEventBus.publish(AppEvent.LoginSuccess)
                // Published after LoginSuccess, with the account just read from SessionRepository.
                CoreClient.sessionLifeCycleEventBus.publish(SessionLifeCycle.Establish(account))
            }
            .doOnError { CoreClient.appEventBus.publish(AppEvent.LoginFail) }
            .ignoreElement()
    }
}
