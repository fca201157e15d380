package unnamed

import FinanceRoutes
import android.content.Context
import androidx.room.util.performBlocking
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.ralnetec.app.finance.CachedCurrencyPreferences
import uk.ralnetec.app.finance.CachedSourceCurrencyUnit
import uk.ralnetec.app.finance.CurrencyReferenceDatabase
import uk.ralnetec.app.finance.ManualCurrencyDecision

@RunWith(RobolectricTestRunner::class)
class CurrencyReferenceStoreTest {
    private lateinit var server: HttpServer
    private lateinit var client: NoopListener
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private val store get() = CurrencyReferenceStore(CurrencyReferenceDatabase.getInstance(context))
    private val dao get() = store.database.currencyDao()

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).also { FinanceRoutes.register(it); it.start() }
        client = NoopListener("http://127.0.0.1:${server.address.port}")
        FinanceRoutes.putRate("USD", "CNY", "7.2", "ecb", "2026-03-01T16:00:00Z")
        FinanceRoutes.putRate("JPY", "CNY", "0.0485", "ecb", "2026-02-27T16:00:00Z")
    }

    @After
    fun stopServer() = server.stop(0)

    /** Room refuses the main thread, so the store runs on a worker as the app runs it. */
    private fun <T> off(block: () -> T): T = try {
        Executors.newSingleThreadExecutor().submit(block).get()
    } catch (e: ExecutionException) {
        throw e.cause!!
    }

    @Test
    fun syncStoresThePreferencesAndCheckedReferencesOfTheAccountsTransactions() {
        FinanceRoutes.putPreferences("tok-a", "CNY", "CNY", "USD")
        FinanceRoutes.putTransaction("tok-a", "t1", 1050, "USD", "2026-03-02")
        FinanceRoutes.putTransaction("tok-a", "t2", 999, "JPY", "2026-03-02")
        FinanceRoutes.putTransaction("tok-a", "t3", 500, "CNY", "2026-03-02")
        off {
            assertTrue(store.syncPreferences("acc-a", "tok-a", client, context))
            store.syncTransactionReferences("acc-a", "tok-a", client)
        }
        assertEquals(CachedCurrencyPreferences("acc-a", "CNY", "CNY", "USD", 1), off { dao.findPreferences("acc-a") })
        assertEquals("USD", CurrencyCache.readDefaultCurrency(context, "acc-a"))
        val references = off { dao.activeRows("acc-a") }
        assertEquals(listOf("t1" to 7560L, "t2" to 4845L), references.map { it.transactionId to it.convertedMinor })
        // The cached snapshot is the one the id names, and converts the amount as the server did.
        val snapshot = JSONObject(off { dao.getRate(references[0].rateId) }!!.snapshotJson)
        assertEquals(references[0].rateId, CurrencyCache.computeCacheKey(snapshot))
        assertEquals(7560L, CurrencyAmounts.convertAmount(1050, "USD", "CNY", snapshot.getString("rate")))
    }

    @Test
    fun refusesAndDoesNotCacheAReferenceWhoseIdRoundingOrAmountDoesNotCheckOut() {
        FinanceRoutes.putPreferences("tok-b", "CNY", "CNY", null)
        FinanceRoutes.putTransaction("tok-b", "t1", 1050, "USD", "2026-03-02")
        val body = off { client.fetch("/api/finance/references?ids=t1:1&display_currency=CNY&money_version=2", "tok-b").body }
        val good = JSONObject(body).getJSONObject("references").getJSONObject("t1:1:CNY")
        for ((field, value) in listOf("id" to "fx:" + "0".repeat(64), "rounding" to "HALF_UP", "converted_minor" to 7561L)) {
            val bad = JSONObject(good.toString()).put(field, value)
            assertThrows(IllegalStateException::class.java) { off { store.cacheReference("acc-b", "t1", 1, 1050, "USD", "CNY", bad) } }
        }
        assertTrue(off { dao.activeRows("acc-b") }.isEmpty())
        assertNotNull(off { store.cacheReference("acc-b", "t1", 1, 1050, "USD", "CNY", good) })
        assertEquals(1, off { dao.activeRows("acc-b") }.size)
    }

    @Test
    fun keepsTheNewestPreferencesRevisionAndRefusesUnknownCurrencies() {
        val preferences = CachedCurrencyPreferences("acc-c", "CNY", "CNY", "USD", 5)
        assertTrue(CurrencyCache.ONE.savePreferences(context, preferences))
        assertFalse(CurrencyCache.ONE.savePreferences(context, preferences.copy(revision = 4)))
        assertFalse(CurrencyCache.ONE.savePreferences(context, preferences.copy(defaultCurrency = "JPY")))
        assertTrue(CurrencyCache.ONE.savePreferences(context, preferences.copy(defaultCurrency = null, revision = 6)))
        assertNull(CurrencyCache.readDefaultCurrency(context, "acc-c"))

        FinanceRoutes.putPreferences("tok-c", "CNY", "XYZ", null)
        assertFalse(off { store.syncPreferences("acc-d", "tok-c", client, context) })
        assertNull(off { dao.findPreferences("acc-d") })
    }

    @Test
    fun keepsOneManualDecisionPerRecognitionAndCurrencyTheLatestWinning() {
        off {
            performBlocking(dao.database, false, true) { connection ->
                dao.decisions.insert(connection, ManualCurrencyDecision("acc-e", "r1", "USD", 1))
                dao.decisions.insert(connection, ManualCurrencyDecision("acc-e", "r1", "JPY", 2))
                dao.decisions.insert(connection, ManualCurrencyDecision("acc-e", "r1", "USD", 3))
            }
        }
        val kept = off {
            performBlocking(dao.database, true, false) { connection ->
                connection.prepare("SELECT currency, confirmedAtMs FROM manual_currency_decisions WHERE accountId=? ORDER BY currency").use { s ->
                    s.bindText(1, "acc-e")
                    buildList { while (s.step()) add(s.getText(0) to s.getLong(1)) }
                }
            }
        }
        assertEquals(listOf("JPY" to 2L, "USD" to 3L), kept)
    }

    @Test
    fun givesJpyDigitsOnlyFromAStoredZeroDigitSourceUnit() {
        off { performBlocking(dao.database, false, true) { dao.units.insert(it, CachedSourceCurrencyUnit("acc-f", "ev1", "JPY", 0)) } }
        assertEquals(0, off { CurrencyCache.getCurrencyDigits(context, "acc-f", "ev1", "JPY") })
        assertNull(off { CurrencyCache.getCurrencyDigits(context, "acc-f", "ev2", "JPY") })
        assertEquals(2, CurrencyCache.getCurrencyDigits(context, "acc-f", "ev2", "USD"))
    }
}
