package uk.ralnetec.app

import android.app.DownloadManager
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.ralnetec.app.core.network.ServerSettings
import unnamed.AppViewModel
import unnamed.UpdateEvent
import unnamed.UpdateFailedCodeEvent
import unnamed.UpdateInstallEvent

@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    private lateinit var server: HttpServer
    private val app get() = ApplicationProvider.getApplicationContext<RalnetecApplication>()

    @Before
    fun startServer() {
        server = StubServer.start(0)
        ServerSettings.setBaseUrl(app, StubServer.baseUrl(server))
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
    }

    @After
    fun stopServer() = server.stop(0)

    private fun viewModel(): AppViewModel =
        Robolectric.buildActivity(MainActivity::class.java).setup().get().viewModel.value as AppViewModel

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        assertTrue("timed out", condition())
    }

    /** Runs the queued downloads as the system's download service does: fetch, write, report success. */
    private fun runDownloads() {
        val manager = app.getSystemService(DownloadManager::class.java)!!
        waitFor { shadowOf(manager).requestCount > 0 }
        pendingDownloads(manager).forEach { finishDownload(it) }
    }

    @Test
    fun aNewerReleaseIsFoundDownloadedCheckedAndHandedToTheInstaller() {
        // The installed version (50) finds nothing new; release 51 is offered.
        UpdateRoutes.publish("stable", 50, "1.3.37", "")
        val viewModel = viewModel()
        viewModel.checkForUpdate()
        waitFor { viewModel.checkJob?.isCompleted == true }
        assertNull(viewModel.update.value)
        val release = UpdateRoutes.publish("stable", 51, "1.3.38", "修复问题")
        viewModel.checkForUpdate()
        waitFor { viewModel.update.value != null }
        assertEquals(51L, viewModel.update.value!!.versionCode)
        assertEquals(release.sha256(), viewModel.update.value!!.sha256)

        viewModel.startUpdate()
        runDownloads()
        waitFor { viewModel.installJob?.isCompleted == true }
        assertTrue(viewModel.updateEvents.value is UpdateInstallEvent)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/vnd.android.package-archive", intent.type)
        assertEquals("content://uk.ralnetec.app.fileprovider/updates/update-51.apk", intent.data.toString())
        // The card's install button, shown once the package is checked, opens the checked package again with no new download.
        viewModel.startUpdate()
        assertEquals(intent.data, shadowOf(app).nextStartedActivity.data)
        assertEquals(1, shadowOf(app.getSystemService(DownloadManager::class.java)).requestCount)
    }

    @Test
    fun withoutPermissionOrWithAnotherSha256NothingIsInstalled() {
        UpdateRoutes.publish("stable", 52, "1.3.39", "")
        val viewModel = viewModel()
        viewModel.checkForUpdate()
        waitFor { viewModel.update.value != null }
        val found = viewModel.update.value!!
        // Without the install permission nothing is downloaded.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(false)
        viewModel.startUpdate()
        waitFor { viewModel.installJob?.isCompleted == true }
        assertEquals(UpdateEvent(found.url), viewModel.updateEvents.value)
        assertEquals(0, shadowOf(app.getSystemService(DownloadManager::class.java)).requestCount)
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        viewModel.pendingUpdate = found.copy(sha256 = "0".repeat(64))
        viewModel.startUpdate()
        runDownloads()
        waitFor { viewModel.installJob?.isCompleted == true }
        assertTrue((viewModel.updateEvents.value as UpdateFailedCodeEvent).message.contains("SHA-256"))
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(viewModel.updateInstaller.file(found).exists())
    }
}
