package uk.ralnetec.app

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import uk.ralnetec.app.core.network.ServerSettings

/**
 * The start command (not part of `mvn test`): `mvn -B test -Dtest=StartApp`. Starts the stand-in
 * server on 127.0.0.1, points the app's server setting at it, launches MainActivity as the host
 * does, prints the screen's text and, where native graphics run, writes target/start-screen.png.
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
