/*
 * ViewModel factory that ignores the requested class and returns creator's result cast to it.
 */
package app.network.callback

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CreatorViewModelFactory<T>(private val creator: ()-> T) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return creator() as T
    }
}
