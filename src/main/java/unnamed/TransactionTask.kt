package unnamed

import androidx.room.util.performBlocking

/**
 * Runs inside the store's database transaction. Kind 1 writes the account's synced preferences
 * (INSERT OR REPLACE, so the newer sync wins).
 */
class TransactionTask(private val store: CurrencyReferenceStore, private val accountId: String,
        private val value: Any, private val kind: Int) : Runnable {
    override fun run() {
        val dao = store.database.currencyDao()
        performBlocking(dao.roomDatabase, false, true, DaoCall(9, dao, value))
    }
}
