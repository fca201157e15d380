package unnamed

/** ScopedTaskLambda's type 0: sign-in with the email and password of the form. */
fun PrimarySessionTask(manager: SessionManager, email: String, password: String, @Suppress("UNUSED_PARAMETER") completion: Any?): suspend () -> Unit =
    { manager.signIn(email, password) }

/** ScopedTaskLambda's other type: a temporary password replaced by the new one of the form (typed twice, the same). */
fun SecondarySessionTask(manager: SessionManager, password: String, @Suppress("UNUSED_PARAMETER") confirmation: String, @Suppress("UNUSED_PARAMETER") completion: Any?): suspend () -> Unit =
    { manager.completeTemporaryPassword(password) }
