/*
 * Looks up three kinds of payment records in a Room database by a pair of string keys. Each finder
 * checks both keys for null, wraps them in a QueryRequest with its own query number and passes it
 * to DatabaseExecutor.execute, then casts the result to the matching entity type. The constructor
 * also prepares five QueryStatement objects and a SourceSelector that the finders shown here do
 * not touch.
 */
package unnamed;

import uk.ralnetec.app.task21.store.PaymentBookingSupersessionEntity;
import uk.ralnetec.app.task21.store.PaymentEffectiveRecognitionEntity;
import uk.ralnetec.app.task21.store.PaymentReconciliationAliasEntity;
import androidx.room.RoomDatabase;

public final class PaymentLookupDao {
    public final RoomDatabase database;
    public final QueryStatement aliasCache;
    public final QueryStatement recognitionCache;
    public final QueryStatement supersessionCache;
    public final QueryStatement mappingCache;
    public final QueryStatement ledgerCache;
    public final SourceSelector lock;

    public PaymentLookupDao(RoomDatabase database) {
        this.database = database;
        aliasCache = new QueryStatement(16);
        recognitionCache = new QueryStatement(17);
        supersessionCache = new QueryStatement(18);
        mappingCache = new QueryStatement(19);
        ledgerCache = new QueryStatement(20);
        lock = new SourceSelector(2);
    }

    public final PaymentReconciliationAliasEntity findReconciliationAlias(String first, String second) {
        // getClass throws a NullPointerException on a null key, so the request is built only with
        // both keys present.
        first.getClass();
        second.getClass();
        QueryRequest request = new QueryRequest(24, first, second);
        // The result from the executor is cast to the entity type. This method uses query number
        // 24, and the other two finders use 27 and 28.
        return (PaymentReconciliationAliasEntity) DatabaseExecutor.execute(database, true, false, request);
    }

    public final PaymentEffectiveRecognitionEntity findEffectiveRecognition(String first, String second) {
        first.getClass();
        second.getClass();
        QueryRequest request = new QueryRequest(27, first, second);
        return (PaymentEffectiveRecognitionEntity) DatabaseExecutor.execute(database, true, false, request);
    }

    public final PaymentBookingSupersessionEntity findBookingSupersession(String first, String second) {
        first.getClass();
        second.getClass();
        QueryRequest request = new QueryRequest(28, first, second);
        return (PaymentBookingSupersessionEntity) DatabaseExecutor.execute(database, true, false, request);
    }
}
