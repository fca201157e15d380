package unnamed

/** One rule of [PasswordRules] checked against a password. */
class PasswordRuleResult(@JvmField val label: String, @JvmField val satisfied: Boolean)

/** The rules a new password must pass: at least 8 characters, with a letter and a digit. */
object PasswordRules {
    private val rules = linkedMapOf<String, (String) -> Boolean>(
        "至少 8 个字符" to { it.length >= 8 },
        "包含字母" to { password -> password.any { it.isLetter() } },
        "包含数字" to { password -> password.any { it.isDigit() } },
    )

    @JvmField
    val REQUIREMENTS: Set<String> = rules.keys

    /** Each rule with whether [password] passes it, in the order the form lists them. */
    @JvmStatic
    fun evaluate(password: String): List<PasswordRuleResult> = rules.map { (label, rule) -> PasswordRuleResult(label, rule(password)) }

    @JvmStatic
    fun isSatisfied(password: String): Boolean = evaluate(password).all { it.satisfied }
}
