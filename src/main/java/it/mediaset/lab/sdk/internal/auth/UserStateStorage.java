/*
 * Declares a stream of an optional stored value and a Completable that saves a new value.
 */
package it.mediaset.lab.sdk.internal.auth;

import io.reactivex.Completable;
import io.reactivex.Observable;

import it.mediaset.lab.sdk.Optional;

interface UserStateStorage<T> {

  Observable<Optional<T>> readValue();

  Completable save(T data);
}
