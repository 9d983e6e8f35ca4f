/*
 * Supplies the parent Job to the dependency graph from ServiceModule.provideParentJob. The methods
 * get, provide and provideInstance each pass straight through to the null-checked call, which runs
 * again on every request.
 */
package com.ixsavel.looking.background;

import kotlinx.coroutines.experimental.Job;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JobFactory implements Factory {
  private final ServiceModule module;

  public JobFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    return provide();
  }

  public Job provide() {
    return provideInstance(module);
  }

  public static Job provideInstance(ServiceModule module) {
    return proxyProvideParentJob(module);
  }

  public static JobFactory create(ServiceModule module) {
    return new JobFactory(module);
  }

  /**
   * A null from the module throws a NullPointerException here instead of reaching the code that
   * injects the Job.
   */
  public static Job proxyProvideParentJob(ServiceModule module) {
    return Preconditions.checkNotNull(
        module.provideParentJob(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
