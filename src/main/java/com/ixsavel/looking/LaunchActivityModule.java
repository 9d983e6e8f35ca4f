/*
 * Holds the subcomponent that injects LaunchActivity; the abstract class has no members of its own
 * beyond that nested interface and its builder.
 */
package com.ixsavel.looking;

import com.ixsavel.looking.launch.LaunchActivity;

import dagger.android.AndroidInjector;

public abstract class LaunchActivityModule {

    /**
     * Injector for LaunchActivity. Builder adds nothing to AndroidInjector.Builder.
     */
    public interface LaunchActivitySubcomponent extends AndroidInjector<LaunchActivity> {

        abstract class Builder extends AndroidInjector.Builder<LaunchActivity> {

        }
    }
}
