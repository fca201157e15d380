package unnamed

/**
 * The "App 更新" card's state, from what the update check and the download did: nothing checked
 * yet, up to date, a newer release, the install permission missing, downloading (with its share
 * done, -1 while the size is unknown), verifying the SHA-256, verified, or an error.
 */
sealed class UiStateValue

data object IdleUpdateState : UiStateValue()

data object UpToDateState : UiStateValue()

data class UpdateAvailableState(@JvmField val versionName: String, @JvmField val versionCode: Long, @JvmField val notes: String) : UiStateValue()

data object InstallPermissionState : UiStateValue()

data class DownloadingState(@JvmField val percent: Int) : UiStateValue()

data object VerifyingState : UiStateValue()

data object VerifiedState : UiStateValue()

data class ErrorState(@JvmField val message: String) : UiStateValue()

/** The update card's state from the view model's update check, download progress and last update event. */
fun updateUiState(checked: Boolean, release: UpdateSnapshot?, error: String?, progress: ProgressState, event: UpdateStatus?): UiStateValue = when {
    progress.isDownloading -> DownloadingState(progress.downloadPercent)
    event is UpdateVerificationEvent -> VerifyingState
    event is UpdateInstallEvent -> VerifiedState
    event is UpdateEvent -> InstallPermissionState
    event is UpdateFailedCodeEvent -> ErrorState(event.message)
    error != null -> ErrorState(error)
    release != null -> UpdateAvailableState(release.versionName, release.versionCode, release.notes)
    checked -> UpToDateState
    else -> IdleUpdateState
}

/** Kind 10: the download's progress as the progress bar reads it (0 to 1). */
class Thunk(private val kind: Int, private val state: Any?) : () -> Float {
    override fun invoke(): Float = ((state as DownloadingState).percent.coerceAtLeast(0) / 100f)
}
