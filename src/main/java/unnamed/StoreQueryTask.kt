package unnamed

import uk.ralnetec.app.task21.store.NotificationRetention

class StoreQueryTask(private val kind: Int, private val key: String, private val repository: NotificationRetention) {
  /**
   * Kind 0 looks up a resource, 1 runs statement 6 for the owner and returns an Int, any other
   * kind deletes through the media deleter.
   */
  suspend fun run(): Any? = when (kind) {
    0 -> ResourceMap.lookup(repository.context.applicationContext, key)
    1 -> {
      val events = repository.openDao()
      val ownerId = repository.ownerId
      val queries = events.database.revisionQueries()
      // The owner id is trimmed so surrounding whitespace cannot break the match.
      val owner = ownerId.trim()
      (DatabaseCalls.perform(queries.database, false, true, StatementBlock(6, owner, key)) as Number).toInt()
    }
    else -> (repository.lazyDatabase.value as MediaDeleter).delete(key)
  }
}
