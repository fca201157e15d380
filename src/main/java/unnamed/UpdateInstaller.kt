package unnamed

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import androidx.core.content.pm.PackageInfoCompat
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.viewModelScope
import org.json.JSONObject
import uk.ralnetec.app.core.network.ServerSettings

/**
 * Self-update: asks the app's server for the newest release, downloads its package through the
 * system's DownloadManager into the app's update folder, checks its SHA-256 and hands a checked
 * package to the system installer.
 */
class UpdateInstaller(val context: Context) {
    private val downloads get() = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    /** The installed version code. */
    val currentVersionCode: Long
        get() = PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))

    /** The channel's newest release when the server says it is newer than the installed version, or null. */
    suspend fun check(channel: ReleaseChannel = ReleaseChannel.STABLE): UpdateSnapshot? = withContext(Dispatchers.IO) {
        val base = ServerSettings.baseUrl(context)?.trimEnd('/') ?: error("未设置服务器地址")
        val connection = URL("$base/api/app/update?channel=${URLEncoder.encode(channel.id, "UTF-8")}&version_code=$currentVersionCode")
            .openConnection() as HttpURLConnection
        try {
            // A channel with no release yet has nothing newer.
            if (connection.responseCode == 404) return@withContext null
            if (connection.responseCode != 200) error("检查更新失败（HTTP ${connection.responseCode}）")
            val json = JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
            val release = UpdateSnapshot(
                json.getLong("version_code"), json.getString("version_name"),
                URL(URL(base), json.getString("url")).toString(), json.getString("sha256"), json.optString("notes"),
            )
            release.takeIf { json.optBoolean("update_available") && it.versionCode > currentVersionCode }
        } finally {
            connection.disconnect()
        }
    }

    /** The package file of [info] in the app's update folder. */
    fun file(info: UpdateInfo): File =
        File(File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "updates"), fileName(info))

    /** Starts the package's download; an older file of the same name is removed first. */
    fun enqueue(info: UpdateInfo): Long {
        file(info).delete()
        val request = DownloadManager.Request(Uri.parse(info.url))
            .setTitle("App 更新 v${info.versionName}")
            .setMimeType(PACKAGE_MIME)
            .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "updates/" + fileName(info))
        return downloads.enqueue(request)
    }

    /** Follows the download until it ends, reporting its progress; true when it succeeded. */
    suspend fun waitForDownload(downloadId: Long, callback: DownloadProgressCallback): Boolean {
        while (true) {
            val (status, downloaded, total) = downloads.query(DownloadManager.Query().setFilterById(downloadId)).use { cursor ->
                if (!cursor.moveToFirst()) return false
                Triple(
                    cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)),
                    cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)),
                    cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)),
                )
            }
            when (status) {
                DownloadManager.STATUS_SUCCESSFUL -> return true
                DownloadManager.STATUS_FAILED -> return false
            }
            callback.onProgress(downloaded, total)
            delay(POLL_MS)
        }
    }

    /** True when the downloaded package's SHA-256 is the release's; a package that fails is deleted. */
    suspend fun verify(info: UpdateInfo): Boolean = withContext(Dispatchers.IO) {
        val file = file(info)
        if (!file.isFile) return@withContext false
        val digest = MessageDigest.getInstance("SHA-256")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        val actual = digest.digest().joinToString("") { "%02x".format(it) }
        actual.equals(info.sha256.trim(), ignoreCase = true).also { if (!it) file.delete() }
    }

    /** Opens the system installer on the checked package of [info]. */
    fun install(info: UpdateInfo) {
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file(info))
        context.startActivity(
            Intent(Intent.ACTION_VIEW).setDataAndType(uri, PACKAGE_MIME)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION),
        )
    }

    companion object {
        const val PACKAGE_MIME = "application/vnd.android.package-archive"
        private const val POLL_MS = 500L

        @JvmStatic
        fun fileName(info: UpdateInfo): String = "update-${info.versionCode}.apk"
    }
}

/**
 * The update button: downloads, checks and installs the pending release; a package that passed
 * the SHA-256 check goes straight to the system installer (the dialog says it is about to open).
 */
fun AppViewModel.launchUpdate() {
    val update = pendingUpdate ?: return
    // The card's install button: a package that passed the check is opened as it is, not fetched again.
    if (updateState.value is VerifiedState) return updateInstaller.install(update)
    installJob?.cancel()
    installJob = viewModelScope.launch {
        installUpdate(update)
        _updateProgress.value = ProgressState.initial
        if (updateEvents.value is UpdateInstallEvent) updateInstaller.install(update)
    }
}

