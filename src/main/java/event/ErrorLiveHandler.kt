package event

import androidx.lifecycle.MutableLiveData
import com.melvitix.ccc.network.datamodel.ErrorData

/**
 * The process-wide error channel: network callbacks post an ErrorData here and the screen in the
 * foreground (BaseActivity) shows it, then clears it with setError(null).
 */
class ErrorLiveHandler : MutableLiveData<ErrorData?>() {

    fun showPureError(error: ErrorData) {
        postValue(error)
    }

    fun setError(error: ErrorData?) {
        value = error
    }

    companion object {
        val instance = ErrorLiveHandler()
    }
}
