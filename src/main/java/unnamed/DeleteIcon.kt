package unnamed

import androidx.compose.ui.graphics.vector.ImageVector

/** The delete icon that DialogContentLambda kind 14 builds on first use and keeps. */
object DeleteIcon {
    @JvmField var cached: ImageVector? = null
}
