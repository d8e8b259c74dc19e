/*
 * Turns the application's activity lifecycle callbacks into one shared stream of (activity, event)
 * pairs. getLifecycle filters that stream down to the events of one activity. The single static
 * instance is registered with at most one Application at a time, and registering another moves the
 * callbacks to it. Save-instance-state callbacks emit nothing.
 */
package it.mediaset.lab.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Pair;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/** Lifecycle events of every activity of the application the SDK was built with. */
public final class RxAllActivityLifecycle implements Application.ActivityLifecycleCallbacks {

  public enum ActivityEvent {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY
  }

  private static final RxAllActivityLifecycle INSTANCE = new RxAllActivityLifecycle();

  /**
   * A PublishSubject keeps no past events, so a subscriber sees only events after it subscribes.
   * For example, getLifecycle called after onCreate never receives CREATE.
   */
  private final PublishSubject<Pair<Activity, ActivityEvent>> events = PublishSubject.create();
  private Application application;

  public static RxAllActivityLifecycle getInstance() {
    return INSTANCE;
  }

  synchronized void register(Application app) {
    // The identity check makes a repeated registration with the same Application a no-op.
    if (application != app) {
      if (application != null) {
        // Unregistering first keeps the old Application from sending callbacks into the shared
        // stream.
        application.unregisterActivityLifecycleCallbacks(this);
      }
      app.registerActivityLifecycleCallbacks(this);
      application = app;
    }
  }

  public Observable<ActivityEvent> getLifecycle(Activity activity) {
    // Compares by reference, so only events of that exact Activity object pass. The stream never
    // completes, not even after DESTROY.
    return events.filter(e -> e.first == activity).map(e -> e.second);
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    events.onNext(Pair.create(activity, ActivityEvent.CREATE));
  }

  @Override
  public void onActivityStarted(Activity activity) {
    events.onNext(Pair.create(activity, ActivityEvent.START));
  }

  @Override
  public void onActivityResumed(Activity activity) {
    events.onNext(Pair.create(activity, ActivityEvent.RESUME));
  }

  @Override
  public void onActivityPaused(Activity activity) {
    events.onNext(Pair.create(activity, ActivityEvent.PAUSE));
  }

  @Override
  public void onActivityStopped(Activity activity) {
    events.onNext(Pair.create(activity, ActivityEvent.STOP));
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

  @Override
  public void onActivityDestroyed(Activity activity) {
    events.onNext(Pair.create(activity, ActivityEvent.DESTROY));
  }
}
