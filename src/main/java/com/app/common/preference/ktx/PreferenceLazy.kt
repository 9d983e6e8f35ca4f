package com.app.common.preference.ktx

import android.support.annotation.StringRes
import android.support.v7.preference.Preference
import android.support.v7.preference.PreferenceFragmentCompat

/**
 * Grab a preference from a preference screen. Also checks if the preference exists
 */
inline fun <reified P : Preference> PreferenceFragmentCompat.requirePreference(
        @StringRes key: Int
) = lazy {
    // Runs on first access; a missing key throws, and a preference of another type fails the cast.
    findPreference(getString(key)) as P?
            ?: throw IllegalArgumentException("Required value was null.")
}
