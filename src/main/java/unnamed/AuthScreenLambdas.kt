package unnamed

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/** The sign-in form's fixed labels (AuthScreenContent): field labels and the link buttons' text. */
object AuthScreenLambdas {
    @JvmField val ACCOUNT_FIELD_LABEL: ComposableLambda = composableLambdaInstance(-1734130658, false, DialogContentLambda(22))
    @JvmField val PASSWORD_FIELD_LABEL: ComposableLambda = composableLambdaInstance(-1520497283, false, DialogContentLambda(23))
    @JvmField val TERMS_BUTTON: ComposableLambda = composableLambdaInstance(1284155310, false, ActionItemLambda(14))
    @JvmField val PRIVACY_BUTTON: ComposableLambda = composableLambdaInstance(1620474629, false, ActionItemLambda(15))
    @JvmField val SECURITY_BUTTON: ComposableLambda = composableLambdaInstance(-1823095970, false, ActionItemLambda(16))
    @JvmField val LOGIN_HELP_BUTTON: ComposableLambda = composableLambdaInstance(-437213539, false, ActionItemLambda(17))
}
