/*
 * Wraps the platform MeasurementManager in suspend functions. Each callback-based call receives
 * the coroutine's continuation, adapted with asOutcomeReceiver, as its result receiver. The caller
 * therefore resumes with the delivered value, or with the reported error thrown.
 */
package app.measurement

import android.adservices.measurement.MeasurementManager
import android.content.Context
import android.net.Uri
import android.view.InputEvent
import androidx.core.os.asOutcomeReceiver
import androidx.core.os.j_2
import androidx.credentials.provider.h_2
import kotlinx.coroutines.suspendCancellableCoroutine

class MeasurementClient(context: Context) {
    /**
     * Looked up once at construction and shared by every call below.
     */
    private val manager: MeasurementManager = context.getSystemService(MeasurementManager::class.java)

    /**
     * Suspends until the manager delivers a status through the receiver; that Int becomes the
     * return value.
     */
    suspend fun getStatus(): Int =
        suspendCancellableCoroutine { continuation ->
            manager.getMeasurementApiStatus(
                j_2(1),
                continuation.asOutcomeReceiver(),
            )
        }

    suspend fun registerSource(
        uri: Uri,
        inputEvent: InputEvent?,
    ) {
        // The delivered value is discarded. The function returns only after the registration
        // reports success, and it throws the receiver's error otherwise.
        suspendCancellableCoroutine<Any> { continuation ->
            manager.registerSource(
                uri,
                inputEvent,
                j_2(1),
                continuation.asOutcomeReceiver(),
            )
        }
    }

    suspend fun registerWebSource(request: WebSourceRegistrationRequest) {
        suspendCancellableCoroutine<Unit> {
            // Always fails with a NullPointerException.
            h_2.w()
            throw NullPointerException()
        }
    }

    suspend fun registerTrigger(uri: Uri) {
        // Same pattern as registerSource, without an input event.
        suspendCancellableCoroutine<Any> { continuation ->
            manager.registerTrigger(
                uri,
                j_2(1),
                continuation.asOutcomeReceiver(),
            )
        }
    }

    suspend fun registerWebTrigger(request: WebTriggerRegistrationRequest) {
        suspendCancellableCoroutine<Unit> {
            // Always fails with a NullPointerException.
            h_2.x()
            throw NullPointerException()
        }
    }

    suspend fun deleteRegistrations(request: DeletionRequest) {
        suspendCancellableCoroutine<Unit> {
            // Always fails with a NullPointerException.
            h_2.v()
            throw NullPointerException()
        }
    }
}
