package unnamed

import android.app.Application
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

/** A direction choice in the card's editor. */
@Composable
fun DirectionChip(label: String, selected: Boolean, onClick: () -> Unit) {
    FilterChip(selected = selected, onClick = onClick, label = { Text(label) })
}

/**
 * The shell's payment-verification overlay: the payments waiting for review, one card each. A
 * card that must be settled on the finance page closes the overlay.
 */
@Composable
fun PendingReviewScreen(onFinance: (() -> Unit)? = null, onClose: () -> Unit) {
    // Made with the running application, not the process-wide default factory's first one.
    val application = LocalContext.current.applicationContext as Application
    val viewModel: ReconciliationViewModel = viewModel { ReconciliationViewModel(application) }
    val items by viewModel.items.collectAsState()
    val notice by viewModel.notice.collectAsState()
    val scope = rememberCoroutineScope()
    LaunchedEffect(Unit) { RetryContinuation(viewModel).retry() }
    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Column(Modifier.verticalScroll(rememberScrollState()).padding(8.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("待确认交易", Modifier.weight(1f).padding(8.dp), style = MaterialTheme.typography.titleLarge)
                TextButton(onClick = onClose) { Text("关闭") }
            }
            if (notice.isNotBlank()) Text(notice, Modifier.padding(horizontal = 8.dp), color = MaterialTheme.colorScheme.primary)
            if (items.isEmpty()) Text("暂无待确认交易", Modifier.padding(8.dp))
            items.forEach { item ->
                ReconciliationContent(item, false, 0L, onFinance ?: onClose, viewModel, scope) {}
                HorizontalDivider()
            }
        }
    }
}
