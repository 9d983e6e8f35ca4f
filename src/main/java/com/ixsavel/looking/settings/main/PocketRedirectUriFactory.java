/*
 * A static helper that asks SettingsMainModule for the Pocket redirect Uri built from the given
 * Context.
 */
package com.ixsavel.looking.settings.main;

import android.content.Context;
import android.net.Uri;

public final class PocketRedirectUriFactory {
  public static Uri provideRedirectUri(SettingsMainModule module, Context context) {
    return module.providePocketRedirectUri(context);
  }
}
