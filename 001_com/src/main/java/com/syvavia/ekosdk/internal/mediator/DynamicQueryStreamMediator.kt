/*
 * Keeps a paged query stream's ids in step with live updates. A subclass supplies a stream of
 * objects, and each object the filter accepts has its unique id added to the paging ids. Call
 * setup with a disposable container before any updates flow. The first call starts the
 * subscription, and later calls only replace the stored container. Updates run on a single
 * background scheduler.
 */
package com.syvavia.ekosdk.internal.mediator

import co.amity.rxremotemediator.PageKeyedRxRemoteMediator

import com.syvavia.ekosdk.ReactorObject
import com.syvavia.ekosdk.internal.keycreator.DynamicQueryStreamKeyCreator

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

abstract class DynamicQueryStreamMediator<Entity : Any, ResponseDto : Any, ReactorModel : ReactorObject> internal constructor(
    nonce: Int,
    dynamicQueryStreamKeyCreator: DynamicQueryStreamKeyCreator,
    var reactorDisposable: CompositeDisposable? = null
) : QueryStreamMediator<Entity, ResponseDto>(nonce, dynamicQueryStreamKeyCreator) {

    var dynamicQueryStreamKeyCreator = dynamicQueryStreamKeyCreator
    private var isReactorStarted: Boolean = false

    /**
     * A later call swaps the stored reference, but the running subscription stays in the first
     * container.
     */
    fun setup(reactorDisposable: CompositeDisposable) {
        this.reactorDisposable = reactorDisposable
        if (!isReactorStarted) {
            startReactor()
            isReactorStarted = true
        }
    }

    /**
     * This is subscribed once, on the first setup call.
     */
    abstract fun provideReactorPublisher(): Flowable<ReactorModel>

    /**
     * Defaults to accepting every object, so each new id or update time gets inserted.
     */
    open fun shouldInsertReactorId(reactorObject: ReactorModel): Boolean = true

    /**
     * Example: (A, t1) is handled, a repeated (A, t1) is skipped, and (A, t2) is handled again.
     * The set of seen pairs grows for the life of the subscription.
     */
    private fun startReactor() {
        // Each (id, updatedAt) pair is handled only once
        reactorDisposable?.add(
            provideReactorPublisher()
                .distinct { it.uniqueId() to it.updatedAt() }
                .doOnNext { reactorObject ->
                    when {
                        shouldInsertReactorId(reactorObject) -> {
                            insertPagingIds(reactorObject.uniqueId())
                        }
                    }
                }
                .subscribeOn(Schedulers.single())
                .subscribe()
        )
    }

    /**
     * Delegates unchanged to the base class.
     */
    override fun onFirstPageLoaded(dto: ResponseDto): Completable {
        return super.onFirstPageLoaded(dto)
    }
}
