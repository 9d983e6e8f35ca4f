/*
 * Binds Gson by asking RetrofitModule, which builds a new default Gson on every get(); instances
 * are made through create().
 */
package com.ixsavel.looking.di.data;

import com.google.gson.Gson;

import dagger.internal.Factory;

public final class GsonModule implements Factory<Gson> {
  private final RetrofitModule module;

  private GsonModule(RetrofitModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return module.provideGson();
  }

  public static GsonModule create(RetrofitModule module) {
    return new GsonModule(module);
  }
}
