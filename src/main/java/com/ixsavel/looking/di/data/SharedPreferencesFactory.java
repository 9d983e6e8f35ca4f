/*
 * Binds SharedPreferences: each get() takes a Context from its provider and asks RetrofitModule
 * for that Context's default shared preferences. This is the same preferences file for any Context
 * of the app.
 */
package com.ixsavel.looking.di.data;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
  private final RetrofitModule module;
  private final Provider<Context> contextProvider;

  private SharedPreferencesFactory(RetrofitModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return module.provideSharedPreferences(contextProvider.get());
  }

  public static SharedPreferencesFactory create(RetrofitModule module, Provider<Context> contextProvider) {
    return new SharedPreferencesFactory(module, contextProvider);
  }
}
