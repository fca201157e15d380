/*
 * A single callable that dispatches on id to act on one shared MutableState. Some ids store the
 * argument, some check or cast it first, and others treat the held value as a callback and invoke
 * it with the argument. Id 11 handles a file-chooser activity result: it takes the pending
 * ValueCallback out of the state, clears the state, and answers with the chosen content URIs or
 * null. Only id 6 returns a result; every other id returns Unit.
 */
package unnamed

import android.app.Activity
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState

class StateSetterLambda(private val mutableState: MutableState<Any?>, private val id: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        when (id) {
            0 -> mutableState.value = value
            1 -> mutableState.value = value
            2 -> mutableState.value = value as String
            3 -> mutableState.value = value as String
            4 -> mutableState.value = value as String
            5 -> mutableState.value = value
            6 -> return (mutableState.value as (Float) -> Float)(value as Float)
            7 -> (mutableState.value as (Any?) -> Unit)(value)
            8 -> {
                val text = value as String
                // Text longer than 40 characters is dropped and the previous value kept; exactly
                // 40 is accepted.
                if (text.length <= 40) {
                    mutableState.value = text
                }
            }
            9 -> {
                val text = value as String
                // Accepts only single-line text of at most 128 characters; anything with CR or LF
                // is ignored.
                if (text.length <= 128 && !text.contains('\n') && !text.contains('\r')) {
                    mutableState.value = text
                }
            }
            10 -> (mutableState.value as (Boolean) -> Unit)(value as Boolean)
            11 -> {
                val result = value as ActivityResult
                val callback = mutableState.value as ValueCallback<Array<Uri>>?
                mutableState.value = null
                var uris: Array<Uri>? = null
                val data = result.data
                if (result.resultCode == Activity.RESULT_OK) {
                    val clipData = data?.clipData
                    val clipUris = clipData?.let { clip ->
                        (0 until clip.itemCount).mapNotNull { index -> clip.getItemAt(index).uri?.toString() }
                    } ?: emptyList()
                    // Fall back to the single-result parser only when the clip data holds nothing
                    var parsedUris: List<String> = emptyList()
                    if (clipUris.isEmpty()) {
                        WebChromeClient.FileChooserParams.parseResult(result.resultCode, data)
                            ?.map { it.toString() }
                            ?.let { parsedUris = it }
                    }
                    val candidates = if (clipUris.isEmpty()) parsedUris else clipUris
                    // Only content URIs are handed back to the page
                    val contentUris = candidates
                        .filter { it.substringBefore(':') == "content" }
                        .map { Uri.parse(it) }
                        .toTypedArray()
                    // An OK result with no content URIs answers null, the same as a cancel.
                    if (contentUris.isNotEmpty()) {
                        uris = contentUris
                    }
                }
                // Cancelled results also reach this line and are answered with null.
                callback?.onReceiveValue(uris)
            }
            12 -> (mutableState.value as (String) -> Unit)(value as String)
            13 -> (mutableState.value as (Boolean) -> Unit)(value as Boolean)
            14 -> (mutableState.value as (String) -> Unit)(value as String)
            15 -> (mutableState.value as (String) -> Unit)(value as String)
            16 -> (mutableState.value as (String) -> Unit)(value as String)
            else -> mutableState.value = value
        }
        return Unit
    }
}
