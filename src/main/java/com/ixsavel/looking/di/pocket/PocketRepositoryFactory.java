/*
 * Binds PocketRepositoryImpl, built from a Pocket client and an AccountStore. get() and provide()
 * both go through provideInstance, which builds the repository from one value of each provider.
 * create() is a static way to make the factory.
 */
package com.ixsavel.looking.di.pocket;

import com.ixsavel.looking.di.preferences.AccountStore;
import com.ixsavel.shared.api.pocket.Pocket;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Yields a fresh PocketRepositoryImpl on each get() call.
 */
public final class PocketRepositoryFactory implements Factory {
  /**
   * Kept as a provider rather than a value, so every provide() call reads it again.
   */
  private final Provider<Pocket> pocketProvider;

  private final Provider<AccountStore> storeProvider;

  public PocketRepositoryFactory(Provider<Pocket> pocketProvider,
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
    // Pocket is requested before AccountStore, and both go straight into the constructor.
    return new PocketRepositoryImpl(pocketProvider.get(), storeProvider.get());
  }

  /**
   * Gives the same result as the public constructor.
   */
  public static PocketRepositoryFactory create(
      Provider<Pocket> pocketProvider, Provider<AccountStore> storeProvider) {
    return new PocketRepositoryFactory(pocketProvider, storeProvider);
  }
}
