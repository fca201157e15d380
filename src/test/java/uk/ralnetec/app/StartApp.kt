package uk.ralnetec.app

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.Role
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import uk.ralnetec.app.core.network.ServerSettings
import unnamed.AppViewModel

/**
 * The start command (not part of `mvn test`): `mvn -B test -Dtest=StartApp`. Starts the stand-in
 * server on 127.0.0.1, points the app's server setting at it, launches MainActivity as the host
 * does, prints the screen's text and, where native graphics run, writes target/start-screen.png.
 * With `-Demail=... -Dpassword=...` it then fills in the sign-in form as a user would and taps
 * "登录" (with `-Dregister=true` it picks "注册", ticks the terms and taps "注册"), and prints the screen again.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        val server = StubServer.start(0)
        try {
            ServerSettings.setBaseUrl(ApplicationProvider.getApplicationContext(), StubServer.baseUrl(server))
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            settle()
            println("---- screen (server ${StubServer.baseUrl(server)}) ----")
            screenLines(activity).forEach(::println)
            val email = System.getProperty("email")
            if (email != null) {
                if (System.getProperty("register") == "true") click(activity, "注册")
                type(activity, "用户名", email)
                type(activity, "登录密钥", System.getProperty("password").orEmpty())
                if (System.getProperty("register") == "true") click(activity, role = Role.Checkbox)
                click(activity, if (System.getProperty("register") == "true") "注册" else "登录")
                settleWhile { (activity.viewModel.value as AppViewModel).isBusy.value }
                println("---- screen after ${if (System.getProperty("register") == "true") "registering" else "signing in"} as $email ----")
                screenLines(activity).forEach(::println)
            }
            val view = activity.window.decorView
            val png = File("target/start-screen.png")
            runCatching {
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }.onSuccess { println("---- picture: ${png.absolutePath}") }
                .onFailure { println("---- no picture: native graphics did not run here ($it)") }
        } finally {
            server.stop(0)
        }
    }
}
