package com.ixsavel.looking;

import com.ixsavel.looking.login.LoginActivity;

import dagger.android.AndroidInjector;

public abstract class LoginActivityModule {

    /**
     * Injector for LoginActivity. BuilderBase adds nothing to AndroidInjector.Builder.
     */
    public interface Builder extends AndroidInjector<LoginActivity> {

        abstract class BuilderBase extends AndroidInjector.Builder<LoginActivity> {

        }
    }
}
