package unnamed

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.OpenableColumns
import java.io.File
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.json.JSONArray
import org.json.JSONObject
import uk.ralnetec.app.task22.TransferUploadWorker

/**
 * The device side of cloud uploads: the account's upload list, the local copies of picked files,
 * reading what the pickers return, and handing the list to TransferUploadWorker. Written from
 * UploadSelectionLambda.kt, ReleaseUploadLambda.kt and StorageUtils.kt.
 */

/** A local copy of a picked file: its name (a folder's files keep their path in it), byte count and where the copy is. */
data class LocalFile(val name: String, val size: Long, val path: String)

/**
 * One file of the account's upload list: its local copy, the bytes the server has stored, the
 * server's id once reserved ([uploadId]), its state and, for a failed one, why.
 */
data class UploadSource(
    val id: String,
    val file: LocalFile,
    val uploadedBytes: Long = 0,
    val uploadId: String = "",
    val status: String = QUEUED,
    val message: String = "",
) {
    val name: String get() = file.name

    companion object {
        const val QUEUED = "queued"
        const val RESERVED = "reserved"
        const val STORED = "stored"
        const val FAILED = "failed"
    }
}

typealias TransferItem = UploadSource

/** The account's upload list, kept in a JSON file; one instance per file (see [UploadRepoFactory]), so the screen and the worker share it. */
class UploadRepo internal constructor(private val file: File, val accountId: String) {
    @Synchronized
    fun list(): List<UploadSource> {
        val array = runCatching { JSONArray(file.readText()) }.getOrNull() ?: return emptyList()
        return List(array.length()) { index ->
            val json = array.getJSONObject(index)
            UploadSource(
                json.getString("id"),
                LocalFile(json.getString("name"), json.getLong("size"), json.getString("path")),
                json.optLong("uploaded_bytes"), json.optString("upload_id"), json.optString("status", UploadSource.QUEUED), json.optString("message"),
            )
        }
    }

    fun find(id: String): UploadSource? = list().firstOrNull { it.id == id }

    @Synchronized
    fun add(items: List<UploadSource>) = save(list() + items)

    /** Changes the item [id] if it is still listed; the changed item, or null when it was removed (cancelled). */
    @Synchronized
    fun update(id: String, change: (UploadSource) -> UploadSource): UploadSource? {
        val items = list()
        val changed = items.firstOrNull { it.id == id }?.let(change) ?: return null
        save(items.map { if (it.id == id) changed else it })
        return changed
    }

    @Synchronized
    fun remove(id: String): UploadSource? {
        val items = list()
        return items.firstOrNull { it.id == id }?.also { removed -> save(items.filter { it !== removed }) }
    }

    private fun save(items: List<UploadSource>) {
        val array = JSONArray()
        items.forEach {
            array.put(
                JSONObject().put("id", it.id).put("name", it.file.name).put("size", it.file.size).put("path", it.file.path)
                    .put("uploaded_bytes", it.uploadedBytes).put("upload_id", it.uploadId).put("status", it.status).put("message", it.message)
            )
        }
        writeReplacing(file, array.toString(), "无法保存上传列表")
    }
}

/** Writes [text] beside [file], then puts it in the file's place, so a reader never sees half of it; [failure] is the error when it can't. */
internal fun writeReplacing(file: File, text: String, failure: String) {
    file.parentFile?.mkdirs()
    val temp = File(file.path + ".tmp")
    temp.writeText(text)
    if (!temp.renameTo(file)) throw IOException(failure)
}

typealias ShareSession = UploadRepo

object UploadRepoFactory {
    private val repos = HashMap<String, UploadRepo>()

    @JvmStatic
    fun create(filesDir: File, accountId: String): UploadRepo = synchronized(repos) {
        val file = File(filesDir, "transfer/$accountId/uploads.json")
        repos.getOrPut(file.absolutePath) { UploadRepo(file, accountId) }
    }
}

/**
 * The local copies of the account's picked files, kept until the server has stored them, and the
 * server ids of cancelled files whose release the server has not taken yet.
 */
class LocalStore internal constructor(private val dir: File) {
    private val releases = File(dir, "releases.json")

    /** Moves a picked file's temporary copy into the store. */
    fun put(name: String, source: File): LocalFile {
        val target = File(dir, "files/" + UUID.randomUUID())
        target.parentFile?.mkdirs()
        if (!source.renameTo(target)) {
            source.copyTo(target)
            source.delete()
        }
        return LocalFile(name, target.length(), target.path)
    }

    fun delete(file: LocalFile) {
        File(file.path).delete()
    }

    @Synchronized
    fun pendingReleases(): List<String> {
        val array = runCatching { JSONArray(releases.readText()) }.getOrNull() ?: return emptyList()
        return List(array.length()) { array.getString(it) }
    }

    @Synchronized
    fun markRelease(uploadId: String) = saveReleases(pendingReleases() + uploadId)

    @Synchronized
    fun releaseDone(uploadId: String) = saveReleases(pendingReleases() - uploadId)

    private fun saveReleases(ids: List<String>) {
        dir.mkdirs()
        releases.writeText(JSONArray(ids.distinct()).toString())
    }
}

typealias FileStore = LocalStore

object LocalStoreFactory {
    private val stores = HashMap<String, LocalStore>()

    @JvmStatic
    fun create(filesDir: File, accountId: String): LocalStore = synchronized(stores) {
        val dir = File(filesDir, "transfer/$accountId")
        stores.getOrPut(dir.absolutePath) { LocalStore(dir) }
    }
}

/** A picked file, read into a temporary copy (removed by [UploadCleaner] once the upload list has it). */
class PickedEntry(val name: String, val file: File)

private fun pickDir(context: Context) = File(context.cacheDir, "transfer-picks")

/** Reads [uri] into a temporary copy; null for a file that can't be read or is empty. */
private fun readPicked(context: Context, uri: Uri, name: String?): PickedEntry? {
    val displayName = name ?: displayName(context, uri) ?: uri.lastPathSegment?.substringAfterLast('/') ?: "file"
    val copy = File(pickDir(context), UUID.randomUUID().toString())
    copy.parentFile?.mkdirs()
    val size = runCatching {
        context.contentResolver.openInputStream(uri)!!.use { input -> copy.outputStream().use { input.copyTo(it) } }
    }.getOrNull()
    if (size == null || size <= 0L) {
        copy.delete()
        return null
    }
    return PickedEntry(displayName, copy)
}

private fun displayName(context: Context, uri: Uri): String? = if (uri.scheme == "file") File(uri.path!!).name else runCatching {
    context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { if (it.moveToFirst()) it.getString(0) else null }
}.getOrNull()

/** The readable, non-empty files under a picked folder, each named by its path from the folder's name. */
private fun readFolder(context: Context, folder: Uri): List<PickedEntry> {
    if (folder.scheme == "file") {
        val root = File(folder.path!!)
        return root.walkTopDown().filter { it.isFile }.sortedBy { it.path }
            .mapNotNull { readPicked(context, Uri.fromFile(it), root.name + "/" + it.relativeTo(root).path) }.toList()
    }
    // Anything but a folder tree holds no file to read.
    val rootId = runCatching { DocumentsContract.getTreeDocumentId(folder) }.getOrNull() ?: return emptyList()
    val entries = ArrayList<PickedEntry>()
    fun walk(documentId: String, prefix: String) {
        val children = DocumentsContract.buildChildDocumentsUriUsingTree(folder, documentId)
        val columns = arrayOf(DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME, DocumentsContract.Document.COLUMN_MIME_TYPE)
        runCatching { context.contentResolver.query(children, columns, null, null, null) }.getOrNull()?.use { cursor ->
            while (cursor.moveToNext()) {
                val id = cursor.getString(0)
                val name = prefix + cursor.getString(1)
                if (cursor.getString(2) == DocumentsContract.Document.MIME_TYPE_DIR) walk(id, "$name/")
                else readPicked(context, DocumentsContract.buildDocumentUriUsingTree(folder, id), name)?.let(entries::add)
            }
        }
    }
    walk(rootId, (displayName(context, DocumentsContract.buildDocumentUriUsingTree(folder, rootId)) ?: "folder") + "/")
    return entries
}

/** Kind 9: the picked files ([uris]) read into temporary copies, unreadable and empty ones left out. */
fun BackgroundWorkCoroutine(uris: List<Any?>, context: Context, @Suppress("UNUSED_PARAMETER") completion: Any?, @Suppress("UNUSED_PARAMETER") kind: Int): suspend CoroutineScope.() -> List<Any?> =
    { uris.mapNotNull { readPicked(context, it as Uri, null) } }

/** Kind 10: the files of the picked [folder] and its subfolders, read the same way. */
fun BackgroundWorkCoroutine(context: Context, folder: Uri, @Suppress("UNUSED_PARAMETER") completion: Any?, @Suppress("UNUSED_PARAMETER") kind: Int): suspend CoroutineScope.() -> List<Any?> =
    { readFolder(context, folder) }

/** The picked entries go into the local store and onto the upload list, queued; the whole list after. */
fun UploadWorkCoroutine(repo: UploadRepo, store: LocalStore, entries: List<Any?>, @Suppress("UNUSED_PARAMETER") completion: Any?, @Suppress("UNUSED_PARAMETER") type: Int): suspend CoroutineScope.() -> List<UploadSource> = {
    repo.add(entries.map { entry -> entry as PickedEntry; UploadSource(UUID.randomUUID().toString(), store.put(entry.name, entry.file)) })
    repo.list()
}

/** Removes [source] from the list with its local copy; the server ids still to release, kept in [store] until the server has released them. */
fun releaseItem(repo: UploadRepo, store: LocalStore, source: UploadSource): List<String> {
    val removed = repo.remove(source.id) ?: source
    store.delete(removed.file)
    if (removed.uploadId.isBlank()) return emptyList()
    store.markRelease(removed.uploadId)
    return listOf(removed.uploadId)
}

/** Releases [items] on the server (a file it no longer has counts as released); the first failure is thrown, the rest stay pending. */
fun releaseOnlineCopies(items: List<String>, cloud: CloudClient, store: LocalStore) {
    for (id in items) {
        try {
            cloud.release(id)
        } catch (e: ApiException) {
            if (e.statusCode != 404) throw e
        }
        store.releaseDone(id)
    }
}

/**
 * The app's cloud-storage changes: [version] goes up when the upload list or the server's files
 * change (an open storage screen reloads then), and [refresh] hands what waits to the worker.
 */
object TransferHolder {
    private val _version = MutableStateFlow(0)
    val version: StateFlow<Int> = _version.asStateFlow()

    fun changed() = _version.update { it + 1 }

    /** The signed-in account's queued files and pending releases go to TransferUploadWorker, and open screens reload. */
    fun refresh(context: Context) {
        TokenStore().session()?.account?.id?.let { account ->
            handOff(context, UploadRepoFactory.create(context.filesDir, account), LocalStoreFactory.create(context.filesDir, account))
        }
        changed()
    }

    fun handOff(context: Context, repo: UploadRepo, store: LocalStore) {
        repo.list().filter { it.status == UploadSource.QUEUED || it.status == UploadSource.RESERVED }
            .forEach { TransferUploadWorker.enqueue(context, repo.accountId, it.id) }
        store.pendingReleases().forEach { TransferUploadWorker.enqueueRelease(context, repo.accountId, it) }
    }
}

/** After a pick is on the upload list: its temporary copies go, and the list is handed to the worker. */
object UploadCleaner {
    fun clean(context: Context) {
        pickDir(context).deleteRecursively()
        TransferHolder.refresh(context)
    }
}
