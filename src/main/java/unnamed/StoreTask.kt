/*
 * Runs one store write on a RetentionCleaner as a suspend lambda, chosen by kind. Kind 0 marks one
 * key through EntryRepository.markEntry. Kind 1 updates that key's flag through the entry DAO and
 * returns whether any row changed. Any other kind marks every key in a list. Every kind but 1
 * returns Unit.
 */
package unnamed

import java.io.Serializable
import kotlinx.coroutines.CoroutineScope
import uk.ralnetec.app.task21.store.RetentionCleaner

class StoreTask private constructor(
    val kind: Int,
    val repository: RetentionCleaner,
    val payload: Serializable,
    val enabled: Boolean,
) : suspend (CoroutineScope) -> Any {

    /**
     * List payloads always get kind 2, which runs the else branch.
     */
    constructor(keys: ArrayList<String>, repository: RetentionCleaner, enabled: Boolean) :
        this(2, repository, keys, enabled)

    constructor(repository: RetentionCleaner, key: String, enabled: Boolean, kind: Int) :
        this(kind, repository, key, enabled)

    override suspend fun invoke(coroutineScope: CoroutineScope): Any = when (kind) {
        0 -> {
            EntryRepository.markEntry(repository.createDao(), repository.scope, payload as String, enabled)
            Unit
        }
        1 -> {
            val entries = repository.createDao()
            val storeScope = repository.scope
            val key = payload as String
            val now = System.currentTimeMillis()
            var updated = false
            // A blank key returns false without touching the database.
            if (!key.isBlank()) {
                val dao = entries.database.entryDao()
                val trimmedScope = storeScope.trim()
                val flag = if (enabled) 1 else 0
                // Clearing the flag resets its timestamp to 0, while setting it records the
                // current time.
                val timestamp = if (flag == 0) 0L else now
                val changed = DbAccess.run(dao.db, false, true, EntryFlagUpdate(flag, timestamp, trimmedScope, key))
                // The update's result is a count of changed rows, so any count above zero returns
                // true.
                if ((changed as Number).toInt() > 0) {
                    updated = true
                }
            }
            updated
        }
        else -> {
            for (key in payload as ArrayList<String>) {
                EntryRepository.markEntry(repository.createDao(), repository.scope, key, enabled)
            }
            Unit
        }
    }
}
