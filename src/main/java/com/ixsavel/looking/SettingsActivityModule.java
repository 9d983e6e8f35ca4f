package com.ixsavel.looking;

import com.ixsavel.looking.settings.SettingsActivity;

import dagger.android.AndroidInjector;

public abstract class SettingsActivityModule {

    /**
     * Injector for SettingsActivity. BuilderBase adds nothing to AndroidInjector.Builder.
     */
    public interface Builder extends AndroidInjector<SettingsActivity> {

        abstract class BuilderBase extends AndroidInjector.Builder<SettingsActivity> {

        }
    }
}
