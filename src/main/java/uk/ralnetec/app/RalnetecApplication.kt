package uk.ralnetec.app

import android.app.Application
import androidx.work.Configuration
import unnamed.SessionRegistry

class RalnetecApplication : Application(), Configuration.Provider {
    // WorkManager starts on first use with this configuration (SessionRefreshWorker's retries, the payment sync).
    override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        // The session objects are made once per process, before any screen asks for them.
        SessionRegistry.init(this)
    }
}
