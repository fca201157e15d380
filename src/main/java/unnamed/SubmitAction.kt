package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * A sign-in form's submit. Kind 2 (AuthScreenContent): registers with the e-mail, password and
 * the terms ticked, or signs in. The second step (AuthPasswordContent): sets the new password in
 * place of a temporary one, or sends the code.
 */
class SubmitAction private constructor(private val submit: () -> Unit) : () -> Unit {
    constructor(
        register: (String, String, Boolean) -> Unit,
        login: (String, String) -> Unit,
        registerMode: MutableState<Boolean>,
        email: MutableState<String>,
        password: MutableState<String>,
        termsAccepted: State<Boolean>,
        kind: Int,
    ) : this({
        if (registerMode.value) register(email.value.trim(), password.value, termsAccepted.value)
        else login(email.value.trim(), password.value)
    })

    constructor(
        resetMode: Boolean,
        completeNewPassword: (String, String) -> Unit,
        verify: (String) -> Unit,
        newPassword: MutableState<String>,
        confirmPassword: MutableState<String>,
        code: MutableState<String>,
    ) : this({
        if (resetMode) completeNewPassword(newPassword.value, confirmPassword.value) else verify(code.value.trim())
    })

    override fun invoke() = submit()
}
