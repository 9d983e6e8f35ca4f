/*
 * Supplies the settings dependencies to Dagger. The Pocket OAuth ViewModel is obtained through the
 * fragment's ViewModelProviders with the injected factory, and the Pocket redirect Uri is parsed
 * from a string resource.
 */
package com.ixsavel.looking.settings.main

import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.net.Uri
import com.ixsavel.looking.R
import com.ixsavel.looking.settings.main.PocketOAuthContract.PocketOAuthViewModel
import dagger.Module
import dagger.Provides

@Module
class SettingsMainModule {

    /**
     * Because it is keyed to the fragment, it returns the same instance for as long as that
     * fragment's ViewModel store lives.
     */
    @Provides
    fun providePocketOAuthViewModel(
            fragment: SettingsMainFragment,
            factory: ViewModelProvider.Factory
    ): PocketOAuthViewModel = ViewModelProviders.of(fragment, factory)
            .get(PocketOAuthViewModelImpl::class.java)

    @Provides
    fun providePocketRedirectUri(context: Context): Uri {
        return Uri.parse(context.getString(R.string.pocket_redirect_uri))
    }
}
