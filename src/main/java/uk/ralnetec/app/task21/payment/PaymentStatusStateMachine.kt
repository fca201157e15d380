/*
 * Decides whether a payment notification may move from its current status to a target status and,
 * if so, builds the new key and the user-facing payload for that status. transition first refuses
 * repeats and terminal states, then checks a fixed table of allowed moves, and only after that
 * stamps the key with the clock and picks a notification id. Every refusal comes back as an
 * IgnoredRecord holding the unchanged current key and a reason code, so callers can tell the three
 * refusals apart. The id is taken from the current key when there is one, so later statuses of a
 * source key reuse its first id.
 */
package uk.ralnetec.app.task21.payment

import unnamed.IgnoredRecord
import unnamed.NotificationKey
import unnamed.NotificationPair
import unnamed.NotificationPayload
import unnamed.PaymentStatus2
import unnamed.TransitionResult

class PaymentStatusStateMachine {
    /**
     * Read once per accepted transition; the new key's timestamp comes only from here.
     */
    val clock: () -> Long = { System.currentTimeMillis() }

    /**
     * current is null for a source key seen for the first time; the display, merchant and action
     * strings only shape the payload, so their blank defaults are accepted.
     */
    fun transition(
        current: NotificationKey?,
        target: PaymentStatus2,
        sourceKey: String,
        sourceAppName: String,
        displayAmount: String = "",
        merchantName: String = "",
        actionTarget: String = ""
    ): TransitionResult {
        // A repeat is refused before the terminal check, so IGNORED to IGNORED reports
        // state_unchanged rather than terminal_state.
        if (current != null && current.status == target) {
            return IgnoredRecord(current, "state_unchanged")
        }
        // Once a key reaches any of these four statuses nothing more is accepted, not even
        // FINANCE_CORRECTED.
        if (current != null && current.status in setOf(
                PaymentStatus2.FINANCE_MANUALLY_CONFIRMED,
                PaymentStatus2.FINANCE_CORRECTED,
                PaymentStatus2.DUPLICATE_IGNORED,
                PaymentStatus2.IGNORED
            )
        ) {
            return IgnoredRecord(current, "terminal_state")
        }
        // With no current key every target is allowed, terminal ones included; otherwise the
        // target must be in the set for the current status, e.g. WAITING_FOR_ENRICHMENT may go to
        // ENRICHMENT_VERIFIED but not straight to FINANCE_RECORDED.
        val allowed = when (current?.status) {
            null -> true
            PaymentStatus2.PUSH_RECEIVED -> target in setOf(
                PaymentStatus2.WAITING_FOR_ENRICHMENT,
                PaymentStatus2.FINANCE_RECORDED,
                PaymentStatus2.FINANCE_PENDING_CONFIRMATION,
                PaymentStatus2.FINANCE_MANUALLY_CONFIRMED,
                PaymentStatus2.DUPLICATE_IGNORED,
                PaymentStatus2.IGNORED,
                PaymentStatus2.VERIFICATION_FAILED
            )
            PaymentStatus2.PAYMENT_DETAILS_INCOMPLETE -> target in setOf(
                PaymentStatus2.WAITING_FOR_ENRICHMENT,
                PaymentStatus2.ENRICHMENT_EXPIRED,
                PaymentStatus2.IGNORED,
                PaymentStatus2.VERIFICATION_FAILED
            )
            PaymentStatus2.WAITING_FOR_ENRICHMENT -> target in setOf(
                PaymentStatus2.ENRICHMENT_VERIFIED,
                PaymentStatus2.ENRICHMENT_EXPIRED,
                PaymentStatus2.VERIFICATION_FAILED
            )
            PaymentStatus2.ENRICHMENT_VERIFIED -> target in setOf(
                PaymentStatus2.FINANCE_RECORDED,
                PaymentStatus2.FINANCE_PENDING_CONFIRMATION,
                PaymentStatus2.FINANCE_MANUALLY_CONFIRMED,
                PaymentStatus2.DUPLICATE_IGNORED,
                PaymentStatus2.IGNORED,
                PaymentStatus2.VERIFICATION_FAILED
            )
            PaymentStatus2.ENRICHMENT_EXPIRED -> target in setOf(
                PaymentStatus2.WAITING_FOR_ENRICHMENT,
                PaymentStatus2.ENRICHMENT_VERIFIED,
                PaymentStatus2.VERIFICATION_FAILED,
                PaymentStatus2.IGNORED
            )
            PaymentStatus2.FINANCE_PENDING_CONFIRMATION -> target in setOf(
                PaymentStatus2.FINANCE_RECORDED,
                PaymentStatus2.FINANCE_MANUALLY_CONFIRMED,
                PaymentStatus2.IGNORED,
                PaymentStatus2.DUPLICATE_IGNORED
            )
            // A recorded entry can only be corrected, and since FINANCE_CORRECTED is terminal a
            // key gets at most one correction.
            PaymentStatus2.FINANCE_RECORDED -> target == PaymentStatus2.FINANCE_CORRECTED
            PaymentStatus2.VERIFICATION_FAILED -> target in setOf(
                PaymentStatus2.WAITING_FOR_ENRICHMENT,
                PaymentStatus2.ENRICHMENT_VERIFIED,
                PaymentStatus2.IGNORED
            )
            else -> false
        }
        // Example: PUSH_RECEIVED to FINANCE_CORRECTED is not in its set, so it stops here with
        // illegal_transition and no timestamp or id is produced.
        if (!allowed) {
            return IgnoredRecord(current, "illegal_transition")
        }
        val now = clock()
        // The mask keeps 28 bits, the modulo folds them into 0..99999 and the offset shifts that
        // to 2300..102299; a masked hash of 123456789 gives 56789 + 2300 = 59089. Different source
        // keys can land on the same id.
        val id = current?.notificationId ?: run {
            // FNV-1a hash of the source key, mapped to a stable notification id
            val hash = sourceKey.fold(0x811c9dc5.toInt()) { h, c -> (h xor c.code) * 16777619 }
            (hash and 0x0FFFFFFF) % 100000 + 2300
        }
        // A blank app name is swapped for a generic phrase so the message text never shows an
        // empty name.
        val sourceName = sourceAppName.ifBlank { "该应用" }
        return NotificationPair(
            NotificationKey(sourceKey, target, now, id),
            when (target) {
                // Each status maps to exactly one payload; the wording that names the merchant is
                // used only when merchantName is not blank.
                PaymentStatus2.PUSH_RECEIVED -> NotificationPayload(id, PRIORITY_HIGH, sourceKey, "Aeris · 已识别交易", if (merchantName.isBlank()) "$sourceName：已识别金额 $displayAmount" else "$sourceName：识别到$merchantName $displayAmount", null)
                // This status and ENRICHMENT_EXPIRED use the payload form with no priority but
                // with the action target and a trailing flag, which is false here and true there.
                PaymentStatus2.PAYMENT_DETAILS_INCOMPLETE -> NotificationPayload(id, sourceKey, "Aeris · 发现疑似交易", "暂未识别到金额。请在 90 秒内打开「$sourceName」查看这笔交易，Ledgerly 将尝试自动核实金额。", actionTarget, false)
                // Low priority; a non-blank displayAmount means the amount is known and only the
                // income or expense direction is pending, otherwise the text asks the user to open
                // the source app within 90 seconds.
                PaymentStatus2.WAITING_FOR_ENRICHMENT -> NotificationPayload(
                    id,
                    PRIORITY_LOW,
                    sourceKey,
                    if (displayAmount.isNotBlank()) "Aeris · 等待核实收支方向" else "Aeris · 等待核实金额",
                    if (displayAmount.isNotBlank()) "$sourceName：已识别 $displayAmount，收支方向尚未明确。"
                    else "请在 90 秒内打开「$sourceName」对应交易页面，Aeris 将尝试自动核实金额。",
                    actionTarget
                )
                PaymentStatus2.ENRICHMENT_VERIFIED -> NotificationPayload(id, PRIORITY_HIGH, sourceKey, "Aeris · 金额核实成功", "$sourceName：已识别金额 $displayAmount", null)
                PaymentStatus2.ENRICHMENT_EXPIRED -> NotificationPayload(id, sourceKey, "Aeris · 交易金额尚未核实", "未能识别这笔交易的金额。请打开 Ledgerly，点击「核实交易金额」，然后打开「$sourceName」对应交易页面。", actionTarget, true)
                PaymentStatus2.FINANCE_PENDING_CONFIRMATION -> NotificationPayload(id, PRIORITY_HIGH, sourceKey, "Aeris · 等待确认记账", "$sourceName：识别到 $displayAmount，等待确认记账", null)
                PaymentStatus2.FINANCE_RECORDED -> NotificationPayload(id, PRIORITY_HIGH, sourceKey, "Aeris · 已记录到财务", if (merchantName.isBlank()) "$sourceName：$displayAmount 已记录到财务" else "$sourceName：$merchantName $displayAmount 已记录到财务", null)
                PaymentStatus2.FINANCE_MANUALLY_CONFIRMED -> NotificationPayload(id, PRIORITY_HIGH, sourceKey, "Aeris · 已确认记账", "$sourceName：$displayAmount 已按你的确认记录", null)
                PaymentStatus2.FINANCE_CORRECTED -> NotificationPayload(id, PRIORITY_HIGH, sourceKey, "Aeris · 已更新财务记录", "$sourceName：$displayAmount 已按你的修改更新", null)
                PaymentStatus2.DUPLICATE_IGNORED -> NotificationPayload(id, PRIORITY_HIGH, sourceKey, "Aeris · 已识别为重复", "这笔交易已经记录过，未重复记账。", null)
                PaymentStatus2.IGNORED -> NotificationPayload(id, PRIORITY_HIGH, sourceKey, "Aeris · 已忽略", "该提醒未计入财务。", null)
                // The only status given the lowest priority, and it carries no action target.
                PaymentStatus2.VERIFICATION_FAILED -> NotificationPayload(id, PRIORITY_MIN, sourceKey, "Aeris · 暂未找到可靠的交易金额", "请打开同一笔交易的付款或收款页面后重试；聊天中的多笔金额不会自动记账。", null)
            }
        )
    }

    /**
     * HIGH is used for most statuses, LOW only for WAITING_FOR_ENRICHMENT and MIN only for
     * VERIFICATION_FAILED.
     */
    private companion object {
        const val PRIORITY_HIGH = 48

        const val PRIORITY_LOW = 32

        const val PRIORITY_MIN = 16
    }
}
