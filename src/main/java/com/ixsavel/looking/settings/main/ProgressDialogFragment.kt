/*
 * Shows a progress dialog whose message newInstance stores in the arguments.
 */
package com.ixsavel.looking.settings.main

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import android.support.v4.app.DialogFragment

class ProgressDialogFragment : DialogFragment() {

    private val message by lazy {
        // Throws if arguments are missing; getString gives null if the key is absent.
        requireNotNull(arguments).getString(ARGS_MESSAGE)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ProgressDialog(context).apply {
            setMessage(message)
            // An outside touch does not dismiss it, but the fragment stays cancelable, so back can
            // still close it.
            setCanceledOnTouchOutside(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        fun newInstance(message: String) = ProgressDialogFragment().apply {
            arguments = Bundle(1).apply {
                putString(ARGS_MESSAGE, message)
            }
        }

        private const val ARGS_MESSAGE = "ARGS_MESSAGE"
    }
}
