/*
 * Declares the injector for SettingsMainFragment as a subcomponent interface, with an abstract
 * Builder that inherits AndroidInjector.Builder to bind the fragment.
 */
package com.ixsavel.looking.settings;

import com.ixsavel.looking.settings.main.SettingsMainFragment;

import dagger.android.AndroidInjector;

public abstract class MainFragmentModule {

  public interface MainFragmentSubcomponent extends AndroidInjector<SettingsMainFragment> {
    abstract class Builder extends AndroidInjector.Builder<SettingsMainFragment> {
    }
  }
}
