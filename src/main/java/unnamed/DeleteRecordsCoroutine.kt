/*
 * Holds four unrelated suspend bodies in one SuspendLambda class, chosen by the variant that each
 * constructor fixes: 0 runs a tracking session, 1 deletes notifications and rolls back on failure,
 * 2 looks up a packed range and pushes it into the editor state, and 3 polls records forever and
 * syncs them. Every constructor spreads its arguments over the shared slots target, source,
 * longValue, payload, extra and receiver. create rebuilds an instance of the same variant from
 * those slots, and invoke starts it from label 0. invokeSuspend is a state machine keyed on label,
 * and any value needed after a suspension is written back into a slot before suspending.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class DeleteRecordsCoroutine : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Resume point within the chosen variant: 0 means not started, and any value a variant does
     * not handle reports a resume before invoke and returns null.
     */
    var label: Int = 0

    // selects which of the captured blocks this instance runs
    val variant: Int
    /**
     * Mutable because variant 3 saves its latest task snapshot here before each suspension, and
     * labels 3 to 5 read it back; the other variants set it only in their constructors.
     */
    var target: Any? = null
    /**
     * Read-only after construction, like payload and extra, while target, longValue and receiver
     * can change.
     */
    val source: Any?
    var longValue: Long = 0L
    val payload: Any?
    val extra: Any?
    var receiver: Any? = null

    constructor(
        repository: OffsetRepository,
        text: String,
        offset: Long,
        range: PackedRange?,
        state: EditorState,
        mapping: OffsetMapping,
        continuation: Continuation<Any?>?
    ) : super(2, continuation) {
        // Variant 2 keeps the repository in receiver rather than target, so create has to read it
        // back from receiver.
        variant = 2
        receiver = repository
        target = text
        longValue = offset
        source = range
        payload = state
        extra = mapping
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        val created = when (variant) {
            0 -> {
                val copy = DeleteRecordsCoroutine(
                    target as TrackingSession,
                    source as TrackingNode,
                    payload as TrackingInput,
                    longValue,
                    extra as TrackingCallback,
                    continuation
                )
                copy.receiver = value
                copy
            }
            1 -> DeleteRecordsCoroutine(
                target as NotificationViewModel,
                source as Set<*>,
                longValue,
                payload as ArrayList<*>,
                extra as ArrayList<*>,
                continuation
            )
            2 -> DeleteRecordsCoroutine(
                receiver as OffsetRepository,
                target as String,
                longValue,
                source as PackedRange?,
                payload as EditorState,
                extra as OffsetMapping,
                continuation
            )
            else -> DeleteRecordsCoroutine(
                source as SyncClient,
                payload as SyncGate,
                extra as ObservableValue,
                continuation
            )
        }
        return created as Continuation<Unit>
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        // Runs a fresh instance instead of this one, so the same object can be invoked again; the
        // result is either COROUTINE_SUSPENDED or the body's final value.
        return (create(scope, completion as Continuation<*>) as DeleteRecordsCoroutine).invokeSuspend(Result.success(Unit))
    }

    @Suppress("UNCHECKED_CAST")
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (variant) {
            0 -> {
                val input = payload as TrackingInput
                val node = source as TrackingNode
                val session = target as TrackingSession
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val scope = receiver as TrackingScope
                        session.current = TrackingNode.startPosition(node, input, longValue)
                        val callback = extra as TrackingCallback
                        val step = TrackingStep(node, session, callback, scope)
                        val finish = TrackingFinish(node, session, input, 4)
                        // Label moves to 1 before run, so if run suspends, the resume only
                        // rethrows a failure and then returns Unit.
                        label = 1
                        if (session.run(step, finish, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            1 -> {
                val ids = source as Set<*>
                val model = target as NotificationViewModel
                val dismissed = model.dismissedIds
                val items = model.notifications
                val pendingKeys = model.pendingKeys
                // Labels: 0 is the first entry, 1 resumes after deleteAction and 2 resumes after
                // reload.
                val state = label
                if (state != 0 && state != 1 && state != 2) {
                    Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                if (state == 0) {
                    result.getOrThrow()
                }
                var count = 0
                try {
                    var failed = false
                    // Resuming at 2 means the reload that follows a stale failure has finished, so
                    // failed is set again and the message is still shown.
                    if (state == 2) {
                        result.getOrThrow()
                        failed = true
                    } else {
                        try {
                            val deleted: Any?
                            if (state == 0) {
                                label = 1
                                // The Number result becomes count, which is returned; a delete
                                // that fails leaves count at 0.
                                deleted = model.deleteAction.invoke(ids.toList(), this)
                                if (deleted === COROUTINE_SUSPENDED) {
                                    return COROUTINE_SUSPENDED
                                }
                            } else {
                                deleted = result.getOrThrow()
                            }
                            count = (deleted as Number).toInt()
                        } catch (e: Exception) {
                            failed = true
                            // An unchanged generation since launch allows a local rollback;
                            // otherwise the list is treated as stale and reloaded instead.
                            if (model.generation.get() == longValue) {
                                // nothing newer happened: put the removed entries back where they were
                                for (entry in payload as ArrayList<*>) {
                                    val removed = entry as ValuePair
                                    var position = (removed.first as Number).toInt()
                                    val item = removed.second as NotificationItem
                                    // Skips items whose key is already in the list, so a rollback
                                    // never inserts the same notification twice.
                                    if (items.any { (it as NotificationItem).key == item.key }) {
                                        continue
                                    }
                                    val size = items.size
                                    // Clamps the old position to the current size: an item removed
                                    // at position 5 from a list that now holds 3 is appended at
                                    // index 3.
                                    if (position > size) {
                                        position = size
                                    }
                                    items.add(position, item)
                                }
                                val restoredIds = ArrayList<String>()
                                for (id in extra as ArrayList<*>) {
                                    val dismissedId = id as String
                                    // Only ids not already in dismissed are added back, which
                                    // keeps dismissed free of duplicates.
                                    if (!dismissed.contains(dismissedId)) {
                                        restoredIds.add(dismissedId)
                                    }
                                }
                                dismissed.addAll(restoredIds)
                            } else {
                                for (id in ids) {
                                    pendingKeys.remove("delete:$id")
                                }
                                label = 2
                                // The pending keys were cleared just before reload, so a reload
                                // that suspends does not leave them pending.
                                if (model.reload(this) === COROUTINE_SUSPENDED) {
                                    return COROUTINE_SUSPENDED
                                }
                            }
                        }
                    }
                    if (failed) {
                        // The same fixed message is shown for both the rollback path and the
                        // reload path.
                        model.message.value = "\u5220\u9664\u5931\u8d25\uff0c\u5df2\u6062\u590d\u901a\u77e5\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\u3002"
                    }
                } catch (e: Throwable) {
                    for (id in ids) {
                        pendingKeys.remove("delete:$id")
                    }
                    throw e
                }
                // Normal completion clears the pending keys. Returning COROUTINE_SUSPENDED leaves
                // through the try without reaching this cleanup, so the keys stay pending until a
                // later resume finishes the body.
                for (id in ids) {
                    pendingKeys.remove("delete:$id")
                }
                return count
            }
            2 -> {
                val mapping = extra as OffsetMapping
                val text = target as String
                val fieldState = payload as EditorState
                val found: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val repository = receiver as OffsetRepository
                        val offset = longValue
                        label = 1
                        // Label is already 1, but an empty text or an unset offset gives a null
                        // result at once, with no suspension and no change to the editor.
                        if (text.length == 0 || PackedRange.isUnset(offset)) {
                            found = null
                        } else {
                            val lookup = OffsetLookup(offset, repository, text, null)
                            val task = ContextTask(repository, lookup, null, 8)
                            // runs the lookup on the repository's context and resumes this coroutine with its result
                            val lookupInContext: suspend () -> Any? = {
                                withContext(repository.dispatcher, task as suspend CoroutineScope.() -> Any?)
                            }
                            // Either returns the lookup result at once or returns
                            // COROUTINE_SUSPENDED and later resumes this coroutine at label 1 with
                            // the result.
                            found = lookupInContext.startCoroutineUninterceptedOrReturn(this)
                        }
                        if (found === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> found = result.getOrThrow()
                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val range = found as PackedRange?
                if (range != null) {
                    val packed = range.packedValue
                    // The packed value holds two ints, the high 32 bits and the low 32 bits, and
                    // each is mapped on its own: packed (3 shl 32) or 7 maps 3 and 7 and packs the
                    // two results again.
                    val mapped = Packing.pack(
                        mapping.map((packed shr 32).toInt()),
                        mapping.map((packed and 0xffffffffL).toInt())
                    )
                    // Writes only when the mapped range differs from source and the editor text
                    // and mapping are still those captured at launch, so a result for outdated
                    // content is dropped.
                    if (!PackedRange.equalsBoxed(mapped, source as PackedRange?) &&
                        fieldState.snapshot().content.text == text &&
                        mapping === fieldState.mapping
                    ) {
                        fieldState.onChange.invoke(EditorState.withRange(fieldState.snapshot().content, mapped))
                        fieldState.lastRange = PackedRange(mapped)
                    }
                }
                return Unit
            }
            else -> {
                val client = source as SyncClient
                val gate = payload as SyncGate
                val records = extra as ObservableValue
                // Locals do not survive a suspension, so their values go to longValue and target
                // before each suspend and are read back at labels 3 to 5.
                var lastSync: Long
                var lastSnapshot: List<*>
                // 0: wait before the next check, 1: wait until ready, 2: compare and sync if needed
                var step: Int
                // Labels 0 to 2 are the first pass (wait until ready, sync, take a snapshot);
                // labels 3 to 5 resume inside the loop.
                when (label) {
                    0, 1, 2 -> {
                        result.getOrThrow()
                        // Falls through in order: label 0 waits, a resume at 1 goes on to the
                        // sync, and a resume at 2 skips both and takes the snapshot.
                        if (label == 0) {
                            label = 1
                            if (SyncSupport.awaitReady(gate, records, this) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        }
                        if (label == 1) {
                            label = 2
                            if (client.sync(this) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        }
                        val tasks = records.value as List<*>
                        // The snapshot is a list of id and status pairs, so a change to either one
                        // counts as a change.
                        val synced = ArrayList<ValuePair>(Iterables.sizeOrDefault(tasks))
                        for (task in tasks) {
                            val record = task as TaskRecord
                            synced.add(ValuePair(record.id, record.status))
                        }
                        lastSnapshot = synced
                        lastSync = System.currentTimeMillis()
                        step = 0
                    }
                    3, 4, 5 -> {
                        lastSync = longValue
                        // At label 5, target already holds the snapshot that was being synced, so
                        // this restores what the skipped assignment after sync would have set.
                        lastSnapshot = target as List<*>
                        result.getOrThrow()
                        // Maps each resume to the next step: 3 (after the delay) goes to the
                        // readiness wait, 4 (after the wait) goes to the comparison, and 5 (after
                        // a sync) starts a new delay.
                        step = if (label == 3) 1 else if (label == 4) 2 else 0
                    }
                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // The loop never ends normally and only leaves by suspending or by an exception.
                while (true) {
                    when (step) {
                        0 -> {
                            target = lastSnapshot
                            longValue = lastSync
                            label = 3
                            if (Delays.delay(700L, this) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                            step = 1
                        }
                        1 -> {
                            target = lastSnapshot
                            longValue = lastSync
                            label = 4
                            if (SyncSupport.awaitReady(gate, records, this) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                            step = 2
                        }
                        else -> {
                            val tasks = records.value as List<*>
                            val current = ArrayList<ValuePair>(Iterables.sizeOrDefault(tasks))
                            for (task in tasks) {
                                val record = task as TaskRecord
                                current.add(ValuePair(record.id, record.status))
                            }
                            // sync again when the tasks changed or 15 seconds have passed
                            if (current != lastSnapshot || System.currentTimeMillis() - lastSync >= 15000L) {
                                // The time is taken before the sync starts: lastSync 10000 and now
                                // 25000 give a gap of 15000, which triggers a sync and resets
                                // lastSync to 25000.
                                lastSync = System.currentTimeMillis()
                                target = current
                                longValue = lastSync
                                label = 5
                                if (client.sync(this) === COROUTINE_SUSPENDED) {
                                    return COROUTINE_SUSPENDED
                                }
                                lastSnapshot = current
                            }
                            step = 0
                        }
                    }
                }
            }
        }
    }

    constructor(
        model: NotificationViewModel,
        ids: Set<*>,
        generation: Long,
        removed: ArrayList<*>,
        dismissedIds: ArrayList<*>,
        continuation: Continuation<Any?>?
    ) : super(2, continuation) {
        // Variant 1: generation is the value that invokeSuspend compares with model.generation to
        // decide between rollback and reload.
        variant = 1
        target = model
        source = ids
        longValue = generation
        payload = removed
        extra = dismissedIds
    }

    constructor(
        client: SyncClient,
        gate: SyncGate,
        records: ObservableValue,
        continuation: Continuation<Any?>?
    ) : super(2, continuation) {
        // Variant 3 leaves target and longValue at null and 0, and they are written only by the
        // loop before it suspends.
        variant = 3
        source = client
        payload = gate
        extra = records
    }

    constructor(
        session: TrackingSession,
        node: TrackingNode,
        input: TrackingInput,
        start: Long,
        callback: TrackingCallback,
        continuation: Continuation<Any?>?
    ) : super(2, continuation) {
        // Variant 0: start is passed to TrackingNode.startPosition at label 0, and the receiver
        // comes later from create.
        variant = 0
        target = session
        source = node
        payload = input
        longValue = start
        extra = callback
    }
}
