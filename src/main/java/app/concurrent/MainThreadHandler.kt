/*
 * Builds an asynchronous Handler on the main looper and wraps it in a coroutine dispatcher;
 * messages from an async handler are not held back by sync barriers, and older platforms fall back
 * through reflection to a plain Handler.
 */
package app.concurrent

import android.os.Build
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainThreadHandler {
    /**
     * Any exception while building the handler or dispatcher leaves this null instead of failing
     * object initialization.
     */
    private val mainDispatcher: HandlerDispatcher? = runCatching {
        createMainHandler(Looper.getMainLooper()).asCoroutineDispatcher()
    }.getOrNull()

    // Creates an asynchronous handler: through Handler.createAsync on API 28+,
    // otherwise through the constructor that takes an async flag, if it exists.
    @JvmStatic
    fun createMainHandler(mainLooper: Looper): Handler {
        if (Build.VERSION.SDK_INT >= 28) return Handler::class.java.getDeclaredMethod(
            "createAsync",
            Looper::class.java
        ).invoke(null, mainLooper) as Handler

        return try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            ).newInstance(mainLooper, null, true)
        } catch (e: NoSuchMethodException) {
            Handler(mainLooper)
        }
    }
}
