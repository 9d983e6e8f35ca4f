package com.ixsavel.looking;

import com.ixsavel.looking.launch.LaunchActivity;

import dagger.android.AndroidInjector;

public abstract class LaunchActivityModule {

    /**
     * Injector for LaunchActivity. BuilderBase adds nothing to AndroidInjector.Builder.
     */
    public interface Builder extends AndroidInjector<LaunchActivity> {

        abstract class BuilderBase extends AndroidInjector.Builder<LaunchActivity> {

        }
    }
}
