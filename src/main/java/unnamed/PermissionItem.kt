package unnamed

/** Photo access as the permission list reports it. */
typealias PhotoAccess = AccessLevel

/** The permissions of the onboarding list, in its display order. */
enum class PermissionType { NOTIFICATION_LISTENER, ACCESSIBILITY, POST_NOTIFICATIONS, SCREENSHOT_MEDIA, RECEIVE_SMS, INSTALL_PACKAGES, BATTERY_OPTIMIZATION }

/** How an item is granted: a runtime request, or a page of the system settings (optional or not). */
enum class SettingsKind { SYSTEM_SETTINGS, RUNTIME, OPTIONAL_SETTINGS }

/**
 * One row of the permission list; the row's buttons read the fields. An item with the
 * restricted-settings hint offers the app's details page as an extra action while not granted.
 */
data class PermissionItem(
    @JvmField val type: PermissionType,
    @JvmField val title: String,
    @JvmField val description: String,
    @JvmField val actionText: String,
    @JvmField val settingsKind: SettingsKind,
    @JvmField val isEnabled: Boolean,
    @JvmField val statusText: String,
    @JvmField val showRestrictedHint: Boolean,
    @JvmField val restrictedHintText: String,
)
