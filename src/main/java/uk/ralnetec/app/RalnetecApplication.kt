package uk.ralnetec.app

import android.app.Application
import unnamed.SessionRegistry

class RalnetecApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // The session objects are made once per process, before any screen asks for them.
        SessionRegistry.init(this)
    }
}
