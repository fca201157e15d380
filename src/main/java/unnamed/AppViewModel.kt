/*
 * Holds the app shell's state as flows: the session from SessionRegistry's repository turned into
 * a screen state, the web location and current screen, the update card, snackbar messages, feature
 * flags and a busy flag. The constructor starts two StartupTask coroutines, kinds 0 and 1, and
 * check() starts kind 5. navigate, openRoute and updateLocation share navHistory.pendingPath.
 * updateLocation records the path it expects, and navigate drops reported routes for other paths
 * until that one arrives. Session requests read busy, and any request made while it is set is
 * dropped.
 */
package unnamed

import java.net.URI
import java.net.URISyntaxException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Job

class AppViewModel : ViewModel() {
    var pendingJob: Job? = null
    var downloadJob: Job? = null
    var installJob: Job? = null
    var checkRequested = false
    var checkJob: Job? = null
    var pendingUpdate: UpdateSnapshot? = null
    val sessionRepository: SessionManager = SessionRegistry.sessionRepository
    val router = CallbackSet()
    val navHistory = Marker2()
    val sessionState = sessionRepository.sessionState
    val features = ActionHolder(
        sessionRepository::featureSnapshot,
        sessionRepository::setReleaseChannel,
    )
    val channel = features.state
    val _route = MutableStateFlow(Screen.HOME)
    val destination: StateFlow<Screen> = _route.asStateFlow()
    /**
     * Starts at "/select" and is written only by navigate and updateLocation.
     */
    val _location = MutableStateFlow("/select")
    val route: StateFlow<String> = _location.asStateFlow()
    val token = sessionRepository.tokenChangeCount
    /**
     * Raised only by updateLocation, and only when the location really changes.
     */
    val _pageRevision = MutableStateFlow(0)
    val routeRevision: StateFlow<Int> = _pageRevision.asStateFlow()
    val _target = MutableStateFlow("")
    val target = _target.asStateFlow()
    val _update = MutableStateFlow<UpdateSnapshot?>(null)
    val update = _update.asStateFlow()
    val _updateError = MutableStateFlow<String?>(null)
    val updateError = _updateError.asStateFlow()
    val updateInstaller: UpdateInstaller = SessionRegistry.updateInstaller
    val _updateProgress = MutableStateFlow(ProgressState.initial)
    val updateProgress: StateFlow<ProgressState> = _updateProgress.asStateFlow()
    val updateEvents = MutableStateFlow<UpdateStatus?>(null)
    val _updateChecked = MutableStateFlow(false)
    /** The update card's state: what the update check and the download did. */
    val updateState: StateFlow<UiStateValue> = combine(_updateChecked, _update, _updateError, _updateProgress, updateEvents, ::updateUiState)
        .stateIn(viewModelScope, SharingStarted.Eagerly, IdleUpdateState)
    /**
     * Set while a session refresh or session request runs; login, completeTemporaryPassword and
     * runSessionTask read it to drop new requests.
     */
    val busy = MutableStateFlow(false)
    val isBusy: StateFlow<Boolean> = busy.asStateFlow()
    // The members below are the ones the main screen reads and calls.
    private val _screenState = MutableStateFlow<AppUiState>(AppUiState.Loading)
    val screenState: StateFlow<AppUiState> = _screenState.asStateFlow()
    private val _reloadRevision = MutableStateFlow(0)
    val reloadRevision: StateFlow<Int> = _reloadRevision.asStateFlow()
    private val _snackbarMessage = MutableStateFlow<String?>(null)
    val snackbarMessage: StateFlow<String?> = _snackbarMessage.asStateFlow()
    private val _paymentVerification = MutableStateFlow<String?>(null)
    val paymentVerification: StateFlow<String?> = _paymentVerification.asStateFlow()
    private val _featureConfig = MutableStateFlow(FeatureConfig())
    val featureConfig: StateFlow<FeatureConfig> = _featureConfig.asStateFlow()
    private val _darkModeOverride = MutableStateFlow<Boolean?>(null)
    @JvmField val darkModeOverride: StateFlow<Boolean?> = _darkModeOverride.asStateFlow()
    /**
     * The getter returns updateState itself, so both names observe the same flow.
     */
    val paymentProgress: StateFlow<UiStateValue> get() = updateState
    var screenVisible = false
        private set

    /**
     * By the comments on checkSession and showSession, kind 0 is the session check and kind 1 the
     * session display; both run at once in viewModelScope.
     */
    init {
        viewModelScope.launch(block = StartupTask(this, null, 0))
        viewModelScope.launch(block = StartupTask(this, null, 1))
    }

    @Throws(URISyntaxException::class)
    fun navigate(route: String) {
        // A route that does not parse as a URI is ignored without error.
        val uri = runCatching { URI(route) }.getOrNull() ?: return
        // Only routes the router classifies as LOCAL change the location.
        if (router.routeKind(route) != RouteKind.LOCAL) return
        var path = uri.rawPath ?: ""
        // A URI with an empty raw path and raw query "x=1" yields the target "/?x=1".
        if (path.isBlank()) path = "/"
        val query = uri.rawQuery?.let { "?$it" }.orEmpty()
        val fragment = uri.rawFragment?.let { "#$it" }.orEmpty()
        // The raw, still encoded parts are joined, so the stored location keeps the encoding it
        // arrived with.
        val target = path + query + fragment
        // While a location change is pending, ignore navigations to any other path
        val expected = navHistory.pendingPath
        if (expected != null) {
            // Only the path is compared, so a report with the expected path but another query or
            // fragment still clears the pending path.
            if (URI(target).rawPath != expected) return
            navHistory.pendingPath = null
        }
        _location.value = target
        // A screen whose route is null keeps showing while only the location changes; otherwise
        // the screen is resolved from the new target.
        val current = _route.value as Screen
        _route.value = if (current.route != null) ScreenResolver.resolve(target) else current
    }

    fun openRoute(target: String) {
        // A target with neither a leading slash nor a scheme gets one: "settings" becomes
        // "/settings". A target with a scheme is kept as it is.
        val resolved = if (target.startsWith('/') || runCatching { URI(target).scheme }.getOrNull() != null) target else "/$target"
        val matched = router.match(resolved)
        // With no link for the match, neither location nor screen changes.
        val link = router.linkFor(matched) ?: return
        updateLocation(link)
        _route.value = ScreenResolver.resolve(link)
    }

    fun updateLocation(segment: String) {
        // Setting the same location again records no pending path and does not raise the revision.
        if (_location.value == segment) return
        // navigate ignores later reports until this path comes back from the web page.
        navHistory.pendingPath = URI(segment).rawPath
        _location.value = segment
        _pageRevision.value = (_pageRevision.value as Number).toInt() + 1
    }

    /**
     * Each call cancels the previous check job before launching kind 5, so only the latest check
     * keeps running.
     */
    fun check() {
        checkRequested = true
        checkJob?.cancel(null)
        checkJob = viewModelScope.launch(block = StartupTask(this, null, 5))
    }


    /** Startup kind 0: the session check; with no session left the sign-in screen shows. */
    suspend fun checkSession() {
        // The finally block clears busy even when refresh throws, and the exception then skips the
        // Idle check below.
        busy.value = true
        try {
            sessionRepository.refresh()
        } finally {
            busy.value = false
        }
        // Only an Idle session after the refresh switches to sign-in; showSession handles the
        // other states.
        if (sessionState.value == SessionState.Idle) _screenState.value = AppUiState.Login("")
    }

    /** Startup kind 1: the session state as the screen shows it. */
    fun showSession(state: SessionState) {
        when (state) {
            // Idle leaves the screen state as it was, such as Loading at startup.
            SessionState.Idle -> Unit
            is SessionState.Authenticated -> { _screenState.value = AppUiState.Authenticated(state.account, state.phase, state.message); loadFeatures() }
            is SessionState.SignedOut -> {
                _screenState.value = AppUiState.Login("")
                // A blank sign-out message shows no snackbar.
                if (state.message.isNotBlank()) _snackbarMessage.value = state.message
            }
            is SessionState.Error -> _screenState.value = AppUiState.Error(state.message)
            // The forms show a refusal above their submit button.
            is SessionState.Refused -> _screenState.value = AppUiState.Login(state.message)
            is SessionState.Challenged -> _screenState.value = AppUiState.Verification(state.challenge, state.message)
        }
    }

    /** Coming back to the screen checks again a session that was left offline or recovering. */
    fun onScreenStarted() {
        screenVisible = true
        val state = sessionState.value
        // Only an authenticated session outside ONLINE is refreshed, and the refresh runs in a
        // coroutine.
        if (state is SessionState.Authenticated && state.phase != ConnectionPhase.ONLINE) refreshSession()
    }

    fun onScreenStopped() {
        screenVisible = false
    }

    fun clearSnackbarMessage() {
        _snackbarMessage.value = null
    }

    fun setNotice(message: String) {
        _snackbarMessage.value = message
    }

    fun refreshSession() {
        viewModelScope.launch {
            // Invoked inline, so the Authenticated test below sees the state after the session
            // check has finished.
            StartupTask(this@AppViewModel, null, 0)()
            // A refresh that leaves the session in loads the current page again with the new cookie (a refused page).
            if (sessionState.value is SessionState.Authenticated) _reloadRevision.value += 1
        }
    }

    fun select(destination: AppDestination) {
        _route.value = destination
        // A destination without a route changes only the screen, not the location.
        destination.route?.let { updateLocation(it) }
    }

    fun onWebRouteChanged(route: String) = navigate(route)

    fun onWebThemeChanged(dark: Boolean) {
        _darkModeOverride.value = dark
    }

    fun openAccessibilitySettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Opens the review of pending payments over the shell (the payment-verification overlay). */
    fun openPaymentVerification(recognitionId: String) {
        _paymentVerification.value = recognitionId
    }

    fun closePaymentVerification() {
        _paymentVerification.value = null
    }

    fun checkForUpdate() = check()

    fun cancelAuthentication() {
        // The challenge is cancelled in the repository first, then the sign-in form shows with no
        // message.
        sessionRepository.cancelChallenge()
        _screenState.value = AppUiState.Login("")
    }

    // Sign-in and the temporary password are StateChangeHandler's kinds 6 and 7: requests made while
    // busy are dropped, not queued.
    fun login(email: String, password: String) {
        if (!busy.value) viewModelScope.launch(block = ScopedTaskLambda(0, this, email, password))
    }

    fun register(email: String, password: String, termsAccepted: Boolean) = runSessionTask { sessionRepository.register(email, password, termsAccepted) }

    fun verifyAuthentication(code: String) = runSessionTask { sessionRepository.verifyChallenge(code) }

    fun completeTemporaryPassword(password: String, confirmation: String) {
        if (!busy.value) viewModelScope.launch(block = ScopedTaskLambda(1, this, password, confirmation))
    }

    fun logout() = runSessionTask { sessionRepository.logout() }

    /** Runs one session request at a time, busy while it runs; one asked for while busy is dropped. */
    private fun runSessionTask(task: suspend () -> Unit) {
        // Checked before launching, so a second call made before the coroutine starts can still
        // get through.
        if (busy.value) return
        viewModelScope.launch {
            busy.value = true
            try {
                sessionRepository.runGuarded(Unit, task)
            } finally {
                busy.value = false
            }
        }
    }

    /** The chosen channel is sent to the server, and the flags it answers with are the account's. */
    fun selectReleaseChannel(channel: ReleaseChannel) {
        viewModelScope.launch {
            // The current config revision goes with the channel. On success the holder's new
            // state, if not null, replaces the config. On failure the error message, or a fixed
            // text when it is blank, goes to the snackbar.
            runCatching { features.select(channel, _featureConfig.value.revision) }
                .onSuccess { features.state.value?.let { _featureConfig.value = it } }
                .onFailure { _snackbarMessage.value = it.message?.takeIf(String::isNotBlank) ?: "切换更新通道失败" }
        }
    }

    /** The account's flags on its channel, read from the server once the session is in. */
    private fun loadFeatures() {
        viewModelScope.launch {
            // A failed load is dropped silently, and the config stays as it was.
            runCatching { features.block() }.onSuccess { features.state.value?.let { _featureConfig.value = it } }
        }
    }

    fun startUpdate() = launchUpdate()
}
