/*
 * Shows the settings screen from the settings_main resource and forwards clicks on the Twitter
 * accounts, Pocket and licenses items to the injected presenter. The presenter is injected in
 * onCreate, and in onActivityCreated it is handed this fragment as the lifecycle owner. It calls
 * back into the show and dismiss methods to fill in the version and Pocket user name, show or
 * close a progress dialog and post toasts. When the Pocket redirect comes back through
 * onNewIntent, the presenter is told to finish authorization.
 */
package com.ixsavel.looking.settings.main

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.preference.Preference
import android.support.v7.preference.PreferenceFragmentCompat
import android.view.View
import android.widget.Toast
import com.app.common.preference.ktx.requirePreference
import com.ixsavel.looking.R
import com.ixsavel.looking.settings.SettingsContract
import dagger.android.support.AndroidSupportInjection
import timber.log.Timber
import javax.inject.Inject

class SettingsMainFragment : PreferenceFragmentCompat(),
        Preference.OnPreferenceClickListener,
        SettingsContract.DialogView,
        PocketOAuthContract.View {

    companion object {
        fun newInstance() = SettingsMainFragment()
    }

    @Inject
    lateinit var presenter: PocketOAuthContract.Presenter


    /**
     * These delegates are first read in onViewCreated, after onCreatePreferences has added the
     * settings_main hierarchy that holds the keys they look up.
     */
    private val prefTwitterAccounts: Preference by requirePreference<Preference>(R.string.pref_twitter_accounts_key)
    private val prefPocketAuth: Preference by requirePreference<Preference>(R.string.pref_pocket_auth_key)
    private val prefOss: Preference by requirePreference<Preference>(R.string.pref_app_oss_key)
    private val prefAppVersion: Preference by requirePreference<Preference>(R.string.pref_app_version_key)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills presenter, which onActivityCreated and the click handlers use later.
        AndroidSupportInjection.inject(this)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.settings_main)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The app version item gets no listener, so only these three items reach
        // onPreferenceClick.
        prefTwitterAccounts.setOnPreferenceClickListener(this)
        prefOss.setOnPreferenceClickListener(this)
        prefPocketAuth.setOnPreferenceClickListener(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Shows the version and stored user name at once, then ties the presenter's LiveData
        // observers to this fragment's lifecycle.
        presenter.observe(this)
    }

    override fun onNewIntent(intent: Intent) {
        Timber.d("#onNewIntent($intent")
        // getString never returns null, so an intent with no data or no scheme gives null here and
        // is ignored; only an intent whose scheme matches the redirect scheme finishes
        // authorization.
        if (getString(R.string.pocket_redirect_uri_scheme) == intent.data?.scheme) {
            presenter.onPocketAuthorizationFinished()
        }
    }

    override fun showAppVersion(appVersion: String) {
        prefAppVersion.summary = getString(R.string.pref_app_version_summary, appVersion)
    }

    override fun showUserName(userName: String?) {
        prefPocketAuth.run {
            // A null or empty name picks the prompt title, and any other name picks the success
            // title.
            title = getString(when (userName.isNullOrEmpty()) {
                true -> R.string.pref_pocket_auth_title
                else -> R.string.pref_pocket_auth_title_success
            })
            // With a name like "alice", the title is the success title, the summary is "alice" and
            // the item is disabled; with null, the default summary is shown and the item stays
            // clickable.
            summary = userName ?: getString(R.string.pref_pocket_auth_summary)
            isEnabled = userName.isNullOrEmpty()
        }
    }

    override fun showProgress(messageResId: Int) {
        // dismissProgress looks the dialog up by this same tag, so the two strings must stay
        // identical.
        val tag = "FRAGMENT_TAG_PROGRESS_DIALOG"

        // Prevents stacking a second dialog when showProgress runs while one is still showing.
        if (requireFragmentManager().findFragmentByTag(tag) != null) {
            // DialogFragmentが表示済み？
            return
        }

        val message = getString(messageResId)
        ProgressDialogFragment.newInstance(message).run {
            // The user cannot close the dialog, so it stays until dismissProgress removes it.
            isCancelable = false
            show(this@SettingsMainFragment.requireFragmentManager(), tag)
        }
    }

    /**
     * If no dialog with the tag is attached, the lookup yields null and nothing is dismissed.
     */
    override fun dismissProgress() {
        (requireFragmentManager().findFragmentByTag("FRAGMENT_TAG_PROGRESS_DIALOG")
                as DialogFragment?)
                ?.dismiss()
    }

    override fun showMessageResource(messageResId: Int) {
        Toast.makeText(requireContext(), messageResId, Toast.LENGTH_SHORT).show()
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        // Keys are compared against the three bound items, and any other key does nothing;
        // returning true marks every click as handled.
        when (preference.key) {
            prefTwitterAccounts.key -> presenter.onTwitterAccountsClick()
            prefPocketAuth.key -> presenter.onPocketAuthenticationClick()
            prefOss.key -> presenter.onLicensesClick()
        }
        return true
    }
}
