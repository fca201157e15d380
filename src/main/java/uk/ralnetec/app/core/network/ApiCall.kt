package uk.ralnetec.app.core.network

import unnamed.FailureKind

/** The outcome of one call to the app's server. */
sealed class ApiCall<out T> {
    data class Success<out T>(val value: T) : ApiCall<T>()

    data class Failure(val kind: FailureKind, val message: String) : ApiCall<Nothing>()
}
