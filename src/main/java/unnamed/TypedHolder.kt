/*
 * A single holder class whose behavior depends on kind and on two untyped slots, state and extra,
 * which each method casts to the types it expects. The constructors fill the slots per kind, for
 * example with containers chosen by number, a vision client, a saved-state holder, inset bounds,
 * or a window. Methods then work on those slots: whitespace searches with a text iterator, loading
 * stored events with their metadata from SQLite, saved-state restore and save, provider
 * registration, and notifying callbacks with a status. Calling a method on a holder whose slots
 * hold other types fails with ClassCastException.
 */
package unnamed

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.util.SparseIntArray
import android.view.View
import android.view.Window
import android.view.WindowInsetsAnimation
import androidx.lifecycle.Lifecycle
import com.google.android.gms.common.api.Status
import java.lang.ref.Reference
import java.lang.ref.ReferenceQueue
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicLong

open class TypedHolder : Dispatcher, Measurable, Identifiable, Provider, Callback, Resettable {
    /**
     * Fixed at construction. Among the methods here, only toString reads it.
     */
    val kind: Int
    var state: Any? = null
    var extra: Any? = null

    // The kind selects which pair of containers backs this holder
    constructor(i: Int) {
        kind = i
        // Kind 10 gets two bounded containers of size 16. Kind 13 gets a 16-slot reference array
        // and a reference queue. Kind 18 gets two synchronized weak-key maps. Kind 19 gets a
        // SparseIntArray and the default index mapping. Any other kind gets two insertion-ordered
        // maps.
        when (i) {
            10 -> {
                state = BoundedBuffer(16)
                extra = BoundedCache(16)
            }
            13 -> {
                state = ReferenceArray(arrayOfNulls<Reference<*>>(16))
                extra = ReferenceQueue<Any?>()
            }
            18 -> {
                state = Collections.synchronizedMap(WeakHashMap<Any?, Any?>())
                extra = Collections.synchronizedMap(WeakHashMap<Any?, Any?>())
            }
            19 -> {
                val defaults = IndexMapping.DEFAULT
                state = SparseIntArray()
                extra = defaults
            }
            else -> {
                state = LinkedHashMap<Any?, Any?>()
                extra = LinkedHashMap<Any?, Any?>()
            }
        }
    }

    /**
     * Walks backward over iterator boundaries from i and returns the first boundary whose
     * character at that index is not whitespace, or -1 once the iterator runs out.
     */
    override fun findNextNonWhitespace(i: Int): Int {
        val tl = extra as TextIterator
        var k = i
        while (true) {
            k = tl.preceding(k)
            if (k == -1) return -1
            if (!Character.isWhitespace((state as CharSequence)[k])) return k
        }
    }

    /**
     * Walks forward and tests the character just before each boundary, so the result is the end of
     * a non-whitespace character. It returns -1 when no boundary is left.
     */
    override fun findPreviousNonWhitespace(i: Int): Int {
        val tl = extra as TextIterator
        var k = i
        while (true) {
            k = tl.following(k)
            if (k == -1) return -1
            if (!Character.isWhitespace((state as CharSequence)[k - 1])) return k
        }
    }

    /**
     * Forward walk that tests the character at each boundary. Reaching the text end counts as no
     * result, because string[length] would be out of range.
     */
    override fun findNextNonWhitespaceInText(i: Int): Int {
        val string = state as CharSequence
        val tl = extra as TextIterator
        var k = i
        while (true) {
            k = tl.following(k)
            if (k == -1 || k == string.length) return -1
            if (!Character.isWhitespace(string[k])) return k
        }
    }

    /**
     * Backward walk that tests the character before each boundary. A boundary at 0 has nothing
     * before it, so it returns -1.
     */
    override fun findPreviousNonWhitespaceInText(i: Int): Int {
        val tl = extra as TextIterator
        var k = i
        while (true) {
            k = tl.preceding(k)
            if (k == -1 || k == 0) return -1
            if (!Character.isWhitespace((state as CharSequence)[k - 1])) return k
        }
    }

    /**
     * Stores o1 in state and o2 in extra.
     */
    constructor(i: Int, o1: Any?, o2: Any?) {
        kind = i
        this.state = o1
        this.extra = o2
    }

    /**
     * Swapped order: o1 goes to extra and o2 to state. z only selects this overload.
     */
    constructor(i: Int, o1: Any?, o2: Any?, z: Boolean) {
        kind = i
        this.extra = o1
        this.state = o2
    }

    /**
     * Both slots stay null.
     */
    constructor(i: Int, z: Boolean) {
        kind = i
    }

    /**
     * Kind 23 starts extra as an AtomicLong of -1 and puts a vision client tagged mlkit:vision
     * with default settings in state.
     */
    constructor(context: Context) {
        kind = 23
        this.extra = AtomicLong(-1L)
        val tag = ClientTag("mlkit:vision")
        this.state = VisionClient(context, VisionClient.API, tag, ClientSettings.DEFAULT)
    }

    /**
     * Kind 3 also builds a nested kind-2 holder over the same e in extra. Other kinds store only
     * e.
     */
    constructor(e: SavedStateHolder, i: Int) {
        kind = i
        when (i) {
            3 -> {
                this.state = e
                this.extra = TypedHolder(e, 2)
            }
            else -> this.state = e
        }
    }

    /**
     * Kind 21 keeps the host in state and an IntHolder starting at 0 in extra, and calls
     * IngestComponent.ensureInstance during construction.
     */
    constructor(c: ServiceHost) {
        kind = 21
        this.extra = IntHolder(0)
        this.state = c
        IngestComponent.ensureInstance()
    }

    /**
     * Kind 6 keeps the array in extra, where size and addAllTo read it.
     */
    constructor(e: String, f: Array<*>) : this(6, e, f)

    /**
     * Kind 7 puts the same view in both slots.
     */
    constructor(e: View) : this(7, e, e)

    /**
     * Kind 14 converts the platform's lower and upper bounds, which toString prints.
     */
    constructor(bounds: WindowInsetsAnimation.Bounds) : this(14, InsetsBound.fromPlatform(bounds.lowerBound), InsetsBound.fromPlatform(bounds.upperBound))

    /**
     * Kind 15 keeps the window's insets controller in state and the window itself in extra.
     */
    constructor(f: Window) {
        kind = 15
        val controller = f.insetsController
        this.state = controller
        this.extra = f
    }

    /**
     * extra must be a one-argument function.
     */
    override fun applyFunction(o: Any?): Any? = (extra as kotlin.jvm.functions.Function1<Any?, Any?>).invoke(o)

    /**
     * Expects the SQLite event store in state, the event context in extra and the database as o.
     * It reads at most the store's page size of events for that context, then loads their metadata
     * and returns the events with that metadata added.
     */
    override fun apply(o: Any?): Any? {
        val store = state as SqliteEventStore
        val eventContext = extra as EventContext
        val database = o as SQLiteDatabase
        val events = ArrayList<StoredEvent>()
        val l = SqliteEventStore.getContextId(database, eventContext)
        // A null context id skips the event query, so events stays empty.
        if (l != null) {
            SqliteEventStore.useCursor(database.query("events", arrayOf("_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload", "code", "inline"), "context_id = ?", arrayOf(l.toString()), null as String?, null as String?, null as String?, store.config.pageSize.toString()), TransportRuntimeFactory(store, events, eventContext, 17))
        }
        val hashMap = HashMap<Long, Set<MetadataEntry>>()
        // Builds the id filter, so ids 4, 7 and 9 give event_id IN (4,7,9), with commas only
        // between items.
        val stringBuilder2 = StringBuilder("event_id IN (")
        for (i in 0 until events.size) {
            stringBuilder2.append(events[i].id)
            if (i < events.size - 1) {
                stringBuilder2.append(',')
            }
        }
        stringBuilder2.append(')')
        // hashMap goes to the cursor callback and is read below by event id.
        SqliteEventStore.useCursor(database.query("event_metadata", arrayOf("event_id", "name", "value"), stringBuilder2.toString(), null, null, null, null), EventQueue(21, hashMap))
        // Attach the loaded metadata to each event
        val iterator = events.listIterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            val j = next.id
            if (hashMap.containsKey(j)) {
                // The event is rebuilt through its builder with every metadata pair, then set in
                // place through the list iterator, so list order, id and context are kept.
                val h = next.event.toBuilder()
                val it = hashMap[j]!!.iterator()
                while (it.hasNext()) {
                    val q = it.next()
                    h.addMetadata(q.name, q.value)
                }
                iterator.set(StoredEvent(j, next.context, h.build()))
            }
        }
        return events
    }

    /**
     * Removes the key held in state from the map in the extra slot of the nested holder in extra.
     */
    override fun removeCallback(source: RemovalSource) {
        ((extra as TypedHolder).extra as kotlin.collections.MutableMap<Any?, Any?>).remove(state as CallbackKey<*>)
    }

    override fun getName(): String {
        return state as String
    }

    /**
     * state must be a two-argument function, with invoker passed as its first argument.
     */
    override fun invokeWith(invoker: Invoker, o: Any?): Any? = (state as Function2<Any?, Any?, Any?>).invoke(invoker, o)

    /**
     * Passes store.inTransaction a kind-1 holder with the store in state and the context in extra,
     * which matches what apply reads.
     */
    override fun getChildren(): Any? {
        val uploader = state as EventUploader
        val eventContext = extra as EventContext
        val t = uploader.eventStore as CloseableResource
        val store = t as SqliteEventStore
        return store.inTransaction(TypedHolder(1, store, eventContext)) as Iterable<*>
    }

    /**
     * Allowed only after restore. It returns the bundle saved under key s and removes it, so a
     * second call for that key gets null. Once the restored bundle is empty it is dropped
     * altogether.
     */
    fun consumeRestoredState(s: String): Bundle? {
        val e = state as SavedStateHolder
        if (!e.isRestored) {
            error("You can 'consumeRestoredStateForKey' only after the corresponding component has moved to the 'CREATED' state")
            return null
        }
        val bundle = e.restoredState ?: return null
        val bundle2 = if (bundle.containsKey(s)) BundleUtils.getBundle(s, bundle) else null
        bundle.remove(s)
        if (bundle.isEmpty()) {
            e.restoredState = null
        }
        return bundle2
    }

    /**
     * A null array counts as 0.
     */
    override fun size(): Int {
        val objArr = extra as Array<*>?
        return objArr?.size ?: 0
    }

    override fun addAllTo(target: TargetCollection) {
        CollectionUtils.addAll(target, extra as Array<Any?>)
    }

    override fun toString(): String {
        return when (kind) {
            // Kind 14 prints both bounds. Every other kind uses the inherited text.
            14 -> "Bounds{lower=" + state as InsetsBound + " upper=" + extra as InsetsBound + "}"
            else -> super.toString()
        }
    }

    /**
     * Scans all providers under the holder's lock and returns the one registered under the
     * SavedStateHandles key, or null if none is.
     */
    fun getSavedStateProvider(): SavedStateProvider? {
        val e = state as SavedStateHolder
        var provider: SavedStateProvider? = null

        synchronized(e.lock) {
            for (entry in e.providers) {
                val key = entry.key as String
                val value = entry.value as SavedStateProvider
                if (key == "androidx.lifecycle.internal.SavedStateHandlesProvider") {
                    provider = value
                }
            }
        }
        return provider
    }

    /**
     * Attaches first if needed, and throws once the owner is STARTED or later. It may succeed only
     * once: it stores the nested bundle under the registry key, or null, marks the holder
     * restored, and a second call throws.
     */
    fun performRestore(bundle: Bundle?) {
        val e = this.state as SavedStateHolder
        val a = e.owner
        if (!e.isAttached) {
            e.performAttach()
        }
        if (a.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            throw IllegalStateException(("performRestore cannot be called when owner is " + a.lifecycle.currentState).toString())
        }
        if (!e.isRestored) {
            e.restoredState = if (bundle != null && bundle.containsKey("androidx.lifecycle.BundlableSavedStateRegistry.key")) {
                BundleUtils.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", bundle)
            } else {
                null
            }
            e.isRestored = true
            return
        }
        error("SavedStateRegistry was already restored.")
    }

    /**
     * Starts from any restored entries not yet consumed, then writes each provider's output over
     * them, so a provider wins on an equal key. Nothing is put into bundle when the result is
     * empty.
     */
    fun saveState(bundle: Bundle) {
        val e = this.state as SavedStateHolder
        val bundlableBundle = BundleFactory.bundleOf()
        val bundle2 = e.restoredState
        if (bundle2 != null) {
            bundlableBundle.putAll(bundle2)
        }
        synchronized(e.lock) {
            for (entry in e.providers) {
                val key = entry.key as String
                val value = entry.value as SavedStateProvider
                bundlableBundle.putBundle(key, value.saveState())
            }
        }
        if (!bundlableBundle.isEmpty) {
            bundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", bundlableBundle)
        }
    }

    /**
     * The duplicate check and the put run under one lock, and a duplicate key throws.
     */
    fun registerProvider(s: String, provider: SavedStateProvider) {
        val e = this.state as SavedStateHolder
        synchronized(e.lock) {
            if (e.providers.containsKey(s)) {
                throw IllegalArgumentException("SavedStateProvider with the given key is already registered")
            }
            e.providers.put(s, provider)
        }
    }

    /**
     * Allowed only while saving state is still permitted. It creates the recreation registry in
     * extra on first use, requires AutoRecreated to have a no-argument constructor, and then
     * records its class name.
     */
    fun registerAutoRecreate() {
        val e = this.state as SavedStateHolder
        if (!e.isAllowingSavingState) {
            error("Can not perform this action after onSaveInstanceState")
            return
        }
        this.extra = (this.extra as RecreationRegistry?) ?: RecreationRegistry(this)
        try {
            AutoRecreated::class.java.getDeclaredConstructor()
        } catch (e: NoSuchMethodException) {
            throw IllegalArgumentException(
                "Class " + AutoRecreated::class.java.simpleName + " must have default constructor in order to be automatically recreated",
                e
            )
        }
        val registry = this.extra as RecreationRegistry?
        if (registry != null) {
            val name = AutoRecreated::class.java.name
            registry.classNames.add(name)
        }
    }

    /**
     * Copies both maps under their own locks and then works only on the copies. If any state entry
     * is true, or z is set and state is not empty, it calls Logger2.abort and returns. Otherwise
     * each extra key with a true flag gets the status, or every key when z is set. For example, z
     * false, state {k: false} and extra {c1: true, c2: false} notify only c1.
     */
    fun notifyListeners(z: Boolean, status: Status) {
        var linkedHashMap: Map<Any?, *>
        var linkedHashMap2: Map<Any?, *>

        synchronized(state as Any) {
            linkedHashMap = HashMap(state as Map<Any?, *>)
        }
        synchronized(extra as Any) {
            linkedHashMap2 = HashMap(extra as Map<Any?, *>)
        }

        val entries = linkedHashMap.entries
        if (entries.any { (_, b) -> z || b as Boolean }) {
            Logger2.abort()
            return
        }

        for ((a, b) in linkedHashMap2) {
            if (!z && !(b as Boolean)) continue
            val callbackKey = a as CallbackKey<*>
            callbackKey.onResult(StatusResult(status))
        }
    }
}
