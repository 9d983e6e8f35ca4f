/*
 * Declares a presenter that is told when its screen resumes.
 */
package com.ixsavel.looking.common

interface SharedContract {

    interface Presenter {
        fun onResume()
    }
}
