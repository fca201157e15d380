package unnamed

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.compose.runtime.MutableState
import androidx.activity.result.ActivityResult

// Callback whose behaviour is selected by [kind]; most kinds write to or call through [state].
class FileChooserCallback(private val kind: Int, private val state: MutableState<Any?>) : (Any) -> Any {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any): Any {
        when (kind) {
            0, 1, 5 -> { state.value = p1 }
            2, 3, 4 -> { state.value = p1 as String }
            6 -> { return ((state.value as (Float) -> Number)(p1 as Float)).toFloat() }
            7 -> { val timestamp = p1 as Timestamp; (state.value as (Timestamp) -> Any)(timestamp); }
            8, 9 -> {
                val s = p1 as String
                // This counts code points, so a surrogate pair counts once. Input over 128 is
                // dropped and the previous value kept.
                if (s.codePointCount(0, s.length) <= 128) {
                    state.value = s
                }
            }
            // Here length counts UTF-16 units, unlike kinds 8 and 9.
            10 -> { val s = (p1 as String); if (s.length <= 80) { state.value = s } }
            11 -> {
                val s = p1 as String
                if (s.length <= 40) {
                    state.value = s
                }
            }
            12 -> {
                val s = p1 as String
                // Also rejects any line break, so the stored value stays single-line.
                if (s.codePointCount(0, s.length) <= 128 && !s.contains('\n') && !s.contains('\r')) {
                    state.value = s
                }
            }
            13 -> { state.value = p1 as Boolean }
            14 -> { val b = p1 as Boolean; (state.value as (Boolean) -> Any)(b) }
            15 -> {
                val op = p1 as ActivityResult
                val callback = state.value as ValueCallback<Array<Uri>?>?
                state.value = null
                val resultCode = op.resultCode
                val data = op.data
                val uris: Array<Uri>? = when {
                    // -1 is Activity.RESULT_OK; any other code delivers null.
                    resultCode != -1 -> null
                    else -> {
                        val clip = data?.clipData
                        val fromClip = clip?.let { cd ->
                            (0 until cd.itemCount).mapNotNull { i -> cd.getItemAt(i).uri?.toString() }
                        }.orEmpty()
                        // Multi-select clip data wins; parseResult is used only when the clip has
                        // no URIs.
                        val uriStrings = if (fromClip.isEmpty()) {
                            WebChromeClient.FileChooserParams.parseResult(resultCode, data)?.map { it.toString() }.orEmpty()
                        } else {
                            fromClip
                        }
                        // Only content: URIs are handed back to the page
                        val contentUris = uriStrings.filter {
                            it.substringBefore(':') == "content"
                        }.map { Uri.parse(it) }
                        // The callback gets null rather than an empty array when nothing passes.
                        if (contentUris.isEmpty()) null else contentUris.toTypedArray()
                    }
                }
                callback?.onReceiveValue(uris)
            }
            16, 18, 19 -> { (state.value as (String) -> Any)(p1 as String) }
            17 -> { (state.value as (Boolean) -> Any)(p1 as Boolean) }
            else -> { state.value = p1 }
        }
        return Unit
    }
}
