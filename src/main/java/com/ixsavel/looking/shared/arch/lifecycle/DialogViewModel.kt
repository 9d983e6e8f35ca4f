/*
 * Passes dialog results between components as events holding a tag, a which value and an optional
 * argument.
 */
package com.ixsavel.looking.shared.arch.lifecycle

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

class DialogViewModel : ViewModel() {

    data class DialogActionEvent(val tag: String, val which: Int, val arg: Any?)

    /**
     * Declared as MutableLiveData so observers use the standard LiveData API.
     */
    val events: MutableLiveData<DialogActionEvent> = MutableLiveEvent<DialogActionEvent>()
}
