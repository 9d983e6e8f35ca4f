/*
 * Adds the main settings, through the SettingsDialog it is given, only on the activity's first
 * creation.
 */
package com.ixsavel.looking.settings

class SettingsPresenter(private val dialog: SettingsContract.SettingsDialog) : SettingsContract.Presenter {

    override fun onCreate(firstTime: Boolean) {
        // A re-created activity gets its fragments back from the fragment manager.
        if (firstTime) {
            dialog.showMainSettings()
        }
    }
}
