package uk.ralnetec.app.task22

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import unnamed.ApiException
import unnamed.CloudClientFactory
import unnamed.LocalStoreFactory
import unnamed.TokenStore
import unnamed.TransferHolder
import unnamed.UploadRepoFactory
import unnamed.UploadSource
import unnamed.releaseOnlineCopies
import unnamed.retryOnUnauthorized

/**
 * Uploads one file of an account's upload list: reserves its size on the server, sends its bytes
 * and marks it stored (its local copy is then dropped). Given a release instead, releases a
 * cancelled file's reservation that the server could not take at the time. A 401 refreshes the
 * session and tries once more; a file the server refuses (507: no space) is marked failed.
 */
class TransferUploadWorker(appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        val account = inputData.getString(KEY_ACCOUNT) ?: return Result.failure()
        // Another account's files wait until that account is signed in again (the storage screen hands them on then).
        if (TokenStore().session()?.account?.id != account) return Result.success()
        val files = applicationContext.filesDir
        val repo = UploadRepoFactory.create(files, account)
        val store = LocalStoreFactory.create(files, account)
        val client = CloudClientFactory.create(files, account)
        val recordId = inputData.getString(KEY_RECORD)
        _running.update { it + 1 }
        try {
            retryOnUnauthorized {
                inputData.getString(KEY_RELEASE)?.let { releaseOnlineCopies(listOf(it), client, store) }
                recordId?.let { id ->
                    val record = repo.find(id) ?: return@let
                    if (record.status == UploadSource.STORED) return@let
                    val uploadId = record.uploadId.ifBlank {
                        val reserved = client.reserve(record.name, record.file.size)
                        // A file cancelled while its reservation was made is released at once.
                        repo.update(id) { it.copy(uploadId = reserved, status = UploadSource.RESERVED) }?.uploadId ?: run {
                            client.release(reserved)
                            return@let
                        }
                    }
                    client.upload(uploadId, File(record.file.path))
                    repo.update(id) { it.copy(uploadedBytes = it.file.size, status = UploadSource.STORED, message = "") }
                    store.delete(record.file)
                }
            }
            return Result.success()
        } catch (e: ApiException) {
            if (e.statusCode == 401 || (e.statusCode >= 500 && e.statusCode != 507)) return Result.retry()
            val message = if (e.statusCode == 507) "云端存储空间不足，文件未上传" else e.message.orEmpty()
            recordId?.let { id -> repo.update(id) { it.copy(status = UploadSource.FAILED, message = message) } }
            return Result.failure()
        } catch (e: IOException) {
            return Result.retry()
        } finally {
            _running.update { it - 1 }
            TransferHolder.changed()
        }
    }

    companion object {
        private const val KEY_ACCOUNT = "account_id"
        private const val KEY_RECORD = "record_id"
        private const val KEY_RELEASE = "release_id"

        private val _running = MutableStateFlow(0)

        /** How many uploads or releases are running now. */
        @JvmStatic
        val running: StateFlow<Int> = _running.asStateFlow()

        /**
         * Uploads the file [recordId] of [accountId]'s list after the account's uploads already
         * waiting, one file at a time in the list's order (a file handed on twice is stored once: the
         * second work finds it stored). It starts at once: without a network the request fails and
         * WorkManager's back-off tries again.
         */
        fun enqueue(context: Context, accountId: String, recordId: String) =
            enqueue(context, "transfer_uploads_$accountId", ExistingWorkPolicy.APPEND_OR_REPLACE, Data.Builder().putString(KEY_ACCOUNT, accountId).putString(KEY_RECORD, recordId).build())

        /** Releases the cancelled file [uploadId] on the server; a release already waiting is kept. */
        fun enqueueRelease(context: Context, accountId: String, uploadId: String) =
            enqueue(context, "transfer_release_$uploadId", ExistingWorkPolicy.KEEP, Data.Builder().putString(KEY_ACCOUNT, accountId).putString(KEY_RELEASE, uploadId).build())

        private fun enqueue(context: Context, name: String, policy: ExistingWorkPolicy, data: Data) {
            val request = OneTimeWorkRequest.Builder(TransferUploadWorker::class.java)
                .setInputData(data)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
                .build()
            WorkManager.getInstance(context).enqueueUniqueWork(name, policy, request)
        }
    }
}
