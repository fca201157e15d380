package uk.ralnetec.app

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.work.Configuration
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.impl.utils.SynchronousExecutor
import java.io.File
import java.net.URL
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDownloadManager

/** Lets the main looper run frames until the app has settled (coroutines, recomposition, layout). */
fun settle(frames: Int = 20) = repeat(frames) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }

/** Lets the main looper run while [busy] holds (up to 10 s of real time, for calls to the server), then settles. */
fun settleWhile(busy: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (busy() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    settle()
}

/** The composed screen as a user reads it: one line per text, field or button, in layout order. */
fun screenLines(activity: Activity): List<String> {
    val lines = mutableListOf<String>()
    fun texts(n: SemanticsNode): List<String> =
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + n.children.flatMap { texts(it) }
    fun node(n: SemanticsNode, depth: Int) {
        val config = n.config
        val text = config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
        val editable = config.getOrNull(SemanticsProperties.EditableText)?.text
        val line = when {
            editable != null -> "[field] ${n.children.flatMap { texts(it) }.joinToString(" ")}: $editable"
            config.getOrNull(SemanticsProperties.Role) == Role.Checkbox -> "[checkbox] ${config.getOrNull(SemanticsProperties.ToggleableState)}"
            config.getOrNull(SemanticsProperties.Role) == Role.Button ->
                "[button${if (config.contains(SemanticsProperties.Disabled)) ", disabled" else ""}] ${texts(n).joinToString(" ")}"
            text != null -> text
            else -> null
        }
        line?.let { lines += "  ".repeat(depth) + it }
        // A field's and a button's own texts are in their line already.
        if (editable == null && config.getOrNull(SemanticsProperties.Role) != Role.Button) n.children.forEach { node(it, depth + 1) }
    }
    fun view(v: View) {
        if (v is ViewRootForTest) node(v.semanticsOwner.unmergedRootSemanticsNode, 0)
        if (v is ViewGroup) (0 until v.childCount).forEach { view(v.getChildAt(it)) }
    }
    view(activity.window.decorView)
    return lines.map { it.trimEnd() }
}

/** The screen's semantics nodes (unmerged), parents before children. */
fun screenNodes(activity: Activity): List<SemanticsNode> {
    val nodes = mutableListOf<SemanticsNode>()
    fun node(n: SemanticsNode) {
        nodes += n
        n.children.forEach(::node)
    }
    fun view(v: View) {
        if (v is ViewRootForTest) node(v.semanticsOwner.unmergedRootSemanticsNode)
        if (v is ViewGroup) (0 until v.childCount).forEach { view(v.getChildAt(it)) }
    }
    view(activity.window.decorView)
    return nodes
}

private fun SemanticsNode.texts(): List<String> =
    config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.texts() }

/** Types [text] into the field whose label is [label], as the keyboard would, and lets the app settle. */
fun type(activity: Activity, label: String, text: String) {
    val field = screenNodes(activity).first { it.config.contains(SemanticsActions.SetText) && label in it.children.flatMap { c -> c.texts() } }
    field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    settle()
}

/** Taps the innermost clickable showing [text] (or, with [role], the first of that role) and lets the app settle. */
fun click(activity: Activity, text: String? = null, role: Role? = null) {
    val target = screenNodes(activity).filter { it.config.contains(SemanticsActions.OnClick) }
        .let { nodes -> if (role != null) nodes.first { it.config.getOrNull(SemanticsProperties.Role) == role } else nodes.last { text in it.texts() } }
    target.config[SemanticsActions.OnClick].action!!.invoke()
    settle()
}

/**
 * WorkManager as the app would start it, made afresh for each test with synchronous executors, so
 * work runs when its delay has passed on the main looper.
 */
fun freshWorkManager(context: Context) {
    val executor = SynchronousExecutor()
    // WorkManager's clock follows the main looper's, so a delay passes when the looper is idled past it.
    val base = System.currentTimeMillis() - SystemClock.elapsedRealtime()
    val configuration = Configuration.Builder().setExecutor(executor).setTaskExecutor(executor)
        .setClock { base + SystemClock.elapsedRealtime() }.build()
    val database = WorkDatabase.create(context, executor, configuration.clock, true)
    WorkManagerImpl.setDelegate(WorkManagerImpl(context, configuration, WorkManagerTaskExecutor(executor), database))
}

/** The system's download requests not yet done, oldest first. */
fun pendingDownloads(manager: DownloadManager): List<ShadowDownloadManager.ShadowRequest> =
    manager.query(DownloadManager.Query()).use { generateSequence { if (it.moveToNext()) it.getLong(it.getColumnIndexOrThrow(DownloadManager.COLUMN_ID)) else null }.toList() }
        .map { Shadow.extract<ShadowDownloadManager.ShadowRequest>(shadowOf(manager).getRequest(it)) }.filter { it.status != DownloadManager.STATUS_SUCCESSFUL }

/** Finishes [request] as the system's download service does: the package's bytes (or [transform]ed ones) written, success reported. */
fun finishDownload(request: ShadowDownloadManager.ShadowRequest, transform: (ByteArray) -> ByteArray = { it }) {
    val bytes = transform(URL(request.uri.toString()).readBytes())
    File(request.destination.path!!).apply { parentFile!!.mkdirs() }.writeBytes(bytes)
    request.bytesSoFar = bytes.size.toLong()
    request.totalSize = bytes.size.toLong()
    request.status = DownloadManager.STATUS_SUCCESSFUL
}
