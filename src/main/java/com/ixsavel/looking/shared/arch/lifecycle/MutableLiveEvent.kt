/*
 * Every value set is counted in version. Each observer is wrapped so that it remembers the count
 * at the time it subscribed and forwards a change only after the count has moved.
 */
package com.ixsavel.looking.shared.arch.lifecycle

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer

/**
 * LiveData of events: an observer gets only the values set after it started observing, once
 * each. The last value stays readable through value.
 */
class MutableLiveEvent<T> : MutableLiveData<T>() {

    private var version = 0

    override fun setValue(value: T?) {
        // Incremented before super.setValue, so wrappers reached by that dispatch already compare
        // against the new count.
        version++
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<T>) {
        super.observe(owner, object : Observer<T> {
            private var seen = version

            override fun onChanged(value: T?) {
                // e.g. a set makes version 1; a later observe records seen as 1, so LiveData's
                // replay of that value on start is skipped; the next set makes 2 and is delivered.
                if (seen != version) {
                    seen = version
                    observer.onChanged(value)
                }
            }
        })
    }
}
