/*
 * Answers whether a stream is live by taking the repository's first emitted stream and comparing
 * its status with LIVE.
 */
package com.syvavia.ekosdk.internal.usecase.stream

import com.elvivik.socialcloud.sdk.video.stream.AmityStream
import com.syvavia.ekosdk.internal.repository.stream.StreamRepository
import io.reactivex.Single

internal class IsStreamLiveUseCase {

    /**
     * Errors instead of emitting when the repository completes without a value; any non-LIVE
     * status yields false.
     */
    fun execute(streamId: String) : Single<Boolean> {
        return StreamRepository().getStream(streamId) //firstOrError to complete stream
                .firstOrError()
                .map { it.status == AmityStream.Status.LIVE }
    }
}
