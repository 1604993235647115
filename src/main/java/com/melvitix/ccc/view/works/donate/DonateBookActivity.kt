/*
 * Collects a donation for one book and hands it to a confirmation fragment. The balance view
 * follows the view model's userInfo, which onResume refetches. The next button runs confirm, which
 * checks the amount and packs the book id, the amount, the visibility flag and the message into
 * arguments. It then adds ConfirmDonateFragment over vgDonateBook on the back stack, so back
 * closes the confirmation first.
 */
package com.melvitix.ccc.view.works.donate

import android.os.Bundle
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import app.donate.ConfirmDonateFragment
import app.melvitix.viewmodel.MainViewModel
import app.network.callback.AppProviders.INSTANCE as AppProviders
import app.network.callback.CreatorViewModelFactory
import app.settings.setGuardedClickListener
import com.melvitix.ccc.R

/**
 * Donate coins to the book "book_id": the member's coin balance, the amount, a message and whether
 * to donate anonymously; ConfirmDonateFragment then sends the donation.
 */
class DonateBookActivity : BaseActivity() {
    /**
     * Read once from the launching intent; it is 0 when the extra is missing.
     */
    private val bookId: Int by lazy { intent.getIntExtra("book_id", 0) }
    private val userViewModel: MainViewModel by lazy {
        ViewModelProvider(this, CreatorViewModelFactory { MainViewModel(AppProviders.primaryProvider) }).get(MainViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_donate_book)
        findViewById<ImageView>(R.id.imgBackDonateBook).setGuardedClickListener { onBackPressed() }
        userViewModel.userInfo.observe(this) { findViewById<TextView>(R.id.tvDonateBalance).text = it.coin.toString() }
        findViewById<TextView>(R.id.btnDonateNext).setGuardedClickListener { confirm() }
    }

    /** The balance is read again on every return, so it follows donations and recharges. */
    override fun onResume() {
        super.onResume()
        userViewModel.fetchUserInfo()
    }

    private fun confirm() {
        val amount = findViewById<EditText>(R.id.edtDonateAmount).text.toString().trim()
        // Blanks, non-numbers, zero, negatives and values beyond Int range all stop here with no
        // message. For example, " 50 " trims to "50" and passes, while "abc" becomes 0 and
        // returns.
        if ((amount.toIntOrNull() ?: 0) <= 0) return
        val args = Bundle().apply {
            putInt("book_id", bookId)
            // The trimmed text is passed on as a string, not as the parsed number.
            putString("donate_num", amount)
            // isShowed is the inverse of the anonymous box, so a checked box sends false.
            putBoolean("isShowed", !findViewById<CheckBox>(R.id.cbDonateAnonymous).isChecked)
            putString("message", findViewById<EditText>(R.id.edtDonateMessage).text.toString())
        }
        val fragment = ConfirmDonateFragment().apply { arguments = args }
        // Every confirm adds a new fragment, and each one uses the same tag and back-stack name.
        supportFragmentManager.beginTransaction()
            .add(R.id.vgDonateBook, fragment, "confirmDonate")
            .addToBackStack("confirmDonate")
            .commit()
    }
}
