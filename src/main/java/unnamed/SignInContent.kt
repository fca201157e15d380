package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

val AppShape = RoundedCornerShape(12.dp)

/** A password for a new account passes [PasswordRules]: at least 8 characters, with a letter and a digit. */
fun isValidPassword(password: String): Boolean = PasswordRules.isSatisfied(password)

/**
 * The app's filled button, in the shape every compiled caller uses: content, onClick, modifier,
 * enabled and the button colors (the callers leave them null, which means the theme's).
 */
@Composable
fun PrimaryButton(
    content: @Composable () -> Unit,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: ButtonColors? = null,
) {
    Button(onClick = onClick, modifier = modifier, enabled = enabled, shape = AppShape, colors = colors ?: ButtonDefaults.buttonColors()) { content() }
}

@Composable
fun SectionCard(modifier: Modifier, title: String?, content: @Composable () -> Unit) {
    Card(modifier = modifier, shape = AppShape) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            title?.let { Text(it, style = MaterialTheme.typography.titleMedium) }
            content()
        }
    }
}

/** A start that failed: the message and a retry of the session check. */
@Composable
fun StartupErrorContent(state: AppUiState.Error, viewModel: AppViewModel) {
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(state.message.ifBlank { "启动失败" })
        Button(onClick = viewModel::refreshSession) { Text("重试") }
    }
}
