/*
 * Renders one reconciliation row for a TransactionItem as a Compose column: a status label, an
 * amount line, time and merchant, evidence and sync notices, then action buttons. Every displayed
 * value is recomputed from the item's flags and fields on each recomposition. Edit state lives in
 * the ReconciliationViewModel (editingId, amountInput, merchantInput, pendingActionId,
 * pendingAction), and the row switches to an edit form when editingId equals d.id. Suspending
 * view-model actions and onStopVerification run in the caller's scope from click handlers, while
 * onConfirm hands control back to the caller.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uk.ralnetec.app.task21.FinanceDirection

@Composable
fun ReconciliationContent(
  d: TransactionItem,
  verifying: Boolean,
  countdownMillis: Long,
  onConfirm: () -> Unit,
  viewModel: ReconciliationViewModel,
  scope: CoroutineScope,
  onStopVerification: suspend (TransactionItem) -> Unit
) {
  Column(
    modifier = Modifier.padding(16.dp),
    verticalArrangement = Arrangement.spacedBy(4.dp)
  ) {
    // Order sets precedence: a conflict outranks pending local evidence, which outranks sync
    // state. The final else is reached only with a non-blank identity and an amount that needs a check.
    val statusText = when {
      d.evidenceConflict -> "金额或方向待核对"
      d.localEvidencePending -> "本机已识别 · 待同步"
      // A non-blank identity reaches this branch only when needsAmountCheck is false, and the
      // first two inner cases catch it, so every later inner case applies only to a blank
      // identity.
      d.canonicalIdentity.isBlank() || !d.needsAmountCheck -> when {
        d.canonicalIdentity.isNotBlank() && d.direction == FinanceDirection.UNKNOWN -> "方向待核实"
        d.canonicalIdentity.isNotBlank() -> "云端待确认"
        d.syncState == SyncState.SYNCED -> "已记录到财务"
        d.syncState == SyncState.UNRESOLVED_REMOTE -> "云端关联待核对"
        d.ocrSuggested -> "OCR 建议金额待核对"
        // With a blank identity, sync state and the OCR flag are tested before needsAmountCheck.
        // For example, a SYNCED item that needs an amount check still shows the recorded label.
        d.direction != FinanceDirection.UNKNOWN || d.needsAmountCheck -> when {
          d.needsAmountCheck -> "金额待核实"
          d.syncState == SyncState.LOCAL_ONLY -> "仅本机待核对"
          d.authority == Authority.SERVER -> "等待在财务中确认"
          // Processing states are matched as literal strings, so any other state value falls
          // through to the generic waiting label.
          d.state == "ENRICHMENT_EXPIRED" -> "金额待核实"
          d.state == "ENRICHMENT_VERIFIED" -> "已核实金额"
          d.state == "VERIFICATION_FAILED" -> "核实失败"
          else -> "等待确认记账"
        }
        else -> "方向待核实"
      }
      else -> "金额待核实"
    }
    Row(verticalAlignment = Alignment.CenterVertically) {
      Text(d.appLabel, modifier = Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
      Text(
        statusText,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.labelMedium
      )
    }

    val amountText = when {
      d.moneyUnitReview -> {
        val observedAmount = d.observedAmountDecimal
        if (observedAmount == null) {
          "原币金额单位待核实，请重新填写"
        } else {
          "候选金额 ${observedAmount} · 币种与单位待确认"
        }
      }
      else -> {
        // A positive server amount wins. Otherwise a positive local amount is used, but only when
        // there is no conflict. For example, amountMinor 0 with localAmountMinor 1250 shows 1250;
        // the same item with a conflict gets null and falls through to the observed-amount text.
        val amountMinorValue = d.amountMinor?.takeIf { it > 0L }
          ?: if (d.evidenceConflict) null else d.localAmountMinor?.takeIf { it > 0L }
        if (amountMinorValue != null) {
          val directionLabel =
            when (if (d.direction == FinanceDirection.UNKNOWN && !d.evidenceConflict) d.localDirection else d.direction) {
              FinanceDirection.EXPENSE -> "支出"
              FinanceDirection.INCOME -> "收入"
              FinanceDirection.REFUND -> "退款"
              else -> ""
            }
          // The currency follows the same source as the amount: the server currency when
          // amountMinor is positive, otherwise the local currency.
          val currencyValue = if ((d.amountMinor ?: 0L) > 0L) d.currency else d.localCurrency
          "$directionLabel ${CurrencyAmounts.formatAmount(currencyValue, amountMinorValue)}".trim() +
            if (d.currencyReviewRequired) " · 默认币种待核实" else ""
        } else {
          val observedAmount = d.observedAmountDecimal
          if (observedAmount == null) {
            "暂未识别到金额"
          } else {
            "候选金额 ${observedAmount} · 币种与单位待确认"
          }
        }
      }
    }
    Text(amountText, style = MaterialTheme.typography.titleMedium)

    val timeText =
      if (d.occurredAtMs > 0) {
        // The pattern has no year and uses the default time zone. An occurredAtMs of zero or below
        // shows the placeholder instead.
        SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA).format(Date(d.occurredAtMs))
      } else {
        "时间待核对"
      }
    Text(
      timeText + " · " +
        d.merchant.ifBlank { "未识别商户" } +
        if (d.hasEdits) " · 已人工修正" else "",
      color = MaterialTheme.colorScheme.onSurfaceVariant,
      style = MaterialTheme.typography.bodySmall
    )

    if (d.canonicalIdentity.isNotBlank()) {
      Text(
        "核实标识：${d.canonicalIdentity}",
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall
      )
    }

    if (d.ocrSuggested) {
      Text(
        "OCR 金额仅供参考，请对照这笔付款或收款页面核实后手动确认；不会自动记账。",
        color = MaterialTheme.colorScheme.error,
        style = MaterialTheme.typography.bodySmall
      )
    }

    when {
      // During a conflict the amount line hides the local figure, so it is repeated here. The
      // local amount is not filtered for positivity here, and a null amount appends nothing.
      d.evidenceConflict -> {
        val localAmount = d.localAmountMinor?.let {
          " 本机金额 ${CurrencyAmounts.formatAmount(d.localCurrency, it)}"
        } ?: ""
        Text(
          "本机与云端金额或方向不一致，请核对后编辑确认。$localAmount",
          color = MaterialTheme.colorScheme.error,
          style = MaterialTheme.typography.bodySmall
        )
      }
      d.localEvidencePending -> {
        Text("本机已识别，等待同步；云端尚未确认。", style = MaterialTheme.typography.bodySmall)
      }
    }

    if (verifying) {
      // Integer division truncates, so 2999 ms shows 2 seconds. A negative countdown is clamped to
      // 0 in the text.
      val seconds = countdownMillis / 1_000
      Text(
        "核实中：请打开「${d.appLabel}」中这笔转账、付款或收款页面并停留（剩余 ${if (seconds < 0) 0 else seconds} 秒）",
        color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.bodySmall
      )
    }
    // An active ticket while not verifying is treated as an expired verification window.
    if (d.ticketActive && !verifying) {
      Text("核实窗口已到期，可重新开始核实。", style = MaterialTheme.typography.bodySmall)
    }
    if (d.authority == Authority.NEEDS_AMOUNT && !verifying) {
      Text(
        "请停留在这笔交易的付款或收款页面；聊天中有多笔收款时不会选择其中一笔记账。",
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall
      )
    }
    // The outer else runs only with a non-blank identity and pending local evidence, and its text
    // matches the LOCAL_ONLY case. Sync states not listed give null, so no notice is drawn.
    val richNotice = when {
      d.canonicalIdentity.isBlank() || !d.localEvidencePending -> when {
        d.canonicalIdentity.isNotBlank() -> "待核实 · 已同步至云端"
        d.syncState == SyncState.SYNCED -> {
          // The transaction id is cut to 18 characters, and the ellipsis is added even when the id
          // is shorter.
          val txnSuffix = if (d.financeTransactionId.isNotBlank()) {
            "（流水 ${d.financeTransactionId.take(18)}…）"
          } else {
            ""
          }
          "已入账 · 已同步至云端$txnSuffix"
        }
        d.syncState == SyncState.PENDING_SYNC -> "已保存至本机，等待同步"
        d.syncState == SyncState.SYNC_FAILED -> "同步失败，等待重试（已安全保留在本机）"
        // The server notice is wrapped in parentheses only when it is non-blank.
        d.syncState == SyncState.SYNC_REJECTED -> "云端拒绝这笔记账${d.notice.takeIf(String::isNotBlank)?.let { "（$it）" } ?: ""}，同步失败，等待重试"
        d.syncState == SyncState.UNRESOLVED_REMOTE -> "待核实 · 已保存至本机，等待与云端对账"
        d.syncState == SyncState.LOCAL_ONLY -> "待核实 · 已保存至本机，等待同步"
        else -> null
      }
      else -> "待核实 · 已保存至本机，等待同步"
    }
    richNotice?.let {
      Text(
        it,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall
      )
    }
    // This caution appears only for unedited items that also exist locally.
    if (!d.hasEdits && !d.remoteOnly) {
      Text(
        "页面引用、币种或状态无法逐项核对时，请重新核实或手工确认；不会根据相似字符关联交易。",
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall
      )
    }
    if (d.remoteOnly) {
      Text(
        "这笔云端待核实交易在本机没有对应识别记录，请在财务页处理。",
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall
      )
      Button(onClick = onConfirm) { Text("去财务页处理") }
    } else if (viewModel.editingId.value == d.id) {
      OutlinedTextField(
        value = viewModel.amountInput.value,
        onValueChange = { viewModel.amountInput.value = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("金额 ${viewModel.selectedCurrency()}") },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
        singleLine = true
      )
      // The currency label shows a placeholder when the selected currency is blank.
      val editCurrency = viewModel.selectedCurrency()
      Text("原币币种：" + editCurrency.ifBlank { "待核实" })
      // Offer the known currencies when the item's own currency is not one of them
      if (!CurrencyAmounts.knownCurrencies.containsKey(d.currency)) {
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
          for (code in CurrencyAmounts.knownCurrencies.keys) {
            TextButton(onClick = { viewModel.selectCurrency(code) }) { Text(code) }
          }
        }
      }
      Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The selected direction is compared as a plain string, not as a FinanceDirection, so
        // these literals must match what setDirection stores.
        DirectionChip("支出", viewModel.selectedDirection() == "EXPENSE", { viewModel.setDirection("EXPENSE") })
        DirectionChip("收入", viewModel.selectedDirection() == "INCOME", { viewModel.setDirection("INCOME") })
        DirectionChip("退款", viewModel.selectedDirection() == "REFUND", { viewModel.setDirection("REFUND") })
      }
      OutlinedTextField(
        value = viewModel.merchantInput.value,
        onValueChange = { viewModel.merchantInput.value = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("商户") },
        singleLine = true
      )
      Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // saveEdit suspends and is launched in the caller's scope, while cancelEdit runs
        // synchronously on click.
        Button(onClick = { scope.launch { viewModel.saveEdit(d) } }) { Text("保存") }
        TextButton(onClick = { viewModel.cancelEdit() }) { Text("取消") }
      }
    } else {
      Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Branch order is the precedence: OCR or conflicting values must be edited first; items
        // whose amount needs a check or whose direction is unknown go to verification; device
        // authority confirms locally; anything else is confirmed in finance.
        if (d.ocrSuggested || d.evidenceConflict) {
          // This handler is not launched in the scope, unlike the suspending actions in the other
          // branches.
          Button(onClick = { viewModel.startEdit(d) }) { Text("编辑确认") }
        } else if (d.needsAmountCheck || d.direction == FinanceDirection.UNKNOWN) {
          Button(onClick = { scope.launch { viewModel.startVerification(d) } }) {
            Text(if (verifying) "重新开始核实" else "开始核实")
          }
        } else if (d.authority == Authority.DEVICE) {
          Button(onClick = { scope.launch { viewModel.confirmLocal(d) } }) { Text("确认记账") }
        } else {
          Button(onClick = onConfirm) { Text("在财务中确认") }
        }
        // The plain edit button is always offered next to the primary action, even when the
        // primary action is itself an edit.
        TextButton(onClick = { viewModel.startEdit(d) }) { Text("编辑") }
        if (verifying) {
          // The stop button appears only while verifying, and the callback receives this row's
          // item.
          TextButton(onClick = { scope.launch { onStopVerification(d) } }) { Text("停止核实") }
        }
      }
      // The busy state applies only when the pending action targets this row and is "ignore". The
      // button is then disabled, which blocks repeat taps while the ignore runs.
      val ignoring = viewModel.pendingActionId.value == d.id && viewModel.pendingAction.value == "ignore"
      TextButton(
        onClick = { scope.launch { viewModel.ignore(d) } },
        enabled = !ignoring
      ) {
        Text(if (ignoring) "正在忽略…" else "忽略")
      }
    }
  }
}
