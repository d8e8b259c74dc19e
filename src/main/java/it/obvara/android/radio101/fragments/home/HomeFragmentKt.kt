@file:JvmName("HomeFragmentKt")

package it.obvara.android.radio101.fragments.home

import io.reactivex.Observable

// Runs onFirstAction only for the first emitted item, then passes the rest through unchanged
internal fun <T> Observable<T>.doOnFirst(onFirstAction: (T) -> Unit) =
    take(1).doOnNext(onFirstAction).concatWith(skip(1))
