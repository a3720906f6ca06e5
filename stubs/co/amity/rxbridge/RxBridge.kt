/*
 * Stand-in for the SDK maker's RxJava bridge library, which is not taken from anywhere: the
 * toRx3() conversions that the SDK calls on RxJava 2 types (those of HiveMQ's Rx API), each handing
 * on to rxjava3-bridge's RxJavaBridge.
 */
package co.amity.rxbridge

import hu.akarnokd.rxjava3.bridge.RxJavaBridge

fun io.reactivex.Completable.toRx3(): io.reactivex.rxjava3.core.Completable =
    RxJavaBridge.toV3Completable(this)

fun <T : Any> io.reactivex.Single<T>.toRx3(): io.reactivex.rxjava3.core.Single<T> =
    RxJavaBridge.toV3Single(this)

fun <T : Any> io.reactivex.Flowable<T>.toRx3(): io.reactivex.rxjava3.core.Flowable<T> =
    RxJavaBridge.toV3Flowable(this)
