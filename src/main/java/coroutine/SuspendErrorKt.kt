/*
 * Makes the calling coroutine throw the given exception only after a real suspension, so the
 * exception arrives through resumption rather than a direct throw.
 */
package coroutine

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resumeWithException

// Suspends, then resumes with the exception through the default dispatcher.
suspend fun suspendAndThrow(exception: Exception) {
  suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
    Dispatchers.Default.dispatch(continuation.context) { continuation.intercepted().resumeWithException(exception) }
    // Signals that the result comes later; the dispatched task resumes through intercepted(), so
    // it uses the continuation's own dispatcher.
    COROUTINE_SUSPENDED
  }
}
