package uk.ralnetec.app

import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.ralnetec.app.core.auth.SecureCredentialStore
import unnamed.CloudClientFactory
import unnamed.LocalStoreFactory
import unnamed.PickResultHandler
import unnamed.SemaphoreImpl
import unnamed.UnitCounter
import unnamed.UploadRepoFactory
import unnamed.UploadSource

/** The cloud upload's status rules: a refused access token refreshes the session and the request is tried once more; a full storage (507) fails the file. */
@RunWith(RobolectricTestRunner::class)
class TransferUploadTest : SignedInShell() {
    @Test
    fun aRefusedTokenRefreshesTheSessionAndTheUploadGoesThrough() {
        freshWorkManager(app)
        val account = SecureCredentialStore(app).loadActive()!!.account.id
        val repo = UploadRepoFactory.create(app.filesDir, account)
        // The access token ends before the upload; the server refuses it with 401.
        StubServer.expireAccess(token)
        pick(account)
        settleWhile { repo.list().singleOrNull()?.status != UploadSource.STORED }

        val refreshed = SecureCredentialStore(app).loadActive()!!.accessToken
        assertNotEquals(token, refreshed)
        val uploads = JSONObject(URL("$base/api/transfer/uploads").openConnection().apply { setRequestProperty("Authorization", "Bearer $refreshed") }
            .getInputStream().bufferedReader().readText()).getJSONArray("uploads")
        assertEquals(1, uploads.length())
        assertEquals("notes.txt", uploads.getJSONObject(0).getString("name"))
        assertEquals("twelve bytes".toByteArray().size.toLong(), uploads.getJSONObject(0).getLong("size"))
        assertEquals("stored", uploads.getJSONObject(0).getString("status"))
    }

    @Test
    fun aFileTheFullStorageRefusesIsMarkedFailed() {
        freshWorkManager(app)
        val account = SecureCredentialStore(app).loadActive()!!.account.id
        // Another reservation holds the whole 1 GiB, so the server answers the next one with 507.
        (URL("$base/api/transfer/uploads").openConnection() as HttpURLConnection).apply {
            setRequestProperty("Authorization", "Bearer $token")
            doOutput = true
            outputStream.use { it.write("""{"name":"big.bin","size":1073741824}""".toByteArray()) }
            assertEquals(200, responseCode)
        }
        val repo = UploadRepoFactory.create(app.filesDir, account)
        pick(account)
        settleWhile { repo.list().singleOrNull()?.status != UploadSource.FAILED }
        assertEquals("云端存储空间不足，文件未上传", repo.list().single().message)
    }

    /** Picks a small file in the storage screen's file picker. */
    private fun pick(account: String) {
        val picked = File(app.cacheDir, "notes.txt").apply { writeText("twelve bytes") }
        val handler = PickResultHandler(
            CoroutineScope(Dispatchers.Main), app, mutableStateOf(""), UploadRepoFactory.create(app.filesDir, account), LocalStoreFactory.create(app.filesDir, account),
            mutableStateOf(emptyList<Any>()), UnitCounter(1440), UnitCounter(5), mutableStateOf(false), mutableStateOf(""), SemaphoreImpl(),
            CloudClientFactory.create(app.filesDir, account), 0,
        )
        handler(listOf(Uri.fromFile(picked)))
    }
}
