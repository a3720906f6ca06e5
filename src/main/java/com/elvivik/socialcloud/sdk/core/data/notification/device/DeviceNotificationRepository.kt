/*
 * Builds the unregister body from the stored current account, sends it through
 * DeviceNotificationApi, and drops the answer.
 */
package com.elvivik.socialcloud.sdk.core.data.notification.device

import com.elvivik.socialcloud.sdk.core.data.session.SessionLocalDataStore
import com.google.gson.JsonObject
import com.syvavia.ekosdk.internal.api.AmityHttpClient
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

internal class DeviceNotificationRepository {

    /**
     * Removes every push registration of this device for the current user on the server.
     */
    fun unregisterAll(): Completable {
        // fromCallable delays the database read until subscription, so the account used is the
        // current one at that time, and a read failure becomes the Completable's error.
        return Single.fromCallable {
            val account = SessionLocalDataStore().getCurrentAccount()
            JsonObject().apply {
                // With no current account, both properties are stored as JSON null.
                addProperty("deviceId", account?.deviceId)
                addProperty("userId", account?.userId)
            }
        }
            .flatMap { AmityHttpClient.get(DeviceNotificationApi::class).unregisterAll(it) }
            .ignoreElement()
    }
}
