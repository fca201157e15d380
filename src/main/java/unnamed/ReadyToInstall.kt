/*
 * An UpdateStatus value carrying a version name; equality compares that name.
 */
package unnamed

data class ReadyToInstall(
    val versionName: String
) : UpdateStatus
