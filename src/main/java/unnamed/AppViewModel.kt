package unnamed

import java.net.URI
import java.net.URISyntaxException
import kotlinx.coroutines.BuildersKt

class AppViewModel : ViewModelBase() {
    var pendingJob: LaunchedJob? = null
    var downloadJob: LaunchedJob? = null
    var installJob: LaunchedJob? = null
    var checkRequested = false
    var checkJob: LaunchedJob? = null
    var pendingUpdate: UpdateSnapshot? = null
    val sessionRepository: SessionManager = ServiceLocator.sessionRepository
    val router = CallbackSet()
    val navHistory = Marker2()
    val sessionState = sessionRepository.sessionStateFlow
    val features = ActionHolder(
        UnaryFunctionRef(1, sessionRepository, SessionManager::class.java, "featureSnapshot", "featureSnapshot(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0, 1),
        TernaryFunctionRef(3, sessionRepository, SessionManager::class.java, "setReleaseChannel", "setReleaseChannel(Luk/ralnetec/app/core/features/ReleaseChannel;ILkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0, 1),
    )
    val channel = features.state
    val _route = Sentinel.of(Screen.HOME)
    val route: ReadOnlySessionState<Any?> = ReadOnlySessionState(_route)
    val _location = Sentinel.of("/select")
    val location: ReadOnlySessionState<Any?> = ReadOnlySessionState(_location)
    val token = sessionRepository.tokenChangeCountFlow
    val _pageRevision = Sentinel.of(0)
    val pageRevision: ReadOnlySessionState<Any?> = ReadOnlySessionState(_pageRevision)
    val _target = Sentinel.of("")
    val target = ReadOnlySessionState(_target)
    val _update = Sentinel.of(null)
    val update = ReadOnlySessionState(_update)
    val _updateError = Sentinel.of(null)
    val updateError = ReadOnlySessionState(_updateError)
    val updateInstaller: UpdateInstaller = ServiceLocator.updateInstaller
    val _updateProgress = Sentinel.of(ProgressState.initial)
    val updateProgress: ReadOnlySessionState<Any?> = ReadOnlySessionState(_updateProgress)
    val busy = Sentinel.of(false)
    val isBusy: ReadOnlySessionState<Any?> = ReadOnlySessionState(busy)

    init {
        // Two startup tasks are launched as soon as the view model is built.
        BuildersKt.b(ViewModelScopes.scopeOf(this), null, null, StartupTask(this, null, 0), 3)
        BuildersKt.b(ViewModelScopes.scopeOf(this), null, null, StartupTask(this, null, 1), 3)
    }

    @Throws(URISyntaxException::class)
    fun navigate(route: String) {
        // A route that cannot be parsed as a URI is ignored without a change.
        val uri = runCatching { URI(route) }.getOrNull() ?: return
        // Only local routes change the location. Other kinds return here.
        if (router.routeKind(route) != RouteKind.LOCAL) return
        var path = uri.rawPath ?: ""
        // An empty path becomes "/". For example "?a=1" gives "/?a=1".
        if (path.isBlank()) path = "/"
        val query = uri.rawQuery?.let { "?$it" }.orEmpty()
        val fragment = uri.rawFragment?.let { "#$it" }.orEmpty()
        val target = path + query + fragment
        // While a location change is pending, ignore navigations to any other path
        val expected = navHistory.pendingPath
        if (expected != null) {
            // A matching path clears the pending marker, so only the first echo is consumed.
            if (URI(target).rawPath != expected) return
            navHistory.pendingPath = null
        }
        _location.updateState(null, target)
        val current = _route.value as Screen
        // The screen is resolved again only when the current one has a route. Otherwise it is
        // kept.
        _route.updateState(null, if (current.route != null) ScreenResolver.resolve(target) else current)
    }

    fun openRoute(target: String) {
        // For example "a/b" becomes "/a/b".
        val resolved = if (target.startsWith('/')) target else "/$target"
        val matched = router.match(resolved)
        // With no link for the match, neither location nor route changes.
        val link = router.linkFor(matched) ?: return
        updateLocation(link)
        _route.updateState(null, ScreenResolver.resolve(link))
    }

    fun updateLocation(segment: String) {
        // The same segment leaves the revision and the pending path untouched.
        if (_location.value == segment) return
        // The pending path lets navigate accept the echo of this change and drop other paths until
        // it arrives.
        navHistory.pendingPath = URI(segment).rawPath
        _location.updateState(null, segment)
        // Each real change bumps the revision by one, for example 3 to 4.
        _pageRevision.updateState(null, (_pageRevision.value as Number).toInt() + 1)
    }

    fun check() {
        checkRequested = true
        // Any earlier check is cancelled, so only the latest one runs.
        checkJob?.cancel(null)
        checkJob = BuildersKt.b(ViewModelScopes.scopeOf(this), null, null, LaunchTask(this, null, 5), 3)
    }
}
