package unnamed

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/** The second sign-in step's fixed labels (AuthPasswordContent): field labels and the back button's text. */
object AuthComposables {
    val newPasswordLabel: ComposableLambda = composableLambdaInstance(402871427, false, DialogContentLambda(24))
    val confirmPasswordLabel: ComposableLambda = composableLambdaInstance(-950134042, false, DialogContentLambda(25))
    val codeLabel: ComposableLambda = composableLambdaInstance(1893766121, false, DialogContentLambda(26))
    val backButtonContent: ComposableLambda = composableLambdaInstance(-1159202580, false, ActionItemLambda(18))
}
