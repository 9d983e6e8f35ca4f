/*
 * Builds view models for ViewModelProvider from a map of injected providers keyed by class. A
 * request first tries the exact class as key, then falls back to the first registered class
 * assignable to the requested one. It returns whatever that provider supplies and fails when
 * nothing matches.
 */
package com.ixsavel.looking.shared.arch.viewmodel

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import javax.inject.Provider

/** ViewModel のインスタンス生成を行う Factory
 */
class ViewModelFactory(
        private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var creator: Provider<ViewModel>? = creators[modelClass]
        if (creator == null) {
            for ((key, value) in creators) {
                // A registered subclass matches a request for its parent, e.g. asking for
                // ViewModelBase can yield a registered subclass; with several matches, map
                // iteration order decides.
                if (modelClass.isAssignableFrom(key)) {
                    creator = value
                    break
                }
            }
        }
        if (creator == null) {
            throw IllegalArgumentException("unknown model class $modelClass")
        }
        // Any exception thrown by the provider is rethrown wrapped in RuntimeException.
        try {
            return creator.get() as T
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }
}
