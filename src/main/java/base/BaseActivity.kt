package base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import app.settings.DialogHelper
import app.settings.showToast
import com.melvitix.ccc.network.datamodel.ErrorData
import f9.ErrorBus

/**
 * Base of the screens built on a view binding (the vote and exchange-coupon screens). The binding
 * comes from createBinding or, where a screen overrides that one instead, inflateBinding; its root
 * is the content view. Observers are attached once, after the content is set. One loading dialog
 * is shared by show/hideLoading, and errors posted on the error bus are shown as toasts while the
 * screen is in front.
 */
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {
    var binding: VB? = null
        private set
    private val loadingDialog by lazy { DialogHelper.createLoadingDialog(this) }
    private val errorObserver = Observer<ErrorData?> { error ->
        if (error != null) {
            val message = error.msgString?.takeIf { it.isNotBlank() } ?: error.msgId?.let { getString(it) }
            message?.let { showToast(it) }
            ErrorBus.bus.setError(null)
            hideLoading()
        }
    }

    protected open fun createBinding(): VB? = inflateBinding()

    protected open fun inflateBinding(): VB? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = createBinding()
        binding?.let { setContentView(it.root) }
        initObservers()
        bindViewModel()
    }

    override fun onResume() {
        super.onResume()
        ErrorBus.bus.observe(this, errorObserver)
    }

    override fun onPause() {
        super.onPause()
        ErrorBus.bus.removeObserver(errorObserver)
    }

    open fun initObservers() {}

    open fun bindViewModel() {}

    /** Reloads what the screen shows; screens override it with their own reload. */
    open fun reloadData() {}

    /** Called before a list is fetched again: the loading dialog stays up until refreshLayout. */
    fun resetData() = showLoading()

    /** Called once fresh data is laid out. */
    fun refreshLayout() = hideLoading()

    fun showLoading() = loadingDialog.show()

    fun hideLoading() = loadingDialog.dismiss()
}
