/*
 * Sends a batch of stream session entities to the stream API and records each attempt's outcome
 * through a new StreamSessionRepository for each step. The network-aware entry point polls
 * connectivity once per second and, once a check succeeds, runs the plain entry point. The plain
 * entry point loads the current API key, marks the sessions syncing, posts them, and then marks
 * them synced or failed. The offline-check counter is instance state shared by every call on the
 * same object.
 */
package com.syvavia.ekosdk.internal.usecase.stream

import com.elvivik.socialcloud.sdk.entity.video.stream.EkoStreamSessionEntity
import com.syvavia.ekosdk.AmityNetworkUtils
import com.syvavia.ekosdk.internal.api.AmityHttpClient
import com.syvavia.ekosdk.internal.api.EkoStreamApi
import com.syvavia.ekosdk.internal.api.http.request.StreamSessionRequestCreator
import com.syvavia.ekosdk.internal.data.EkoDatabase
import com.syvavia.ekosdk.internal.data.model.EkoApiKey
import com.syvavia.ekosdk.internal.repository.stream.StreamSessionRepository

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe

import java.util.concurrent.TimeUnit

internal class SendStreamSessionUseCase {

    fun execute(streamSessions: List<EkoStreamSessionEntity>): Completable {
        // Sessions are marked syncing before the request, then synced when it completes or failed
        // on any error, including an error from the key lookup or no key being stored.
        return getApiKey()
            .toSingle()
            .flatMapCompletable { sendToServer(it.apiKey, streamSessions) }
            .doOnComplete { markAsSynced(streamSessions) }
            .doOnError { markAsFailed(streamSessions) }
    }

    fun execute(streamSessions: List<EkoStreamSessionEntity>, requireNetwork: Boolean): Completable {
        // An empty batch completes at once, without touching the network check, the database or
        // the repository.
        return if (streamSessions.isEmpty()) {
            Completable.complete()
        } else if (requireNetwork) {
            // check the network every second and stop after 60 failed checks
            Flowable.interval(1, TimeUnit.SECONDS)
                .takeWhile { retryCount < 60 }
                .filter { shouldSend() }
                .firstOrError()
                .flatMapCompletable {
                    // If every check fails until the counter reaches 60, takeWhile ends the stream
                    // with no item, and firstOrError fails with NoSuchElementException. This line
                    // is then never reached, so the sessions are neither sent nor marked.
                    execute(streamSessions)
                }
        } else {
            execute(streamSessions)
        }
    }

    /**
     * This counter is never reset, so offline checks from earlier calls count toward the limit of
     * 60 in later calls.
     */
    private var retryCount = 0

    private fun shouldSend(): Boolean {
        return if (AmityNetworkUtils.isNetworkAvailable()) {
            true
        } else {
            // Only offline checks increase the counter. A successful check ends the wait without
            // clearing it.
            retryCount++
            false
        }
    }

    private fun getApiKey(): Maybe<EkoApiKey> {
        return EkoDatabase.get().apiKeyDao().getCurrentApiKey()
    }

    private fun sendToServer(apiKey: String, streamSessions: List<EkoStreamSessionEntity>): Completable {
        // The sessions are marked here, when flatMapCompletable runs with the found key, before
        // the returned request is subscribed.
        StreamSessionRepository().markAsSyncing(streamSessions)
        val request = StreamSessionRequestCreator(streamSessions).create()
        return AmityHttpClient.get(EkoStreamApi::class).sendStreamSession(apiKey, request)
    }

    private fun markAsSynced(streamSessions: List<EkoStreamSessionEntity>) {
        StreamSessionRepository().markAsSynced(streamSessions)
    }

    private fun markAsFailed(streamSessions: List<EkoStreamSessionEntity>) {
        StreamSessionRepository().markAsFailed(streamSessions)
    }

}
