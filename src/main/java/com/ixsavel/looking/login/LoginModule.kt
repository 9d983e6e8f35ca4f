/*
 * Supplies the given LoginActivity itself as the login screen's Navigator.
 */
package com.ixsavel.looking.login

class LoginModule {

    fun provideNavigator(activity: LoginActivity): LoginContract.Navigator = activity
}
