/*
 * Declares how consent is asked for: shouldAskConsent tells whether to ask, and doAskConsent asks
 * from an Activity.
 */
package it.mediaset.lab.sdk;

import android.app.Activity;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface ConsentHandler {

  Completable doAskConsent(Activity activity);

  Single<Boolean> shouldAskConsent();
}
