package com.ixsavel.looking.di.pocket;

import com.ixsavel.looking.di.preferences.AccountStore;
import com.ixsavel.shared.api.pocket.Pocket;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Despite its name, this factory yields a PocketRepositoryImpl, and a fresh one on each get()
 * call.
 */
public final class PocketStoreFactory implements Factory {
  private final Provider<Pocket> pocketProvider;

  private final Provider<AccountStore> storeProvider;

  public PocketStoreFactory(Provider<Pocket> pocketProvider,
      Provider<AccountStore> storeProvider) {
    this.pocketProvider = pocketProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  public PocketRepositoryImpl provide() {
    return provideInstance(pocketProvider, storeProvider);
  }

  /**
   * Pulls one Pocket and one AccountStore per call. Any scoping of those two comes from their
   * providers, not from here.
   */
  public static PocketRepositoryImpl provideInstance(
      Provider<Pocket> pocketProvider, Provider<AccountStore> storeProvider) {
    return new PocketRepositoryImpl(pocketProvider.get(), storeProvider.get());
  }

  public static PocketStoreFactory create(
      Provider<Pocket> pocketProvider, Provider<AccountStore> storeProvider) {
    return new PocketStoreFactory(pocketProvider, storeProvider);
  }
}
