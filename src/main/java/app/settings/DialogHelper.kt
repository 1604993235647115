package app.settings

import android.app.Activity
import android.content.Intent
import android.text.InputType
import android.widget.EditText
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import com.melvitix.ccc.R
import com.melvitix.ccc.view.data_class.PickerData
import com.melvitix.ccc.view.login.LoginActivity

/**
 * The app's dialogs: plain AlertDialogs (DialogTheme) with the app's strings. Each confirm dialog
 * runs its action on the positive button only.
 */
object DialogHelper {

    /** Receives what the user typed in the account-deletion check (code or password). */
    interface PasswordListener {
        fun onPasswordEntered(code: String)
    }

    private var listener: PasswordListener? = null

    fun setListener(listener: PasswordListener?) {
        this.listener = listener
    }

    private fun builder(activity: Activity) = AlertDialog.Builder(activity, R.style.DialogTheme)

    private fun message(activity: Activity, text: CharSequence): AlertDialog =
        builder(activity).setMessage(text).setPositiveButton(R.string.dialog_ok, null).create()

    private fun confirm(activity: Activity, text: CharSequence, action: () -> Unit) {
        builder(activity)
            .setMessage(text)
            .setPositiveButton(R.string.dialog_ok) { _, _ -> action() }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /** A spinner that the screen shows while it waits for the server; it can't be dismissed by the user. */
    fun createLoadingDialog(activity: Activity): android.app.AlertDialog =
        android.app.AlertDialog.Builder(activity)
            .setView(ProgressBar(activity))
            .setCancelable(false)
            .create()

    fun createCollectDialog(activity: Activity): AlertDialog =
        message(activity, activity.getString(R.string.add_to_collection))

    fun createCollectedDialog(activity: Activity): AlertDialog = createCollectDialog(activity)

    fun createHeartDialog(activity: Activity): AlertDialog =
        message(activity, activity.getString(R.string.author_article_recommend_success))

    fun showLikeSuccessDialog(activity: Activity) {
        createHeartDialog(activity).show()
    }

    fun createDonateDialog(activity: Activity): AlertDialog =
        message(activity, activity.getString(R.string.donate_success))

    fun createRechargeSuccessDialog(activity: Activity): AlertDialog =
        message(activity, activity.getString(R.string.recharge_success))

    fun createRechargeFailDialog(activity: Activity): AlertDialog =
        message(activity, activity.getString(R.string.dialog_recharge_fail))

    fun showDeleteCommentDialog(activity: Activity, action: () -> Unit) {
        confirm(activity, activity.getString(R.string.dialog_delete_comment), action)
    }

    fun showDeleteMailDialog(activity: Activity, action: () -> Unit) {
        confirm(activity, activity.getString(R.string.dialog_delete_mail), action)
    }

    fun showConfirmDialog(activity: Activity, message: String?, action: () -> Unit) {
        confirm(activity, message ?: activity.getString(R.string.dialog_confirm), action)
    }

    /** The form Java callers use when they leave out the message (mask bit 2: the default message). */
    @JvmStatic
    fun `showConfirmDialog$default`(helper: DialogHelper, activity: Activity, message: String?, action: () -> Unit, mask: Int, marker: Any?) {
        helper.showConfirmDialog(activity, if ((mask and 2) != 0) null else message, action)
    }

    /** Offers a guest to sign up (the action) or to log in. */
    private fun showRegisterHint(activity: Activity, action: () -> Unit) {
        builder(activity)
            .setMessage(R.string.dialog_register_hint)
            .setPositiveButton(R.string.dialog_register) { _, _ -> action() }
            .setNeutralButton(R.string.auth_login) { _, _ -> activity.startActivity(Intent(activity, LoginActivity::class.java)) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    fun showRegisterHintWhiteDialog(activity: Activity, action: () -> Unit) = showRegisterHint(activity, action)

    fun showRegisterHintBlackDialog(activity: Activity, action: () -> Unit) = showRegisterHint(activity, action)

    /** Offers a member to collect the book being read; the action collects it. */
    fun showMemberCollectHintDialog(activity: Activity, action: () -> Unit) {
        builder(activity)
            .setMessage(R.string.dialog_member_collect_hint)
            .setPositiveButton(R.string.reader_footer_collect_button) { _, _ -> action() }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * Asks for the e-mail or SMS code (authType "email_verified" / "mobile_verified") or the password
     * that confirms an account deletion, and hands it to the listener; cancel runs onCancel.
     */
    fun showDeleteAccountDialog(activity: Activity, authType: String, onCancel: () -> Unit) {
        val input = EditText(activity)
        val password = authType == "password_verified"
        input.inputType = if (password) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD else InputType.TYPE_CLASS_NUMBER
        builder(activity)
            .setTitle(if (password) R.string.dialog_delete_account_password else R.string.dialog_delete_account_code)
            .setView(input)
            .setPositiveButton(R.string.dialog_ok) { _, _ -> listener?.onPasswordEntered(input.text.toString()) }
            .setNegativeButton(R.string.cancel) { _, _ -> onCancel() }
            .show()
    }

    /** A message from customer service; with contactGm the user can answer through the contact page. */
    fun showCustomerServiceDialog(activity: Activity, title: String, date: String, content: String?, contactGm: Boolean) {
        val dialog = builder(activity)
            .setTitle(title)
            .setMessage(date + "\n\n" + (content ?: ""))
            .setPositiveButton(R.string.dialog_ok, null)
        if (contactGm) {
            dialog.setNeutralButton(R.string.dialog_contact_service) { _, _ ->
                AppUtilsKt.openUrl(activity, activity.getString(R.string.web_base_url) + "/contact")
            }
        }
        dialog.show()
    }

    /** One choice from the list, the current one checked; picking calls onPicked and closes the dialog. */
    fun showPickerDialog(activity: Activity, items: List<PickerData>, selected: PickerData?, cancelable: Boolean, onPicked: (PickerData) -> Unit) {
        val labels = items.map { it.showContent ?: "" }.toTypedArray()
        builder(activity)
            .setSingleChoiceItems(labels, items.indexOf(selected)) { dialog, which ->
                onPicked(items[which])
                dialog.dismiss()
            }
            .setCancelable(cancelable)
            .show()
    }

    fun showCouponDescriptionDialog(activity: Activity, description: String, onCancel: () -> Unit, onExchange: () -> Unit) {
        builder(activity)
            .setMessage(description)
            .setPositiveButton(R.string.dialog_exchange) { _, _ -> onExchange() }
            .setNegativeButton(R.string.cancel) { _, _ -> onCancel() }
            .show()
    }

    fun showExchangeConfirmDialog(activity: Activity, onCancel: () -> Unit, onConfirm: () -> Unit) {
        builder(activity)
            .setMessage(R.string.dialog_exchange_confirm)
            .setPositiveButton(R.string.dialog_ok) { _, _ -> onConfirm() }
            .setNegativeButton(R.string.cancel) { _, _ -> onCancel() }
            .show()
    }

    fun showExchangeSuccessDialog(activity: Activity, onDismiss: () -> Unit, onOk: () -> Unit) {
        builder(activity)
            .setMessage(R.string.dialog_exchange_success)
            .setPositiveButton(R.string.dialog_ok) { _, _ -> onOk() }
            .setOnCancelListener { onDismiss() }
            .show()
    }
}
