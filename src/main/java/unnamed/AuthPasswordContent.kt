/*
 * Draws the password and verification step of sign-in as a Compose body that is invoked directly
 * with a composer and a change mask. It builds a scrolling, padded column with a title and a hint.
 * In reset mode it shows a new-password field, a live checklist of password rules and a confirm
 * field. Otherwise it shows a single code field. An optional error line, a submit button and a
 * back button follow. Each callback is cached in the composer's slot table and rebuilt only when
 * the state holders or callbacks it captures change.
 */
@file:OptIn(InternalComposeApi::class)

package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.Composer as UiComposer
import androidx.compose.runtime.MutableState as StateHolder
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.text.input.PasswordVisualTransformation as MaskedTextTransform
import androidx.compose.ui.text.input.VisualTransformation

class AuthPasswordContent(
    val resetMode: Boolean,
    val state: AppUiState.Verification,
    val newPassword: StateHolder<String>,
    val confirmPassword: StateHolder<String>,
    val code: StateHolder<String>,
    val isBusy: Boolean,
    val onSubmit: (String, String) -> Unit,
    val onCodeChange: (String) -> Unit,
    val onBack: () -> Unit,
    val passwordVisible: StateHolder<Boolean>,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val error = state.error
        val composer = p1 as UiComposer
        val changed = p2 as Int
        val plainTransform = VisualTransformation.None
        // Bit 0 of the mask forces execution, and low bits other than 2 mean an input changed. For
        // example, a mask of 2 runs the body only when the composer is not skipping, while a mask
        // of 3 always runs it.
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            // The column fills the screen, scrolls with a remembered scroll state, is padded for
            // the on-screen keyboard, and gets 24 of padding on every side.
            val modifier = paddingAll(
                (
                    Modifier.fillMaxSize().verticalScroll(rememberScrollState(composer))
                ).imePadding(),
                24.0f,
            )
            val measurePolicy = ColumnLayouts.measurePolicy(Arrangement.Top, Alignment.Start, composer, 6)
            val keyHash = composer.compoundKeyHash.hashCode()
            val locals = composer.currentCompositionLocalMap
            val materialized = composer.materialize(modifier)
            val nodeFactory = NodeSetters.factory
            // Column node: create or reuse it, then apply policy, locals, key hash and modifier
            composer.startNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            setNodeValue(composer, measurePolicy, NodeSetters.setMeasurePolicy)
            setNodeValue(composer, locals, NodeSetters.setLocals)
            setNodeValue(composer, keyHash, NodeSetters.setKeyHash)
            setNodeValue(composer, materialized, NodeSetters.setModifier)
            // The title is chosen by resetMode alone: a set-new-password title in reset mode, a
            // two-factor title otherwise.
            text(
                if (resetMode) "设置新的登录密码" else "完成登录双重验证",
                null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0,
                typography(composer).titleLarge,
                composer, 0, 0, 131070,
            )
            // Reset mode explains that the temporary password must be replaced. An "email"
            // challenge asks for the six-digit mailed code. Any other method asks for a TOTP code
            // or an unused recovery code.
            text(
                when {
                    resetMode -> "临时密码不提供业务访问权限。设置新密码后请重新登录。"
                    state.challenge.method == "email" -> "请输入绑定邮箱收到的六位验证码。"
                    else -> "请输入当前 TOTP 验证码，或一个未使用的一次性恢复码。"
                },
                null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142,
            )
            val baseModifier = Modifier
            spacer(height(baseModifier, 16.0f), composer, 6)
            // rememberedValue returns this sentinel when nothing has been stored in the slot yet,
            // so each cached callback below is created on first composition.
            val empty = Composer.Empty
            // Each branch opens a group with its own key so the slot table keeps their remembered
            // callbacks apart when resetMode flips between compositions.
            if (resetMode) {
                composer.startGroup(561580126)
                val newPasswordValue = newPassword.value
                // A visible password uses no transformation; a hidden one is masked.
                val newPasswordTransform = if (passwordVisible.value) plainTransform else MaskedTextTransform()
                val newPasswordModifier = Modifier.fillMaxWidth()
                // The setter is rebuilt when a different state holder is passed in, so typing
                // never writes into a stale holder.
                val newPasswordChanged = composer.changed(newPassword)
                var onNewPasswordChange = composer.rememberedValue()
                if (newPasswordChanged || onNewPasswordChange === empty) {
                    onNewPasswordChange = StateSetter(newPassword, 8)
                    composer.updateRememberedValue(onNewPasswordChange)
                }
                // Only the new-password field gets the visibility toggle. The confirm field passes
                // null in that slot, yet it still follows the same passwordVisible flag.
                val visibilityToggle = rememberComposableLambda<Any>(678824317, VisibilityToggle(passwordVisible, 1), composer)
                textField(
                    newPasswordValue, onNewPasswordChange as (String) -> Unit, newPasswordModifier, false, null,
                    AuthComposables.newPasswordLabel, visibilityToggle, null, newPasswordTransform, null, null, true,
                    0, 0, null, null, composer, 806879616, 12582912, 0, 8240568,
                )
                // The rule rows sit in their own group because their count depends on what
                // PasswordRules.evaluate returns for the current text.
                composer.startGroup(156678749)
                for (requirement in PasswordRules.evaluate(newPassword.value)) {
                    text(
                        "${if (requirement.satisfied) "✓" else "○"} ${requirement.label}",
                        null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0,
                        typography(composer).bodySmall,
                        composer, 0, 0, 131070,
                    )
                }
                composer.end(false)
                val confirmValue = confirmPassword.value
                // The condition is written inverted but gives the same result as the new-password
                // field: masked unless passwordVisible is true.
                val confirmTransform = if (!passwordVisible.value) MaskedTextTransform() else plainTransform
                val confirmModifier = Modifier.fillMaxWidth()
                val confirmChanged = composer.changed(confirmPassword)
                var onConfirmChange = composer.rememberedValue()
                if (confirmChanged || onConfirmChange === empty) {
                    onConfirmChange = StateSetter(confirmPassword, 9)
                    composer.updateRememberedValue(onConfirmChange)
                }
                textField(
                    confirmValue, onConfirmChange as (String) -> Unit, confirmModifier, false, null,
                    AuthComposables.confirmPasswordLabel, null, null, confirmTransform, null, null, true,
                    0, 0, null, null, composer, 1573248, 12582912, 0, 8241080,
                )
                composer.end(false)
            } else {
                composer.startGroup(562565740)
                val codeValue = code.value
                val codeModifier = Modifier.fillMaxWidth()
                val codeChanged = composer.changed(code)
                var onCodeValueChange = composer.rememberedValue()
                if (codeChanged || onCodeValueChange === empty) {
                    onCodeValueChange = StateSetter(code, 10)
                    composer.updateRememberedValue(onCodeValueChange)
                }
                textField(
                    codeValue, onCodeValueChange as (String) -> Unit, codeModifier, false, null,
                    AuthComposables.codeLabel, null, null, null, null, null, true,
                    0, 0, null, null, composer, 1573248, 12582912, 0, 8257464,
                )
                composer.end(false)
            }
            // Both branches open a group under different keys, and the single end below closes
            // whichever one was opened. Removing either start would leave the groups unbalanced.
            if (error.isNotBlank()) {
                composer.startGroup(156702258)
                labeledText(error, "error", null, composer, 48, 4)
            } else {
                composer.startGroup(543229459)
            }
            composer.end(false)
            spacer(height(baseModifier, 16.0f), composer, 6)
            // Submission is blocked while busy. In reset mode the new password must pass every
            // rule and equal the confirmation, so "abc"/"abc" stays disabled if the rules fail.
            // Otherwise the code must contain a non-whitespace character, so "   " stays disabled.
            val enabled = !isBusy && if (resetMode) {
                PasswordRules.isSatisfied(newPassword.value) && newPassword.value == confirmPassword.value
            } else {
                code.value.isNotBlank()
            }
            val submitContent = rememberComposableLambda<Any>(1440689757, SubmitButtonContent(2, resetMode), composer)
            // The non-short-circuit or makes every changed call run, because each call consumes a
            // slot. Skipping one with || would misalign the slots that follow.
            val submitInputsChanged = composer.changedFlag(resetMode) or composer.changed(onSubmit) or
                composer.changed(newPassword) or composer.changed(confirmPassword) or
                composer.changed(onCodeChange) or composer.changed(code)
            var submit = composer.rememberedValue()
            if (submitInputsChanged || submit === empty) {
                // The action captures the mode, both callbacks and all three holders, so it is
                // rebuilt whenever any of them changes.
                val action = SubmitAction(resetMode, onSubmit, onCodeChange, newPassword, confirmPassword, code)
                composer.updateRememberedValue(action)
                submit = action
            }
            primaryButton(submitContent, submit as () -> Unit, null, enabled, null, composer, 6, 20)
            // Back is disabled during a busy request, matching the submit button's busy check.
            textButton(
                onBack, null, !isBusy, null, null, null, AuthComposables.backButtonContent,
                composer, 805306368, 506,
            )
            // Closes the column node opened by startNode; the group calls above must all be
            // matched before this.
            composer.end(true)
        } else {
            // When nothing changed, the previous output of this group is kept as is.
            composer.skipToGroupEnd()
        }
        return Unit
    }
}

/* Composer members as the body names them, in the 1.7.6 API. */

/** Whether the body runs: when its values changed, when forced, or when the composer isn't skipping. */
private fun Composer.shouldExecute(forced: Int, changed: Boolean) = changed || forced != 0 || !skipping

/**
 * Every group this body opens is a replace group, which the end helper below closes with
 * endReplaceGroup.
 */
private fun Composer.startGroup(key: Int) = startReplaceGroup(key)

/**
 * The flag must match what was opened: true for the node from startNode, false for a group from
 * startGroup.
 */
private fun Composer.end(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()

/**
 * Uses the Boolean overload of changed so resetMode is compared as a primitive.
 */
private fun Composer.changedFlag(value: Boolean) = changed(value)
