/*
 * Lets the user pick a gender, saves it to the profile and returns the chosen value to the calling
 * screen. The current value arrives in the "gender" intent extra and preselects the selector. It
 * is then replaced by the tag of whichever option is tapped. Apply sends the value through
 * MainViewModel.updateProfile. The outcome comes back on the isLoggedIn LiveData observed in
 * onCreate: a true value shows a toast, returns the gender as a RESULT_OK extra and finishes.
 */
package com.melvitix.ccc.view.user.edit_portfolio

import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import app.network.callback.AppProviders.INSTANCE as AppProviders
import app.network.callback.CreatorViewModelFactory
import app.settings.setGuardedClickListener
import app.settings.showToast
import app.melvitix.viewmodel.MainViewModel
import com.melvitix.ccc.R
import com.melvitix.ccc.utilties.custom.FilterSingleSelectLinearLayout
import ids.ViewIds

class EditGenderActivity : BaseActivity() {

    val viewModel: MainViewModel by lazy {
        ViewModelProvider(
            this,
            CreatorViewModelFactory { MainViewModel(AppProviders.getPrimaryProvider()) }
        )[MainViewModel::class.java]
    }

    var selectedGender: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_edit_gender)

        setupLayout()
        setupButtons()

        viewModel.isLoggedIn().observe(this) {
            onUpdateResult(it)
        } }

    private fun setupLayout() {

        // Null when the caller passes no extra; Apply then does nothing until an option is tapped.
        selectedGender = intent.getStringExtra("gender")

        findViewById<FilterSingleSelectLinearLayout>(ViewIds.genderSelector).setInitSelect(selectedGender)

        setupGenderSelector()

        // 選單寬度設為螢幕寬度
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        // The cast holds only while the content layout's parent is a FrameLayout.
        val params = findViewById<LinearLayout>(ViewIds.contentLayout).layoutParams as FrameLayout.LayoutParams
        params.width = dm.widthPixels
        findViewById<LinearLayout>(ViewIds.contentLayout).layoutParams = params



    }

    private fun onUpdateResult(result: Boolean?) {
        if (result == true) {
            showToast(getString(R.string.user_update_success))
            viewModel.isLoggedIn().value = false
            val intent = Intent()
            intent.putExtra("gender", selectedGender)
            setResult(RESULT_OK, intent)
            finish()
            // Clearing the value after handling keeps a redelivered true from repeating the toast
            // and finish.
            viewModel.isLoggedIn().value = null
        }
    }

    private fun setupButtons() {

        // btnCancelSetGender - 取消
        findViewById<ConstraintLayout>(ViewIds.btnCancelSetGender).setGuardedClickListener {
            finish()
        }

        // btnApplyGender - 送出選擇的性別
        findViewById<ConstraintLayout>(ViewIds.btnApplyGender).setGuardedClickListener {
            selectedGender?.let { updateGender(it) }
        }

    }

    private fun setupGenderSelector() {
        findViewById<FilterSingleSelectLinearLayout>(ViewIds.genderSelector).setSelectedListener(
            object : FilterSingleSelectLinearLayout.OnSelectedListener {
                override fun onSelected(view: View) {
                    // The tapped view's tag becomes the value that updateProfile sends and that is
                    // returned to the caller.
                    selectedGender = view.tag.toString()
                }
            }
        )
    }

    private fun updateGender(gender: String) {
        viewModel.updateProfile(null, gender, null, null)
    }

}
