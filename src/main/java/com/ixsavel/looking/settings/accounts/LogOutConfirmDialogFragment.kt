/*
 * Shows a confirmation dialog for logging out of the Twitter account given in the fragment's
 * arguments, and reports the user's choice back through a DialogViewModel. onAttach finds the
 * caller (the target fragment, else the parent) and gets the view model scoped to it under the key
 * "logOut". onCreateDialog builds an AlertDialog whose two buttons call back into onClick. A
 * button press and a cancel both post a DialogActionEvent carrying the fragment tag, the button id
 * and the account. Create it with newInstance so the account argument exists before the lazy
 * property reads it.
 */
package com.ixsavel.looking.settings.accounts

import android.app.Dialog
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import com.ixsavel.looking.R
import com.ixsavel.looking.di.preferences.TwitterAccount
import com.ixsavel.looking.shared.arch.lifecycle.DialogViewModel
import com.ixsavel.looking.shared.arch.lifecycle.DialogViewModel.DialogActionEvent

class LogOutConfirmDialogFragment : DialogFragment(),
        DialogInterface.OnClickListener {

    /**
     * Read on first use; throws if arguments are missing, and the cast fails if the stored value
     * is not a TwitterAccount.
     */
    private val account by lazy {
        requireNotNull(arguments).getSerializable(ARG_ACCOUNT) as TwitterAccount
    }

    private lateinit var viewModel: DialogViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // NOTE: 呼び出し元はターゲットFragment、なければ親Fragment
        val callerFragment = if (targetFragment != null) {
            requireNotNull(targetFragment)
        } else {
            // With neither a target nor a parent, attaching fails with an IllegalStateException.
            check(parentFragment != null) { "Caller fragment not found." }
            requireNotNull(parentFragment)
        }
        // Scoping to the caller gives the caller the same instance. The key matches the one
        // LogOutViewModelProvider uses.
        viewModel = ViewModelProviders.of(callerFragment)
                .get("logOut", DialogViewModel::class.java)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireNotNull(context))
                .setTitle(R.string.settings_dialog_title_twitter_accounts_confirmation)
                .setMessage(getString(
                        R.string.settings_dialog_message_twitter_accounts_confirmation,
                        account.name))
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, this)
                .create()
    }

    /**
     * Back press or an outside touch is reported as BUTTON_NEGATIVE, so the caller handles it the
     * same as Cancel.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        viewModel.events.value = DialogActionEvent(
                tag = requireNotNull(tag),
                which = DialogInterface.BUTTON_NEGATIVE,
                arg = account
        )
    }

    override fun onClick(dialog: DialogInterface, button: Int) {
        // button is BUTTON_POSITIVE for OK and BUTTON_NEGATIVE for Cancel.
        viewModel.events.value = DialogActionEvent(
                tag = requireNotNull(tag),
                which = button,
                arg = account
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        fun newInstance(target: TwitterAccount): LogOutConfirmDialogFragment {
            val fragment = LogOutConfirmDialogFragment()
            val args = Bundle(1).apply {
                putSerializable(ARG_ACCOUNT, target)
            }
            fragment.arguments = args
            return fragment
        }

        private const val ARG_ACCOUNT = "ARG_ACCOUNT"
    }
}
