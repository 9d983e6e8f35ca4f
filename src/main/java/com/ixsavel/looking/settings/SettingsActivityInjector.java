/*
 * Writes two dependencies into a SettingsActivity's fields: the DispatchingAndroidInjector for
 * support-library Fragments and the SettingsContract presenter. Each setter assigns its field
 * directly and does no null check.
 */
package com.ixsavel.looking.settings;

import android.support.v4.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public final class SettingsActivityInjector {
  public static void injectFragmentInjector(
      SettingsActivity instance,
      DispatchingAndroidInjector<Fragment> fragmentInjector) {
    instance.fragmentInjector = fragmentInjector;
  }

  public static void injectPresenter(
      SettingsActivity instance,
      SettingsContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
