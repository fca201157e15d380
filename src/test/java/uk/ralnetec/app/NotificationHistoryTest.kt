package uk.ralnetec.app

import android.app.Activity
import android.app.Notification
import android.content.ComponentName
import android.os.Process
import android.provider.Settings
import android.service.notification.StatusBarNotification
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import uk.ralnetec.app.core.auth.AccountSnapshot
import uk.ralnetec.app.core.auth.DeviceCredentials
import uk.ralnetec.app.core.auth.SecureCredentialStore
import uk.ralnetec.app.core.network.ServerSettings
import uk.ralnetec.app.task21.RalnetecNotificationListenerService
import uk.ralnetec.app.task21.store.NotificationDatabase
import unnamed.CollectFlow
import unnamed.EventRepository
import unnamed.NotificationCapture

@RunWith(RobolectricTestRunner::class)
class NotificationHistoryTest {
    private lateinit var server: HttpServer
    private val app get() = ApplicationProvider.getApplicationContext<RalnetecApplication>()
    private val day = TimeUnit.DAYS.toMillis(1)

    @Before
    fun startServer() {
        server = StubServer.start(0)
        ServerSettings.setBaseUrl(app, StubServer.baseUrl(server))
    }

    @After
    fun stopServer() = server.stop(0)

    /** Stores one notification version as the listener service does; returns its snapshot id. */
    private fun capture(account: String, key: String, title: String, text: String, at: Long): String? = io {
        EventRepository(NotificationDatabase.get(app)).insertCapture(
            account, NotificationCapture("com.bank.app", "notification", key, 1, "", "", "c", at, false, false, title, text, "", ""), at,
        )
    }

    private val listener by lazy { Robolectric.buildService(RalnetecNotificationListenerService::class.java).create().get() }

    /** Posts a notification of com.bank.app to the app's listener service, as the system would, and waits for its capture. */
    private fun post(id: Int, title: String, text: String) {
        val notification = Notification.Builder(app, "bank").setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle(title).setContentText(text).build()
        listener.onNotificationPosted(StatusBarNotification("com.bank.app", "com.bank.app", id, null, 10123, 0, notification, Process.myUserHandle(), null, System.currentTimeMillis()))
        RalnetecNotificationListenerService.captureExecutor.submit {}.get()
        Thread.sleep(5)
    }

    /** The database refuses the main thread, as on a device. */
    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    private fun signIn(): String {
        val connection = URL(StubServer.baseUrl(server) + "/api/auth/register").openConnection() as HttpURLConnection
        connection.doOutput = true
        connection.outputStream.use { it.write("""{"email":"li@example.org","password":"pw123456","terms_accepted":true}""".toByteArray()) }
        val json = JSONObject(connection.inputStream.bufferedReader().readText())
        val id = json.getJSONObject("account").getString("id")
        SecureCredentialStore(app).saveActive(
            DeviceCredentials(json.getString("access_token"), json.getLong("access_expires_at"), json.getString("refresh_token"),
                json.getLong("refresh_expires_at"), "d1", AccountSnapshot(id, "li", "user", "free", emptySet(), false, emptySet())),
        )
        return id
    }

    /** The screen's semantics nodes, once measured and placed as a drawn frame would (the test host draws none, and the tab row's tabs are composed in its measure). */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun nodes(activity: Activity): List<SemanticsNode> {
        val found = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) { found += n; n.children.forEach { walk(it) } }
        fun view(v: View) {
            if (v is ViewRootForTest) { v.measureAndLayoutForTest(); walk(v.semanticsOwner.unmergedRootSemanticsNode) }
            if (v is ViewGroup) (0 until v.childCount).forEach { view(v.getChildAt(it)) }
        }
        view(activity.window.decorView)
        return found
    }

    private fun texts(n: SemanticsNode): List<String> =
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() +
            n.children.flatMap { texts(it) }

    /** Lets the database work on IO threads finish and the screen settle. */
    private fun waitFor(activity: Activity, done: (List<String>) -> Boolean): List<String> {
        repeat(400) {
            settle()
            nodes(activity)
            val lines = screenLines(activity).map { it.trim() }
            if (done(lines)) return lines
            Thread.sleep(20)
        }
        return screenLines(activity).map { it.trim() }.also { assertTrue(it.joinToString("\n"), false) }
    }

    /** Taps the [index]th innermost clickable node whose texts include [label]. */
    private fun tap(activity: Activity, label: String, index: Int = 0) {
        val clickable = nodes(activity).filter { it.config.contains(SemanticsActions.OnClick) && label in texts(it) }
        val node = clickable.filter { outer -> clickable.none { it !== outer && generateSequence(it.parent) { p -> p.parent }.any { p -> p.id == outer.id } } }[index]
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    @Test
    fun theAccountPageListsSearchesPinsDeletesAndDetailsStoredNotifications() {
        val account = signIn()
        val now = System.currentTimeMillis()
        post(1, "工资到账", "收入 8000 元")
        post(2, "快递取件", "取件码 1234")
        post(2, "快递取件", "取件码 5678")
        capture("someone-else", "k9", "别人的通知", "不显示", now)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // The shell's NOTIFICATIONS destination.
        waitFor(activity) { it.contains("通知") }
        tap(activity, "通知")
        // Every stored snapshot of this account, newest first.
        var lines = waitFor(activity) { it.any { l -> l.contains("工资到账") } }
        // Each row is one clickable line (title, text, time, buttons): the rows' texts in screen order.
        val order = { l: List<String> -> l.flatMap { line -> listOf("取件码 5678", "取件码 1234", "收入 8000 元").filter { line.contains(it) } } }
        assertEquals(listOf("取件码 5678", "取件码 1234", "收入 8000 元"), order(lines))
        assertTrue(lines.none { it.contains("别人的通知") })
        // Notification access is off here, and the tab says so.
        assertTrue(lines.contains("通知访问未开启"))
        // 去开启 opens the system settings; access granted there, and a notification posted meanwhile, show on coming back.
        tap(activity, "去开启")
        settle()
        controller.pause().stop()
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners", ComponentName(app, RalnetecNotificationListenerService::class.java).flattenToString())
        post(3, "验证码", "验证码 4321")
        controller.restart().resume()
        lines = waitFor(activity) { it.any { l -> l.contains("验证码 4321") } }
        assertTrue(lines.joinToString("\n"), lines.none { it.contains("通知访问未开启") })
        // Pinning the oldest moves it to the top.
        tap(activity, "收藏", 3)
        lines = waitFor(activity) { order(it).first() == "收入 8000 元" }
        assertEquals(listOf("收入 8000 元", "取件码 5678", "取件码 1234"), order(lines))
        // Search narrows the list.
        nodes(activity).first { it.config.contains(SemanticsActions.SetText) }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("5678"))
        lines = waitFor(activity) { order(it) == listOf("取件码 5678") }
        // The detail shows the notification's revisions.
        tap(activity, "取件码 5678")
        waitFor(activity) { it.any { l -> l.contains("查看历史") } }
        tap(activity, "查看历史")
        lines = waitFor(activity) { it.any { l -> l.startsWith("已加载 2 条历史快照") } }
        assertTrue(lines.joinToString("\n"), lines.contains("取件码 1234"))
        tap(activity, "返回")
        // Delete removes the row.
        // The record card's delete button.
        waitFor(activity) { nodes(activity).any { n -> n.config.contains(SemanticsActions.OnClick) && "删除" in texts(n) } }
        tap(activity, "删除")
        waitFor(activity) { order(it).isEmpty() }
        // The apps tab lists the app that posted them.
        tap(activity, "应用")
        waitFor(activity) { it.any { l -> l.contains("com.bank.app 3 条通知") } }
        // The rules tab shows the retention and adds a keyword rule.
        tap(activity, "规则与保留")
        waitFor(activity) { it.any { l -> l.startsWith("保存期限：") } }
        fun type(label: String, value: String) =
            nodes(activity).first { it.config.contains(SemanticsActions.SetText) && label in texts(it) }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        type("规则名称", "工资")
        type("包含关键词（逗号分隔）", "工资,到账")
        settle()
        tap(activity, "保存规则")
        waitFor(activity) { it.contains("工资：工资,到账") }
    }

    @Test
    fun aFailedDeleteRollsBackAndRetentionAndPurgeSparePinnedNotifications() = runBlocking {
        val now = System.currentTimeMillis()
        capture("a1", "old", "旧通知", "十天前", now - 10 * day)
        capture("a1", "kept", "收藏的旧通知", "二十天前", now - 20 * day)
        capture("a1", "new", "新通知", "今天", now)
        val model = CollectFlow(app, "a1")
        model.reload()
        assertEquals(listOf("今天", "十天前", "二十天前"), model.items.map { it.text })
        model.togglePin(model.items[2])
        // The store refuses the delete: the row comes back where it was.
        val database = NotificationDatabase.get(app)
        io { unnamed.DatabaseCalls.perform(database, false, true) { c ->
            c.prepare("CREATE TRIGGER refuse BEFORE DELETE ON notification_revisions BEGIN SELECT RAISE(ABORT, 'refused'); END").use { it.step() }
        } }
        val failed = runCatching { model.deleteSnapshots(listOf(model.items[0].snapshotId)) }
        assertTrue(failed.isFailure)
        assertEquals(listOf("今天", "十天前", "二十天前"), model.items.map { it.text })
        io { unnamed.DatabaseCalls.perform(database, false, true) { c -> c.prepare("DROP TRIGGER refuse").use { it.step() } } }
        assertEquals(1, model.deleteSnapshots(listOf(model.items[0].snapshotId)))
        assertEquals(listOf("十天前", "二十天前"), model.items.map { it.text })
        // Seven days' retention removes the ten-day-old row, not the pinned twenty-day-old one.
        assertEquals(1, model.updateRetentionDays(7))
        assertEquals(7, model.retentionDays.value)
        assertEquals(listOf("二十天前"), model.items.map { it.text })
        capture("a1", "fresh", "又一条", "刚刚", now)
        model.reload()
        assertEquals(1, model.purgeHistory())
        assertEquals(listOf("二十天前"), model.items.map { it.text })
    }
}
