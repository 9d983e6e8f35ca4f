/*
 * A static helper that hands back NetworkModule's Twitter auth config, built from its consumer key
 * and secret.
 */
package com.ixsavel.looking.di;

import com.twitter.sdk.android.core.TwitterAuthConfig;

public final class TwitterAuthFactory {
  /** The same keys serve debug and release builds. */
  public static TwitterAuthConfig provideTwitterAuth(NetworkModule module, boolean debug) {
    return module.provideTwitterAuth();
  }
}
