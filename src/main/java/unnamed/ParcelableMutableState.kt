/*
 * Holds one value as a chain of snapshot state records and can be written to a Parcel. Reads
 * return the record readable in the current snapshot. A write creates a new record only when the
 * policy finds the new value different from the current one. mergeRecords resolves concurrent
 * changes by the same policy.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class ParcelableMutableState(
    value: Any?,
    override val policy: SnapshotMutationPolicy<Any?>
) : StateObject(), Parcelable, MutableState2<Any?> {

    var head: StateRecord

    init {
        val snapshot = currentSnapshot()
        // Outside the global snapshot, a second record with id 1 and the same value is chained
        // after the first.
        head = StateRecord(snapshot.id, value).also { if (snapshot !is GlobalSnapshot) it.next = StateRecord(1L, value) }
    }

    override var firstRecord: StateRecordBase
        get() = head
        set(record) { head = record as StateRecord }

    override fun mergeRecords(
        stateRecord: StateRecordBase,
        previous: StateRecordBase,
        current: StateRecordBase
    ): StateRecordBase? {
        stateRecord as StateRecord
        previous as StateRecord
        current as StateRecord
        // Equivalent previous and current values resolve to previous, and any difference yields
        // null.
        return if (policy.equivalent(previous.value, current.value)) previous else null
    }

    override var value: Any?
        get() = (readable(head, this) as StateRecord).value
        set(value) {
            val currentRecord = current(head) as StateRecord
            if (!policy.equivalent(currentRecord.value, value)) {
                val oldRecordHead: StateRecord = head
                val snapshot: Snapshot
                // The snapshot is read inside the same lock that creates the record, and
                // notifyWrite runs with it after the lock is released.
                synchronized(lock) {
                    snapshot = currentSnapshot()
                    val newRecordHead: StateRecordBase = writable(oldRecordHead, this, snapshot, currentRecord)
                    (newRecordHead as StateRecord).value = value
                }
                notifyWrite(snapshot, this)
            }
        }

    override fun toString(): String {
        return "MutableState(value=${(current(head) as StateRecord).value})@${hashCode()}"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(value)
        // The value is written first, then the policy as 0, 1 or 2; any other policy makes error()
        // throw after the value is already written.
        val policyNumber: Int = when (policy) {
            CurrencyCache.THREE -> 0
            referentialEqualityPolicy() -> 1
            CurrencyCache.FOUR -> 2
            else -> {
                error("Only known types of MutableState's SnapshotMutationPolicy are supported")
                return
            }
        }
        dest.writeInt(policyNumber)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableMutableState> = ParcelableCreator(0)
    }
}
