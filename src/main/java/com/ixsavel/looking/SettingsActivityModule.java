/*
 * Holds the subcomponent that injects SettingsActivity; the abstract class has no members of its
 * own beyond that nested interface and its builder.
 */
package com.ixsavel.looking;

import com.ixsavel.looking.settings.SettingsActivity;

import dagger.android.AndroidInjector;

public abstract class SettingsActivityModule {

    /**
     * Injector for SettingsActivity. Builder adds nothing to AndroidInjector.Builder.
     */
    public interface SettingsActivitySubcomponent extends AndroidInjector<SettingsActivity> {

        abstract class Builder extends AndroidInjector.Builder<SettingsActivity> {

        }
    }
}
