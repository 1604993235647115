/*
 * Builds Handlers, preferring asynchronous ones whose messages skip sync barriers, and keeps one
 * such main-looper handler wrapped in MainHandlerWrapper.
 */
package app.concurrent.errors

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainThreadHandlers {

    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * Any failure building the wrapper or handler is swallowed, leaving this null.
     */
    private val ExceptionHandlingHUD: ExceptionHandlingBase? = runCatching {
        MainHandlerWrapper(
            createHandler(Looper.getMainLooper(), true)
        )
    }.getOrNull()

    fun createHandler(looper: Looper, async: Boolean): Handler {
        // async false or API below 16 goes straight to a plain Handler.
        if (async && Build.VERSION.SDK_INT >= 16) {
            // API 28+: Handler.createAsync, looked up reflectively
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return Handler::class.java
                    .getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper) as Handler
            }

            // Below API 28 the hidden constructor is tried; only NoSuchMethodException falls
            // through, other reflection errors reach the caller.
            try {
                return Handler::class.java
                    .getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType
                    )
                    .newInstance(looper, null, true)
            } catch (ignore: NoSuchMethodException) {
                // Hidden constructor absent. Fall back to a synchronous version
            }
        }

        return Handler(looper)
    }

}
