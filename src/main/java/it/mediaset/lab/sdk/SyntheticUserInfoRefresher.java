package it.mediaset.lab.sdk;

import androidx.core.util.Pair;

import io.reactivex.Single;

import it.mediaset.lab.sdk.internal.SyntheticUserInfo;

public interface SyntheticUserInfoRefresher {

  /** The info with its expiry in epoch ms. */
  Single<Pair<SyntheticUserInfo, Long>> syntheticUserInfo();
}
