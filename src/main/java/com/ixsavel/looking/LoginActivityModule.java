/*
 * Holds the subcomponent that injects LoginActivity; the abstract class has no members of its own
 * beyond that nested interface and its builder.
 */
package com.ixsavel.looking;

import com.ixsavel.looking.login.LoginActivity;

import dagger.android.AndroidInjector;

public abstract class LoginActivityModule {

    /**
     * Injector for LoginActivity. Builder adds nothing to AndroidInjector.Builder.
     */
    public interface LoginActivitySubcomponent extends AndroidInjector<LoginActivity> {

        abstract class Builder extends AndroidInjector.Builder<LoginActivity> {

        }
    }
}
