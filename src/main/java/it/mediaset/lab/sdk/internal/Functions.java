/*
 * Holds one shared RxJava Action that does nothing, for callers that need a no-op callback.
 */
package it.mediaset.lab.sdk.internal;

import io.reactivex.functions.Action;

public final class Functions {

  public static final Action EMPTY_ACTION = () -> {};

  private Functions() {}
}
