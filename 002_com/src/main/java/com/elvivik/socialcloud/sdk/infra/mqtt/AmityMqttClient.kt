/*
 * Keeps one MQTT 5 connection open for the signed-in account and tears it down when the session
 * changes. establish feeds accounts into a debounced relay, which disconnects any active client
 * before it connects the new one. connect resolves a username from the user's cached or fetched
 * mid and builds a HiveMQ client that authenticates with the access token. Once the ConnAck
 * arrives, that client becomes the shared activeClient, starts the publish-event stream and
 * replays the auto-subscriptions. connectGeneration rises on every connect, retire and obsolete,
 * so username fetches, handshakes and automatic reconnects that started earlier can tell they are
 * stale and stop.
 */
package com.elvivik.socialcloud.sdk.infra.mqtt

import co.amity.rxbridge.toRx3

import com.elvivik.socialcloud.sdk.core.data.user.UserRepository
import com.elvivik.socialcloud.sdk.core.session.component.SessionComponent
import com.elvivik.socialcloud.sdk.core.session.eventbus.NetworkConnectionEventBus
import com.elvivik.socialcloud.sdk.core.session.eventbus.SessionLifeCycleEventBus
import com.elvivik.socialcloud.sdk.core.session.eventbus.SessionStateEventBus
import com.elvivik.socialcloud.sdk.core.session.model.NetworkConnectionEvent
import com.elvivik.socialcloud.sdk.core.session.model.SessionState
import com.elvivik.socialcloud.sdk.log.AmityLog
import com.elvivik.socialcloud.sdk.model.core.error.AmityError
import com.elvivik.socialcloud.sdk.model.core.error.AmityException
import com.elvivik.socialcloud.sdk.model.core.events.AmityTopic
import com.elvivik.socialcloud.sdk.model.core.network.AmityNetworkActivityType
import com.syvavia.ekosdk.internal.api.EkoEndpoint
import com.syvavia.ekosdk.internal.api.http.NetworkActivityRecorder
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.data.model.EkoAccount
import com.hivemq.client.mqtt.MqttClient
import com.hivemq.client.mqtt.MqttGlobalPublishFilter
import com.hivemq.client.mqtt.datatypes.MqttQos
import com.hivemq.client.mqtt.lifecycle.MqttClientReconnector
import com.hivemq.client.mqtt.mqtt5.Mqtt5RxClient
import com.hivemq.client.mqtt.mqtt5.exceptions.Mqtt5ConnAckException
import com.hivemq.client.mqtt.mqtt5.message.connect.connack.Mqtt5ConnAckReasonCode
import com.hivemq.client.mqtt.mqtt5.message.disconnect.Mqtt5Disconnect
import com.hivemq.client.mqtt.mqtt5.message.subscribe.Mqtt5Subscribe

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.processors.PublishProcessor
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

import java.util.concurrent.CompletableFuture

/**
 * All connection state lives in the companion object, so every instance of this component shares
 * one activeClient, one latestClient and one generation counter.
 */
class AmityMqttClient(
    sessionLifeCycleEventBus: SessionLifeCycleEventBus,
    sessionStateEventBus: SessionStateEventBus
) :
    SessionComponent(sessionLifeCycleEventBus, sessionStateEventBus) {

    /**
     * Pairs a client that finished its handshake with the account and id it used. retryDisposables
     * holds pending subscription retries keyed by topic: subscribeWithRetry removes an entry when
     * it succeeds, and obsoleteClient disposes whatever is left.
     */
    data class AuthenticatedMqttClient(
        val clientId: String,
        val account: EkoAccount,
        val mqttClient: Mqtt5RxClient,
        val retryDisposables: ConcurrentHashMap<String, Disposable> = ConcurrentHashMap(),
    )

    /**
     * Carries accounts from establish to the single serial connect pipeline built in init.
     */
    private val connectRelay = PublishProcessor.create<EkoAccount>()
    private val disposables = CompositeDisposable()

    init {
        /**
         * Calls that arrive within 500 ms collapse to the last account, so two establish calls 200
         * ms apart connect only the second. concatMapCompletable runs one teardown-then-connect at
         * a time. onErrorComplete on each step keeps a failed disconnect or connect from ending
         * the relay subscription.
         */
        disposables.add(
            connectRelay
                .onBackpressureLatest()
                .debounce(500, TimeUnit.MILLISECONDS)
                .concatMapCompletable { account ->
                    activeClient?.let { client ->
                        obsoleteClient(client).onErrorComplete().andThen(
                            connect(account).onErrorComplete()
                        )
                    } ?: connect(account).onErrorComplete()
                }
                .subscribeOn(Schedulers.io())
                .subscribe({ }, { AmityLog.tag(TAG).e("mqtt connect error: ${it.message}") })
        )
    }

    /**
     * Only logs; a session state change does not touch the connection.
     */
    override fun onSessionStateChange(sessionState: SessionState) {
        AmityLog.tag("SSM3").e("mqtt session change: $sessionState")
    }

    override fun establish(account: EkoAccount) {
        AmityLog.tag("SSM3").e("mqtt session establish: ${hashCode()}")
        // Does not connect directly; the relay's debounce and serial pipeline decide when the
        // connect runs.
        connectRelay.onNext(account)
    }

    /**
     * On logout an active client disconnects with session expiry 0, so the broker discards its
     * session state. If no client is active, any client still connecting is retired instead. The
     * disconnect runs without waiting for the caller.
     */
    override fun destroy() {
        activeClient?.let { client ->
            obsoleteClient(client, dropSession = true).onErrorComplete().subscribeOn(Schedulers.io()).subscribe()
        } ?: retireConnectingClient()
    }

    /**
     * Unlike destroy, this disconnects without overriding the 30-minute expiry set at connect.
     * Under MQTT 5, a later connect with the same client id and cleanStart false can then resume
     * the broker session.
     */
    override fun handleTokenExpire() {
        activeClient?.let { client ->
            obsoleteClient(client).onErrorComplete().subscribeOn(Schedulers.io()).subscribe()
        } ?: retireConnectingClient()
    }

    /**
     * With an active client, obsoleteClient's bookkeeping runs as soon as this is called and only
     * the network disconnect waits for subscription. Without one, nothing happens until the
     * returned Completable is subscribed.
     */
    fun disconnect(): Completable {
        return activeClient?.let { obsoleteClient(it) }
            ?: Completable.fromAction { retireConnectingClient() }
    }

    /**
     * Covers the window before activeClient is set, while the username is still resolving or the
     * handshake is in flight. Bumping the generation makes that connect, its fetch retries and its
     * reconnect listener stand down. latestClient is cleared before disconnecting, so a second
     * call finds nothing to disconnect.
     */
    private fun retireConnectingClient() {
        connectGeneration.incrementAndGet()
        latestClient?.let { client ->
            latestClient = null
            client.disconnect().toRx3().onErrorComplete().subscribeOn(Schedulers.io()).subscribe()
        }
    }

    companion object {
        /**
         * Turns the AmityTopic into its topic string and subscribes on the active client at QoS 1.
         * Fails with AmityError.UNKNOWN when no client has finished connecting.
         */
        fun subscribe(mqttTopic: AmityTopic): Completable {
            return mqttTopic.generateTopic().flatMapCompletable { topic ->
                getCurrentClient().flatMapCompletable { client ->
                    subscribeToMqttTopic(client, topic)
                }
            }
        }

        /**
         * Same lookup as subscribe; the UnsubAck is discarded, so completion only means the broker
         * answered.
         */
        fun unsubscribe(mqttTopic: AmityTopic): Completable {
            return mqttTopic.generateTopic().flatMapCompletable { topic ->
                getCurrentClient().flatMapCompletable { client ->
                    client.unsubscribeWith()
                        .addTopicFilter(topic)
                        .applyUnsubscribe()
                        .toRx3()
                        .ignoreElement()
                }
            }
        }

        /**
         * subscribeWithRetry retries while attempt < 2, so a topic gets at most three subscribe
         * tries.
         */
        private const val MAX_RETRIES = 2
        private const val RETRY_BASE_DELAY_MS = 1_000L
        private const val RETRY_MAX_DELAY_MS = 5_000L
        private const val USER_FETCH_BASE_DELAY_MS = 1_000L
        private const val USER_FETCH_MAX_DELAY_MS = 30_000L
        /**
         * 30 * 60 = 1800 seconds of broker session kept after an ordinary disconnect.
         */
        private const val SESSION_EXPIRY_INTERVAL_SECONDS: Long = 30 * 60
        /**
         * Zero makes the broker end the session as soon as the logout disconnect lands.
         */
        private const val SESSION_EXPIRY_ON_LOGOUT_SECONDS: Long = 0

        /**
         * Holds the publish-event stream and the auto-subscribe run for the current active client;
         * obsoleteClient clears it.
         */
        private val subscriptions = CompositeDisposable()

        /**
         * Most recently built client, set before its handshake completes so retireConnectingClient
         * can reach it.
         */
        @Volatile
        private var latestClient: Mqtt5RxClient? = null
        /**
         * Set only after a successful ConnAck and cleared only when a disconnect completes.
         */
        private var activeClient: AuthenticatedMqttClient? = null
        /**
         * Listeners and retries capture the value current when they start and compare it later to
         * detect that they are stale.
         */
        private val connectGeneration = AtomicLong(0)

        /**
         * A stale generation always suppresses, for example a listener from generation 3 when the
         * counter is at 4. Otherwise only ConnAck rejections that would repeat with the same
         * identity or credentials suppress. A null or non-ConnAck cause leaves the decision to the
         * generation check alone.
         */
        internal fun shouldSuppressMqttReconnect(
            listenerGeneration: Long,
            currentGeneration: Long,
            cause: Throwable?
        ): Boolean {
            if (listenerGeneration != currentGeneration) return true
            val reasonCode = (cause as? Mqtt5ConnAckException)?.mqttMessage?.reasonCode
            return reasonCode == Mqtt5ConnAckReasonCode.CLIENT_IDENTIFIER_NOT_VALID
                || reasonCode == Mqtt5ConnAckReasonCode.UNSUPPORTED_PROTOCOL_VERSION
                || reasonCode == Mqtt5ConnAckReasonCode.BAD_USER_NAME_OR_PASSWORD
                || reasonCode == Mqtt5ConnAckReasonCode.BANNED
        }

        /**
         * 1000 << attempt, capped at 5000: attempt 0 gives 1000 ms, 1 gives 2000 ms, 2 gives 4000
         * ms and 3 or more gives 5000 ms.
         */
        internal fun backoffDelayMs(attempt: Int): Long {
            return minOf(
                RETRY_BASE_DELAY_MS * (1L shl attempt),
                RETRY_MAX_DELAY_MS
            )
        }

        /**
         * Emits the cached non-blank mid when there is one. Otherwise it fetches and saves the
         * user, then reads the cache again. The result is empty when the mid is still missing or
         * the attempt is no longer current. It errors when the fetch fails with a non-retriable
         * error.
         */
        internal fun resolveMqttUsername(
            readCachedMid: () -> String?,
            fetchUser: () -> Completable,
            isCurrent: () -> Boolean,
            scheduler: Scheduler = Schedulers.computation()
        ): Maybe<String> {
            // A blank mid counts as missing, and a null callable result completes the Maybe empty.
            val cachedMid = Maybe.fromCallable { readCachedMid()?.takeIf { it.isNotBlank() } }
            val fetchedMid = Completable.defer { fetchUser() }
                .retryWhen { errors ->
                    val attempt = AtomicInteger(0)
                    // Once isCurrent turns false, takeWhile completes the retry signal stream,
                    // which completes the fetch; the deferred re-read then returns empty.
                    errors.concatMap { error ->
                        if (isRetriableUserFetchError(error)) {
                            Flowable.timer(
                                userFetchBackoffMs(attempt.getAndIncrement()),
                                TimeUnit.MILLISECONDS,
                                scheduler
                            )
                        } else {
                            Flowable.error<Long>(error)
                        }
                    }.takeWhile { isCurrent() }
                }
                .andThen(Maybe.defer { if (isCurrent()) cachedMid else Maybe.empty() })

            // The same cachedMid source is reused, so the re-read after a fetch applies the same
            // blank check.
            return cachedMid.switchIfEmpty(fetchedMid)
        }

        /**
         * Only these error categories retry; any other category ends the fetch with that error.
         */
        internal fun isRetriableUserFetchError(error: Throwable): Boolean {
            return when (AmityError.from(error)) {
                AmityError.CONNECTION_ERROR,
                AmityError.UNKNOWN,
                AmityError.BUSINESS_ERROR,
                AmityError.RPC_RATE_LIMIT_ERROR -> true
                else -> false
            }
        }

        /**
         * The attempt is clamped to 0..5 before shifting: 1000, 2000, 4000, 8000 and 16000 ms,
         * then 32000 capped to 30000. Attempts above 5 or below 0 stay at the clamped value.
         */
        internal fun userFetchBackoffMs(attempt: Int): Long {
            return minOf(
                USER_FETCH_BASE_DELAY_MS shl attempt.coerceIn(0, 5),
                USER_FETCH_MAX_DELAY_MS
            )
        }

        /**
         * The SubAck reason codes are logged but not inspected, so completion means the broker
         * replied. A send error is logged and passed on unchanged.
         */
        internal fun subscribeToMqttTopic(
            client: Mqtt5RxClient,
            topic: String
        ): Completable {
            val subscribeBuilder = Mqtt5Subscribe.builder()
                .topicFilter(topic)
                .qos(MqttQos.AT_LEAST_ONCE)

            return client.subscribe(subscribeBuilder.build())
                .toRx3()
                .doOnSuccess { subAck ->
                    AmityLog.tag(TAG).e("Successfully subscribed to topic: $topic , reason codes: ${subAck.reasonCodes}")
                }
                .onErrorResumeNext { error ->
                    AmityLog.tag(TAG).e("Failed to subscribe to topic: $topic, error: ${error.message}")
                    Single.error(error)
                }
                .ignoreElement()
        }

        /**
         * Recursion goes through defer, so each retry is built only after its timer fires. Example
         * from attempt 0: fail, wait 1000 ms, fail, wait 2000 ms, fail, error. On success the
         * topic's entry leaves authClient.retryDisposables.
         */
        internal fun subscribeWithRetry(
            topic: String,
            client: Mqtt5RxClient,
            authClient: AuthenticatedMqttClient,
            attempt: Int
        ): Completable {
            return subscribeToMqttTopic(client, topic)
                .onErrorResumeNext { error ->
                    if (attempt < MAX_RETRIES) {
                        val delayMs = backoffDelayMs(attempt)
                        AmityLog.tag(TAG).e(
                            "Retrying subscription to $topic in ${delayMs}ms (attempt ${attempt + 1}/$MAX_RETRIES)"
                        )
                        Completable.timer(delayMs, TimeUnit.MILLISECONDS)
                            .andThen(Completable.defer { subscribeWithRetry(topic, client, authClient, attempt + 1) })
                    } else {
                        Completable.error(error)
                    }
                }
                .doOnComplete { authClient.retryDisposables.remove(topic) }
        }

        /**
         * Only a client that finished connecting counts; latestClient alone is not enough.
         */
        private fun getCurrentClient(): Single<Mqtt5RxClient> {
            return activeClient?.mqttClient?.let { Single.just(it) }
                ?: Single.error(AmityException.create("Failed to subscribe", null, AmityError.UNKNOWN))
        }

        val TAG = "AmityMqtt"
    }

    /**
     * Every call takes a new generation, which makes any earlier connect, fetch or reconnect
     * stale. An empty username completes without connecting, after the log.
     */
    private fun connect(newAccount: EkoAccount): Completable {
        val generation = connectGeneration.incrementAndGet()

        return resolveMqttUsername(
            readCachedMid = { UserDatabase.get().userDao().getByIdNow(newAccount.userId)?.mid },
            fetchUser = { UserRepository().fetchAndSave(newAccount.userId) },
            isCurrent = { generation == connectGeneration.get() }
        ).doOnComplete {
            AmityLog.tag(TAG).e(
                "Not connecting userId: ${newAccount.userId}: no MQTT username " +
                    "(user has no mid, or the session ended while fetching it)"
            )
        }.doOnError {
            AmityLog.tag(TAG).e(
                "Not connecting userId: ${newAccount.userId}: failed to fetch the " +
                    "user for the MQTT username: ${it.message}"
            )
        }.flatMapCompletable { username ->
            if (generation != connectGeneration.get()) {
                // Checked again because a teardown can bump the generation between the username
                // resolving and this point.
                Completable.complete()
            } else {
                connectClient(newAccount, username, generation)
            }
        }
    }

    /**
     * The client id is the device id and the password is the access token's bytes. If building the
     * client throws, latestClient becomes null and the result completes without connecting.
     * cleanStart false with an 1800-second expiry lets the broker keep subscriptions across
     * reconnects with the same id.
     */
    internal fun connectClient(
        newAccount: EkoAccount,
        username: String,
        generation: Long
    ): Completable {
        val clientId = generateClientId(newAccount)
        val password = newAccount.accessToken.toByteArray()
        val newClient = try {
            initMqttClient(clientId, username, password, generation)
        } catch (e: Exception) {
            null
        }
        // Stored before the handshake so a retire during the handshake can disconnect it.
        latestClient = newClient
        return newClient?.connectWith()
            ?.cleanStart(false)
            ?.sessionExpiryInterval(SESSION_EXPIRY_INTERVAL_SECONDS)
            ?.keepAlive(60)
            ?.applyConnect()
            ?.ignoreElement()
            ?.doOnSubscribe {
                AmityLog.tag(TAG)
                    .e(
                        "Connecting client: $clientId userId: ${newAccount.userId}"
                    )
            }
            ?.doOnComplete {
                AmityLog.tag(TAG)
                    .e(
                        "Connected client: $clientId userId: ${newAccount.userId}"
                    )
                if (generation != connectGeneration.get()) {
                    // Retired while the handshake was in flight: disconnected, never made active.
                    newClient.disconnect().toRx3().onErrorComplete().subscribeOn(Schedulers.io()).subscribe()
                    return@doOnComplete
                }
                // The client becomes active only here, after the ConnAck.
                val authenticatedClient = AuthenticatedMqttClient(
                    clientId,
                    newAccount,
                    newClient
                )
                activeClient = authenticatedClient
                // The event stream starts before auto-subscribe, so publishes from the replayed
                // subscriptions have a listener.
                addClientListeners(authenticatedClient)

                autoSubscribe()

            }
            ?.doOnError {
                AmityLog.tag(TAG).e("Connection exception: ${it.message}")
            }
            ?.toRx3() ?: Completable.complete()
    }

    /**
     * Reusing the device id means a new connection from this device takes over the broker session
     * of the previous one under MQTT semantics.
     */
    private fun generateClientId(newAccount: EkoAccount): String {
        return newAccount.deviceId
    }

    private fun initMqttClient(
        clientId: String,
        username: String,
        password: ByteArray,
        generation: Long
    ): Mqtt5RxClient {
        // TLS on port 443 with HiveMQ's default automatic reconnect. The listeners capture this
        // connect's generation.
        return MqttClient.builder()
            .useMqttVersion5()
            .identifier(clientId)
            .serverHost(EkoEndpoint.getMqttUrl())
            .serverPort(443)
            .sslWithDefaultConfig()
            .simpleAuth()
            .username(username)
            .password(password)
            .applySimpleAuth()
            .automaticReconnectWithDefaultConfig()
            .addConnectedListener {
                AmityLog.tag(TAG).e("mqtt connected")
                if (NetworkActivityRecorder.isActive()) {
                    NetworkActivityRecorder.recordStateChange(
                        activityType = AmityNetworkActivityType.MQTT_STATE,
                        stateType = "MQTT",
                        state = "connected"
                    )
                }
            }
            .addDisconnectedListener {
                // The listener runs for every disconnect of this client, including those after
                // automatic reconnects.
                val cause = it.cause
                val suppressReconnect = shouldSuppressMqttReconnect(
                    listenerGeneration = generation,
                    currentGeneration = connectGeneration.get(),
                    cause = cause
                )
                if (suppressReconnect) {
                    // Cancels the automatic reconnect for stale clients and for fatal ConnAck
                    // rejections.
                    it.reconnector.reconnect(false)
                } else if (it.reconnector.isReconnect) {
                    // When a reconnect is already scheduled, its fixed delay is replaced by
                    // network-or-backoff timing.
                    reconnectWhenNetworkReturns(it.reconnector, generation)
                }
                AmityLog.tag(TAG).e(
                    "mqtt disconnected || generation: $generation/${connectGeneration.get()} || " +
                        "suppressReconnect: $suppressReconnect"
                )
                AmityLog.tag(TAG).e("mqtt disconnected || cause: $cause")
                if (NetworkActivityRecorder.isActive()) {
                    NetworkActivityRecorder.recordStateChange(
                        activityType = AmityNetworkActivityType.MQTT_STATE,
                        stateType = "MQTT",
                        state = "disconnected",
                        previousState = "connected",
                        trigger = cause.message
                    )
                }
            }
            .buildRx()
    }

    // Reconnects as soon as the network is back or the reconnector's backoff has elapsed,
    // whichever comes first.
    private fun reconnectWhenNetworkReturns(reconnector: MqttClientReconnector, generation: Long) {
        // The delay the default reconnect schedule would have waited, reused as the upper bound.
        val backoffMs = reconnector.getDelay(TimeUnit.MILLISECONDS)
        val networkBackOrBackoff = CompletableFuture<Unit>()
        // Skip the current event the bus replays on subscription, so only a new Connected event counts.
        val replayed = if (NetworkConnectionEventBus.getCurrentEvent() == null) 0L else 1L
        // Whichever source finishes first wins. With an 8 s backoff and the network back after 2
        // s, the reconnect fires at 2 s. onErrorComplete ensures the future always completes.
        Completable.ambArray(
            Completable.timer(backoffMs, TimeUnit.MILLISECONDS),
            NetworkConnectionEventBus.observe()
                .skip(replayed)
                .filter { it is NetworkConnectionEvent.Connected }
                .firstElement()
                .ignoreElement()
        )
            .onErrorComplete()
            .subscribe { networkBackOrBackoff.complete(Unit) }
        // Zero delay because the future now gates the timing.
        reconnector.delay(0, TimeUnit.MILLISECONDS)
            .reconnectWhen(networkBackOrBackoff) { _, _ ->
                // Cancel the reconnect if a newer connection attempt or a logout happened meanwhile.
                if (generation != connectGeneration.get()) {
                    reconnector.reconnect(false)
                }
            }
    }

    /**
     * The generation bump, subscription clearing, registry reset and retry disposal run when this
     * is called. Only the network disconnect waits for subscription.
     */
    private fun obsoleteClient(authClient: AuthenticatedMqttClient, dropSession: Boolean = false): Completable {
        connectGeneration.incrementAndGet()
        subscriptions.clear()
        MqttAutoSubscriptionRegistry.resetToDefault()
        val pending = ArrayList<Disposable>(authClient.retryDisposables.size)
        // Drains the map while collecting the entries, then disposes them after the map is empty.
        authClient.retryDisposables.values.removeIf { pending.add(it); true }
        pending.forEach { it.dispose() }
        // dropSession sends expiry 0 to end the broker session. The default disconnect keeps the
        // expiry set at connect.
        val disconnect = if (dropSession) {
            authClient.mqttClient.disconnect(
                Mqtt5Disconnect.builder().sessionExpiryInterval(SESSION_EXPIRY_ON_LOGOUT_SECONDS).build()
            )
        } else {
            authClient.mqttClient.disconnect()
        }
        return disconnect
            .toRx3()
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                AmityLog.tag(TAG)
                    .e(
                        "Disconnecting client: ${authClient.clientId} userId: ${authClient.account.userId}"
                    )
            }
            .doOnComplete {
                // activeClient is cleared only if the disconnect completes; on error it keeps
                // pointing at this client.
                activeClient = null
                AmityLog.tag(TAG)
                    .e(
                        "Disconnected client: ${authClient.clientId} userId: ${authClient.account.userId}"
                    )
            }
            .doOnError { AmityLog.tag(TAG).e("Disconnect exception: ${it.message}") }
    }

    /**
     * Each incoming publish goes through MqttMessageTransformer. Messages it cannot map yield null
     * and are skipped. Mapped events invoke the handler that EventSubscriptionManager returns, if
     * any.
     */
    private fun createEventSubscription(authClient: AuthenticatedMqttClient): Disposable {
        return authClient.mqttClient
            .publishes(MqttGlobalPublishFilter.ALL)
            .toRx3()
            .subscribeOn(Schedulers.io())
            .doOnNext { mqttMessage ->
                val event = MqttMessageTransformer.transform(mqttMessage)
                event?.let { mEvent ->
                    AmityLog.tag(TAG).e("got mqtt event: ${mEvent.eventName}")
                    EventSubscriptionManager.get(mEvent)?.invoke()
                }
            }
            .doOnError { AmityLog.tag(TAG).e("mqtt event exception: ${it.message}") }
            .subscribe()
    }

    /**
     * Added to subscriptions, so obsoleteClient stops the stream when it clears them.
     */
    private fun addClientListeners(authClient: AuthenticatedMqttClient) {
        subscriptions.add(createEventSubscription(authClient))
    }

    /**
     * Replays every subscription in MqttAutoSubscriptionRegistry on the new client. obsoleteClient
     * resets the registry to its defaults.
     */
    private fun autoSubscribe() {
        subscriptions.add(
            MqttAutoSubscriptionRegistry.applyAll()
                .subscribeOn(Schedulers.io())
                .doOnError { AmityLog.tag(TAG).e("mqtt auto subscribe exception: ${it.message}") }
                .onErrorComplete()
                .subscribe()
        )
    }
}
