package f9

import event.ErrorLiveHandler

/** Access point to the error channel for Java screens. */
object ErrorBus {
    val bus: ErrorLiveHandler
        get() = ErrorLiveHandler.instance
}
