/*
 * For each set of ids from upstream, runs the predicate against the Room database through
 * performSuspending and emits the query's result downstream in place of the incoming set.
 */
package unnamed

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import kotlinx.coroutines.flow.FlowCollector

class FilteringCollector(
    private val downstream: FlowCollector<Set<Long>>, 
    private val source: RoomDatabase, 
    private val distinct: Boolean, 
    private val predicate: Function1<Any?, Any?>) : FlowCollector<Set<Long>> {
    override suspend fun emit(value: Set<Long>) {
        // The incoming set is not passed into the query, so each emission only triggers a fresh
        // read.
        val results: Set<Long> = performSuspending(this.source, true, this.distinct, this.predicate as (SQLiteConnection) -> Set<Long>)
        this.downstream.emit(results)
    }
}
