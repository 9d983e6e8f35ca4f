/*
 * Builds PocketOAuthViewModelImpl for Dagger. Instances come only from create, because the
 * constructor is private.
 */
package com.ixsavel.looking.settings.main;

import com.ixsavel.looking.di.pocket.PocketRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

/** A new view model on each get(), around the current Pocket repository. */
public final class PocketOAuthViewModelImplFactory implements Factory<PocketOAuthViewModelImpl> {
  private final Provider<PocketRepository> pocketRepositoryProvider;

  private PocketOAuthViewModelImplFactory(Provider<PocketRepository> pocketRepositoryProvider) {
    this.pocketRepositoryProvider = pocketRepositoryProvider;
  }

  @Override
  public PocketOAuthViewModelImpl get() {
    // The repository is read from its provider on each call and is never stored.
    return new PocketOAuthViewModelImpl(pocketRepositoryProvider.get());
  }

  public static PocketOAuthViewModelImplFactory create(
      Provider<PocketRepository> pocketRepositoryProvider) {
    // Keeps the provider without calling it, so creating the factory resolves no repository.
    return new PocketOAuthViewModelImplFactory(pocketRepositoryProvider);
  }
}
