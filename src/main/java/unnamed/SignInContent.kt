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

/** A password for a new account: at least 8 characters, with a letter and a digit. */
fun isValidPassword(password: String): Boolean =
    password.length >= 8 && password.any { it.isLetter() } && password.any { it.isDigit() }

/**
 * The app's filled button, in the shape every compiled caller uses: content, onClick, modifier,
 * enabled and the button colors (the callers leave them null, which means the theme's).
 */
@Composable
fun PrimaryButton(
    content: @Composable () -> Unit,
    onClick: () -> Unit,
    modifier: Modifier = Modifier.fillMaxWidth(),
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

@Composable
private fun PasswordField(label: String, value: MutableState<String>, visible: MutableState<Boolean>?) {
    OutlinedTextField(
        value = value.value,
        onValueChange = { value.value = it },
        label = { Text(label) },
        singleLine = true,
        visualTransformation = if (visible?.value == true) VisualTransformation.None else PasswordVisualTransformation(),
        trailingIcon = visible?.let { { TextButton(onClick = { it.value = !it.value }) { Text(if (it.value) "隐藏" else "显示") } } },
        modifier = Modifier.fillMaxWidth(),
    )
}

/**
 * The sign-in form: email, password, the terms, and the two actions. Register needs the terms
 * accepted and is offered only while [allowRegister].
 */
@Composable
fun LoginScreenContent(
    initialEmail: String,
    uriHandler: UriHandler,
    onRegister: (String, String, Boolean) -> Unit,
    onLogin: (String, String) -> Unit,
    canSubmit: Boolean,
    allowRegister: Boolean,
    termsAccepted: MutableState<Boolean>,
    email: MutableState<String>,
    password: MutableState<String>,
    visible: MutableState<Boolean>,
    showTerms: MutableState<Boolean>,
) {
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text("登录", style = MaterialTheme.typography.headlineMedium)
        OutlinedTextField(
            value = email.value,
            onValueChange = { email.value = it },
            label = { Text("邮箱") },
            placeholder = initialEmail.takeIf { it.isNotBlank() }?.let { { Text(it) } },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        PasswordField("密码", password, visible)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(checked = termsAccepted.value, onCheckedChange = { termsAccepted.value = it })
            Text("我已阅读并同意")
            TextButton(onClick = { showTerms.value = true }) { Text("服务条款") }
        }
        PrimaryButton({ Text("登录") }, { onLogin(email.value.trim(), password.value) }, enabled = canSubmit)
        if (allowRegister) {
            TextButton(
                onClick = { onRegister(email.value.trim(), password.value, termsAccepted.value) },
                enabled = canSubmit && termsAccepted.value,
                modifier = Modifier.fillMaxWidth(),
            ) { Text("注册新账户") }
        }
    }
    if (showTerms.value) {
        val termsUrl = SessionRegistry.baseUrl()?.let { "$it/terms" }
        AlertDialog(
            onDismissRequest = { showTerms.value = false },
            title = { Text("服务条款") },
            text = { Text(if (termsUrl != null) "服务条款在浏览器中打开。" else "未设置服务器地址，无法打开服务条款。") },
            confirmButton = {
                TextButton(onClick = {
                    showTerms.value = false
                    termsUrl?.let(uriHandler::openUri)
                }) { Text(if (termsUrl != null) "打开" else "关闭") }
            },
        )
    }
}

/** The second step: a code, or for a temporary password the email and a new password. */
@Composable
fun VerificationFormContent(
    temporaryPassword: Boolean,
    state: AppUiState.Verification,
    code: MutableState<String>,
    password: MutableState<String>,
    email: MutableState<String>,
    inFlight: Boolean,
    onCompleteTemporaryPassword: (String, String) -> Unit,
    onVerify: (String) -> Unit,
    onCancel: () -> Unit,
    passwordVisible: MutableState<Boolean>,
) {
    Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        if (temporaryPassword) {
            Text("设置新密码", style = MaterialTheme.typography.headlineMedium)
            OutlinedTextField(email.value, { email.value = it }, label = { Text("邮箱") }, singleLine = true, modifier = Modifier.fillMaxWidth())
            PasswordField("新密码", password, passwordVisible)
            PrimaryButton({ Text("确认") }, { onCompleteTemporaryPassword(email.value.trim(), password.value) }, enabled = !inFlight && isValidPassword(password.value))
        } else {
            Text("输入验证码", style = MaterialTheme.typography.headlineMedium)
            OutlinedTextField(code.value, { code.value = it.trim() }, label = { Text("验证码") }, singleLine = true, modifier = Modifier.fillMaxWidth())
            PrimaryButton({ Text("验证") }, { onVerify(code.value) }, enabled = !inFlight && code.value.isNotEmpty())
        }
        TextButton(onClick = onCancel, enabled = !inFlight) { Text("返回登录") }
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
