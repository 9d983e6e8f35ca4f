/*
 * A static helper that passes the Context, auth config and debug flag unchanged to
 * NetworkModule.provideTwitterConfig and returns its config.
 */
package com.ixsavel.looking.di;

import android.content.Context;

import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

public final class TwitterConfigFactory {
  public static TwitterConfig provideTwitterConfig(
      NetworkModule module, Context context, TwitterAuthConfig auth, boolean debug) {
    return module.provideTwitterConfig(context, auth, debug);
  }
}
