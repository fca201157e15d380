/*
 * Acts as one callable whose kind, fixed at construction, picks one of many small actions and
 * casts receiver and argument to the types that action needs. Each kind from 0 to 26 has its own
 * branch, and every other value goes to a final branch that hands both fields to WorkerUpdater.
 * Most branches write state, launch a coroutine or forward a call, then return Unit. A few return
 * a computed value: a Boolean, a list of slot positions, a packed point or a result from
 * WorkManager internals. Callers must pair each kind with the receiver and argument types its
 * branch expects, because a mismatch throws ClassCastException at the cast.
 */
package unnamed

import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log
import android.view.View
import android.view.textclassifier.TextClassification
import androidx.core.content.FileProvider
import androidx.work.WorkRequest
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.WorkerUpdater
import androidx.work.impl.utils.CancelWorkRunnable
import androidx.work.impl.utils.StatusRunnable
import java.io.File
import java.io.IOException
import java.util.UUID
import kotlin.Unit
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * The three fields are set once and never changed, so invoking the same instance again repeats the
 * same action on the same objects.
 */
class DispatchTask(
    val kind: Int,
    val receiver: Any?,
    val argument: Any?
) : () -> Any? {
    
    /**
     * Fixes kind to 22, so this task clears the toggle state held in the store and then runs the
     * given function.
     */
    constructor(argument: () -> Any?, receiver: ContentStore<*>) : this(22, receiver, argument)
    
    override fun invoke(): Any? {
        // Only the install branch, kind 24, and the slot search, kind 6, use these locals, and
        // each resets them within its own branch.
        var intent: Intent? = null
        var result: Any? = null
        // Kind 19 uses this request code when the classified text is null.
        val fallbackRequestCode = 0
        return when (kind) {
            0 -> {
                (receiver as Ref.ObjectRef<Any?>).element = (argument as () -> Any?)()
                kotlin.Unit
            }

            1 -> {
                (receiver as Emitter).emit(argument)
                Unit
            }

            2 -> {
                val layout = receiver as Layout
                val info = argument as LayoutInfo
                layout.outline = layout.shape.createOutline(info.drawContext.size(), info.layoutDirection, info)
                Unit
            }

            3 -> {
                val newValue = receiver as StateValue
                val store = argument as ContentStore<StateValue>
                // The store is written only when the range or the composition has changed, so an
                // equal value does not trigger a redundant update.
                if (!Duration.same(newValue.range, store.value.range) || newValue.composition != store.value.composition) {
                    store.value = newValue
                }
                Unit
            }

            4 -> {
                val scope = receiver as CoroutineScope
                val gate = argument as PendingRequestGate
                scope.launch(
                    block = LaunchTask(gate, null, 0) as suspend CoroutineScope.() -> Unit
                )
                // True is returned as soon as the coroutine is launched, before LaunchTask has
                // done any work.
                true
            }

            5 -> CancelWorkRunnable.c(
                receiver as WorkManagerImpl,
                argument as UUID
            )

            // Scans the composition's slot table for the argument, stored either directly or
            // inside an OwnedRef, and returns the path to its first occurrence.
            6 -> {
                val composition = (receiver as SlotOwner).composition
                val table = composition.slotTable
                val reader = table.openReader()
                var group = 0
                var found: Position? = null
                // This loop runs once. It exists so that the finally block closes the reader on
                // every exit, including the break taken on a match.
                outer@ while (true) {
                    try {
                        var next: Int
                        scan@ while (group < table.groupsSize) {
                            var skipNode = false
                            // A node group matches when its node is the argument or is an OwnedRef
                            // holding it, and the position then has no slot index.
                            if (reader.isNode(group)) {
                                val node = reader.node(group)
                                if (node !== argument) {
                                    val ref = node as? OwnedRef
                                    if (ref?.value !== argument) skipNode = true
                                }
                                if (!skipNode) {
                                    found = Position(group, null)
                                    break@outer
                                }
                            }

                            val groups = reader.groups
                            val anchor = GroupUtils.dataAnchor(groups, group)
                            next = group + 1
                            // Groups take five ints each, and the fifth holds the data anchor, so
                            // slots of a group run up to the next group's anchor. For example,
                            // anchor 10 and next anchor 13 give three slots; the last group runs
                            // to the end of the slots.
                            val slotCount = (if (next < reader.groupsSize) {
                                groups[next * 5 + 4]
                            } else {
                                reader.slotsSize
                            }) - anchor

                            for (index in 0 until slotCount) {
                                val slot = reader.slot(group, index)
                                if (slot !== argument) {
                                    val ref = slot as? OwnedRef
                                    if (ref?.value !== argument) continue
                                }
                                found = Position(group, index)
                                result = found
                                break@scan
                            }

                            group = next
                        }
                        // Reached either after a slot match or after every group has been scanned,
                        // so the search always stops here.
                        break@outer
                    } finally {
                        reader.close()
                    }
                }

                result = found
                val list: List<Any?>
                // The path is read with a fresh reader, because the first one has already been
                // closed.
                if (result != null) {
                    val foundGroup = found!!.a
                    val foundIndex = found.b
                    val pathReader = table.openReader()
                    val path = try {
                        SlotQuery.collect(pathReader, foundGroup, foundIndex)
                    } finally {
                        pathReader.close()
                    }

                    // The collected path comes first, followed by the composition's own tail
                    // entries.
                    list = path + composition.tail()
                } else {
                    // With no match, the shared empty list is returned, not a new one.
                    list = EmptyListHolder.items
                }

                ListResult(list)
            }

            7 -> {
                val packed =
                    LongUtils.convert((receiver as Deferred).compute((argument as () -> Cursor2)()))
                PackedOffset(packed)
            }

            8 -> {
                val task = receiver as ScopedTaskLambda
                val event = argument as Event
                task.variant.invoke(event)
                kotlin.Unit
            }

            9 -> {
                (receiver as Ref.ObjectRef<Any?>).element =
                    Helpers.create(argument as Callbacks, Defaults.instance)
                kotlin.Unit
            }

            10 -> {
                val bridge = receiver as Bridge
                val source = argument as Source
                Transform(bridge, Dispatcher.instance, source)
            }

            11 -> {
                val sheet = receiver as SheetState
                val scope = argument as CoroutineScope
                // The sheet moves only when its swipe state accepts PartiallyExpanded, yet true is
                // returned either way.
                if (sheet.swipeState.confirmChange.invoke(SheetValue.PartiallyExpanded) as Boolean) {
                    scope.launch(
                        block = SheetTask(sheet, null, 7) as suspend CoroutineScope.() -> Unit
                    )
                }
                true
            }

            12 -> {
                val counter = receiver as Counter
                val action = argument as Action
                // The action runs only while the pending count is zero, so nothing fires while
                // work is outstanding.
                if ((counter.pending as AtomicCounter).get() == 0) action.invoke()
                kotlin.Unit
            }

            13 -> {
                val flow = receiver as CollectFlow
                val key = argument as Key
                // Returns whether the key's value is among the flow's active keys.
                flow.activeKeys.contains(key.value)
            }

            14 -> {
                (receiver as Swiper).trigger(
                    argument as View,
                    SwipeConfig.SwipeThreshold
                )
                kotlin.Unit
            }

            15 -> {
                val map = receiver as ObjectMap
                val set = argument as ObjectSet
                val elements = map.elements
                val metadata = map.metadata
                // Metadata holds eight one-byte entries per long, with element i at word i shr 3,
                // byte i and 7. The last word is skipped as an index bound, so lastIndex is size
                // minus 2.
                val lastIndex = metadata.size - 2
                if (lastIndex >= 0) {
                    var index = 0
                    while (true) {
                        var word = metadata[index]
                        // Words failing this mask test are skipped as a whole, without checking
                        // their bytes one by one.
                        if ((word.inv() shl 7 and word and -0x7f7f7f7f7f7f7f80L) != -9187201950435737472L) {
                            // Yields 8 for every word before lastIndex and 7 at lastIndex, since
                            // inv of a negative difference keeps the sign bit clear. For example,
                            // with lastIndex 2, index 0 gives 8 and index 2 gives 7.
                            val count = 8 - (index - lastIndex).inv().ushr(31)
                            for (slot in 0 until count) {
                                // A byte value below 128 marks its slot for copying, and shifting
                                // by 8 moves to the next slot.
                                if ((word and 255L) < 128L) set.add(elements[(index shl 3) + slot])
                                word = word shr 8
                            }
                            // Only the word at lastIndex gives fewer than 8 slots, so this ends
                            // the scan after that word.
                            if (count != 8) break
                        }
                        if (index == lastIndex) break
                        index++
                    }
                }
                kotlin.Unit
            }

            16 -> {
                val regex = receiver as RegexMatcher
                val sequence = argument as CharSequence
                val matcher = regex.pattern.matcher(sequence)
                // Searches the whole sequence from index 0 with the regex's compiled pattern.
                RegexUtils.find(matcher, 0, sequence)
            }

            17 -> {
                val key = receiver as CompositionKey
                val holder = argument as ValueOwner
                // Nothing happens when the key is unchanged. Otherwise the target is updated with
                // a new supplier, and any pending entry is invalidated through its owner.
                if (key != holder.key) {
                    Dispatchers2.update(
                        holder.target,
                        Supplier(6, key)
                    )
                    val pending = holder.pending
                    if (pending != null) {
                        val owner = pending.owner
                        owner?.invalidate(pending, null)
                    }
                }

                kotlin.Unit
            }

            18 -> StatusRunnable.e(
                receiver as Function1<*, *>,
                argument as WorkDatabase
            )

            19 -> {
                val context = receiver as Context
                val classification = argument as TextClassification
                val text = classification.text
                val activity = PendingIntent.getActivity(
                    context,
                    text?.hashCode() ?: fallbackRequestCode,
                    classification.intent,
                    67108864 or 134217728
                )
                // On SDK 34 and above, the send carries options from ActivityOptionsHelper, and a
                // cancelled intent is only logged. Below that, the plain send has no catch, so the
                // exception reaches the caller.
                if (Build.VERSION.SDK_INT >= 34) {
                    try {
                        activity.send(ActivityOptionsHelper.configure(ActivityOptions.makeBasic()).toBundle())
                    } catch (e: PendingIntent.CanceledException) {
                        Log.e("TextClassification", "error sending pendingIntent: $activity error: $e")
                    }
                } else {
                    activity.send()
                }
                kotlin.Unit
            }

            20 -> {
                val scope = receiver as CoroutineScope
                val function = argument as Function1<*, *>
                val clearer = WebDataClearer(function, null, 14)
                // With UNDISPATCHED, the clearer starts at once in the calling thread and runs
                // until its first suspension.
                scope.launch(
                    start = CoroutineStart.UNDISPATCHED,
                    block = clearer as suspend CoroutineScope.() -> Unit
                )
                kotlin.Unit
            }

            // Places a point on the text line that holds the selection bound for the current
            // phase. The point keeps the handle's x, clamped to that line, and the line's vertical
            // center.
            21 -> {
                val store = receiver as TaskStore
                val cursorSize = (((argument as ContentStore<*>).value) as OffsetValue).packed
                val handle = store.handlePosition()
                // This default is returned unless every lookup below succeeds and the distance
                // check passes.
                var packed = 9205357640488583168L
                if (handle != null) {
                    val handleOffset = handle.packed
                    val content = store.textContent()
                    if (content != null && content.text.length != 0) {
                        val value = store.phase.value as Phase?

                        val mapped = if (value == null) -1 else PhaseSwitchMap.map[value.ordinal]
                        // A null phase or a mapped -1 keeps the default. Values 1 and 2 read the
                        // range's high 32 bits, 3 reads its low 32 bits, and any other value
                        // returns null after Check.unreachable.
                        if (mapped != -1) {
                            val bound: Long
                            if (mapped != 1 && mapped != 2) {
                                if (mapped != 3) {
                                    Check.unreachable()
                                    return result
                                }
                                val range = store.textValue().range
                                bound = range and 0xFFFFFFFFL
                            } else {
                                val range = store.textValue().range
                                bound = range shr 32
                            }

                            val offset = bound.toInt()
                            val state = store.state
                            if (state != null) {
                                val layoutResult = state.layoutResult()
                                if (layoutResult != null) {
                                    val current = store.state
                                    if (current != null) {
                                        val text = current.source.content
                                        if (text != null) {
                                            // The bound is passed through the offset mapping and
                                            // then clamped to the text, so an offset past the end
                                            // lands on the last position.
                                            val clamped = MathUtils.clampInt(
                                                store.offsetMapping.transform(offset),
                                                0,
                                                text.text.length
                                            )

                                            // The high 32 bits of the translated handle offset
                                            // hold the x coordinate as float bits.
                                            val x = Float.fromBits((layoutResult.translate(handleOffset) shr 32).toInt())
                                            val layout = layoutResult.layout
                                            val lines = layout.lines
                                            val line = lines.lineForOffset(clamped)
                                            val left = layout.lineLeft(line)
                                            val right = layout.lineRight(line)
                                            // x is kept within the line's horizontal extent, with
                                            // min and max taken so that the bounds work whichever
                                            // of left and right is larger.
                                            val clampedX = MathUtils.clampFloat(x, Math.min(left, right), Math.max(left, right))

                                            // A zero cursorSize skips the check. Otherwise the
                                            // point is placed only when clamping moved x by no
                                            // more than half of cursorSize's high 32 bits.
                                            if (OffsetValue.same(cursorSize, 0L) ||
                                                !(Math.abs(x - clampedX) > (cursorSize shr 32).toInt() / 2)
                                            ) {
                                                val top = lines.lineTop(line)
                                                // Midpoint of the line. For example, top 10 and
                                                // bottom 30 give 20.
                                                val center = top +
                                                        0.5f *
                                                        (lines.lineBottom(line) - top)

                                                // The float bits of x go in the high half and those
                                                // of the center in the low half, masked so the
                                                // center cannot set high bits.
                                                packed =
                                                    (clampedX.toRawBits().toLong() shl 32) or
                                                    (center.toRawBits().toLong() and 0xFFFFFFFFL)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                result = PackedPoint(packed)
                result
            }

            22 -> {
                val function = argument as () -> Any?
                val store = receiver as ContentStore<ToggleState>
                // The toggle state is cleared before the function runs, so the function sees the
                // reset value.
                store.value = ToggleState.copyOf(store.value, false, false, false, 7)
                function.invoke()
                kotlin.Unit
            }

            23 -> {
                (receiver as Function1<Any?, kotlin.Unit>).invoke(argument as CallbackValue)
                kotlin.Unit
            }

            24 -> {
                val viewModel = receiver as AppViewModel
                val context = argument as Context
                val installer = viewModel.installer
                val update = viewModel.pendingUpdate
                // With no pending update, no intent is built and nothing is started, but Unit is
                // still returned.
                if (update != null) {
                    val name = update.name
                    val packageContext = installer.context
                    val appContext = installer.context
                    val canRequestPackageInstalls = packageContext.packageManager.canRequestPackageInstalls()
                    val events = viewModel.events
                    // Without install permission, the app sends UnknownSourcesEvent and opens the
                    // unknown-sources settings page for its own package. The APK is not touched.
                    if (!canRequestPackageInstalls) {
                        val event = UnknownSourcesEvent(name)
                        events.send(null, event)
                        val uri = Uri.parse("package:" + appContext.packageName)
                        intent = Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", uri)
                            .addFlags(268435456)
                        result = intent
                    } else {
                        val event = DownloadEvent(name)
                        events.send(null, event)
                        // The APK path is external files, Downloads, updates, then a name from
                        // UpdateInstaller, and the directory is created if it is missing.
                        val externalFilesDir =
                            appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                        val file = File(externalFilesDir, "updates")
                        file.mkdirs()
                        val fileName = UpdateInstaller.fileName(update)
                        val apkFile = File(file, fileName)
                        val strategy = FileProvider.c(0, appContext, appContext.packageName + ".fileprovider")
                        val canonicalPath: String
                        try {
                            canonicalPath = apkFile.canonicalPath
                        } catch (e: IOException) {
                            LogHelper.error(
                                apkFile, "Failed to resolve canonical path for "
                            )
                            // If the canonical path cannot be resolved, the error is logged and
                            // null is returned without starting any activity.
                            return result
                        }

                        // Find the configured root path that contains this file.
                        var entry: MutableMap.MutableEntry<String, File>? = null
                        // Among configured roots whose path, plus a slash, prefixes the canonical
                        // path, the longest root wins, so a nested root beats its parent.
                        for (candidate in strategy.roots.entries) {
                            val path = candidate.value.path
                            if (!FileProvider
                                    .a(canonicalPath)
                                    .startsWith(FileProvider.a(path).plus("/"))
                            ) {
                                continue
                            }
                            if (entry == null || path.length > entry.value.path.length) {
                                entry = candidate
                            }
                        }

                        val key: String
                        if (entry == null) {
                            Check.fail(
                                StringFormatUtil.concat(
                                    "Failed to find configured root that contains ",
                                    canonicalPath
                                )
                            )
                            // When no root contains the file, Check.fail is called and null is
                            // returned.
                            return result
                        } else {
                            val path = entry.value.path
                            // Strips the root and its separator. For example, root /a/files and
                            // file /a/files/updates/x.apk give updates/x.apk.
                            val relativePath: String = if (path.endsWith("/")) {
                                canonicalPath.substring(path.length)
                            } else {
                                canonicalPath.substring(path.length + 1)
                            }

                            key = entry.key
                            // The root key and the relative path are URI-encoded, with slashes
                            // kept in the path, to form the content path under the provider
                            // authority.
                            val encode =
                                Uri.encode(key) + "/" + Uri.encode(relativePath, "/")
                            val uri = Uri.Builder()
                                .scheme("content")
                                .authority(strategy.authority)
                                .encodedPath(encode)
                                .build()

                            intent = Intent("android.intent.action.VIEW")
                                .setDataAndType(uri, "application/vnd.android.package-archive")
                                .addFlags(268435457)
                            result = intent
                        }
                    }
                }

                // The activity starts only when an intent was built, and runCatching swallows any
                // failure to start it.
                if (result != null) {
                    runCatching { context.startActivity(intent) }
                }

                result = Unit
                result
            }

            25 -> {
                val scope = receiver as CoroutineScope
                val loader = argument as Loader
                scope.launch(
                    block = WebDataClearer(loader, null, 17) as suspend CoroutineScope.() -> Unit
                )
                Unit
            }

            26 -> {
                val client = receiver as CloudClient
                val text = argument as String
                // The client is handed a TaskRunnable that carries both the client and the text.
                client.post(TaskRunnable(client, text, 1))
                Unit
            }

            else -> WorkerUpdater.c(receiver as WorkManagerImpl, argument as WorkRequest)
        }
    }
}
