/*
 * Builds Handler instances for a looper, choosing between a plain handler and an asynchronous one,
 * and holds a shared main-looper dispatcher that is built once when the object is initialized. On
 * API 28 and later, asynchronous handlers come from the public createAsync factory. Before that,
 * they come from the hidden three-argument constructor. Both are reached by reflection.
 */
package app.threading

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

/**
 * Creates handlers for the main looper, preferring asynchronous handlers where the
 * platform allows it.
 */
object HandlerFactory {
    private val USING_ASYNC = Build.VERSION.SDK_INT >= 28

    /**
     * Initializers run in declaration order, so USING_ASYNC is already set when this calls
     * createHandler. Any throwable during construction leaves this null.
     */
    val default: CategoryUpdate? = try {
        HandlerDispatcher(
            createHandler(Looper.getMainLooper(), true),
            null,
            false,
        )
    } catch (t: Throwable) {
        null
    }

    @Volatile private var choreographer: Choreographer? = null

    @JvmStatic
    fun createHandler(
        looper: Looper,
        async: Boolean,
    ): Handler = if (async) {
        if (USING_ASYNC) {
            invokeHandlerCreateAsync(looper)
        } else {
            invokeHandlerCreate(looper)
        }
    } else {
        Handler(looper)
    }

    private fun invokeHandlerCreateAsync(looper: Looper): Handler {
        return Handler::class.java.getDeclaredMethod(
            "createAsync",
            Looper::class.java,
        ).invoke(null, looper) as Handler
    }

    // Falls back to a plain handler when the hidden async constructor is missing.
    private fun invokeHandlerCreate(
        looper: Looper,
    ): Handler {
        return try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType,
            ).newInstance(looper, null, true)
        } catch (ignored: NoSuchMethodException) {
            Handler(looper)
        }
    }
}
