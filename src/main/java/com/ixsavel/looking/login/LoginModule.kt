package com.ixsavel.looking.login

class LoginModule {

    fun provideSubcomponentBuilder(activity: LoginActivity): LoginContract.Navigator = activity
}
