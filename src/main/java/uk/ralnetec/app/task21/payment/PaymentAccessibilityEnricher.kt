/*
 * Decides whether a payment enrichment from accessibility must be marked uncertain, then hands it
 * on to AndroidPaymentRecognitionHook. enrichAccessibility finds the ticket for the account and
 * source package, loads the draft recognition it points to, and checks the draft against the
 * enrichment: the user profile of its source uid, its provider reference and its direction.
 * hasCloneUncertainty adds a check for the package in other user profiles. The enrichment is
 * copied with the resulting flag, and the hook's outcome is returned. Each call builds a fresh
 * Room-backed store through createRecognitionStore.
 */
package uk.ralnetec.app.task21.payment

import android.content.Context
import android.content.pm.LauncherApps
import android.os.Process
import android.os.UserHandle

import uk.ralnetec.app.task21.NotificationSessionProvider
import uk.ralnetec.app.task21.store.NotificationDatabase
import uk.ralnetec.app.task21.store.RoomPaymentRecognitionStore

import unnamed.PaymentAccessibilityBridge

class PaymentAccessibilityEnricher(
    service: RalnetecPaymentAccessibilityService
) : PaymentAccessibilityBridge {
    private val context: Context = service

    override fun enrichAccessibility(
        accountId: String?,
        enrichment: PaymentEnrichment,
        hint: String
    ): EnrichmentOutcome {
        val store = createRecognitionStore()
        val ticket = store.findTicket(accountId, enrichment.sourcePackage)
        // With no ticket the draft is null, so sameProfile and directionMatches are both false and
        // the enrichment ends up uncertain.
        val draft = ticket?.let { store.recognition(it.accountId, it.recognitionId) }
        // A null uid gives null here, and the "== true" turns that into false.
        val sameProfile = draft?.sourceUid?.let {
            UserHandle.getUserHandleForUid(it.toInt()) == Process.myUserHandle()
        } == true
        val cloneUncertain = hasCloneUncertainty(enrichment.sourcePackage)
        val draftReference = draft?.providerReference.orEmpty()
        val enrichmentReference = enrichment.providerReference.orEmpty()
        // The draft direction must be one of these three names and equal the enum name of the
        // enrichment. For example, "INCOME" matches INCOME, and a null draft never matches.
        val directionMatches = draft?.direction in listOf("INCOME", "EXPENSE", "REFUND") &&
            draft?.direction == enrichment.direction?.name
        // A blank draft reference never matches, even when the enrichment reference is also empty.
        val referenceMatches = draftReference.isNotBlank() && enrichmentReference == draftReference
        // Another profile or a cloned install only stays certain when both reference and direction agree.
        val profileUncertain = !sameProfile || cloneUncertain
        // Because && binds tighter than ||, sourceInstanceUncertain alone forces the flag. In the
        // same profile with no clone, only that input can set it.
        val metadataRequiresUncertain = enrichment.sourceInstanceUncertain ||
            profileUncertain && !referenceMatches ||
            profileUncertain && !directionMatches
        return AndroidPaymentRecognitionHook.get(context)
            .onAccessibilityEnrichment(
                accountId,
                enrichment.copy(metadataRequiresUncertain = metadataRequiresUncertain),
                hint
            )
    }

    // WeChat is always treated as possibly cloned; otherwise look for the package in other user profiles.
    private fun hasCloneUncertainty(packageName: String): Boolean {
        if (packageName == "com.tencent.mm") return true
        // Any exception, or a missing LauncherApps service, counts as uncertain.
        return runCatching {
            val launcherApps = context.getSystemService(LauncherApps::class.java)
                ?: return true
            val profiles = launcherApps.profiles
            // An empty profile list means no clone was found.
            profiles.isNotEmpty() && profiles.any {
                it != Process.myUserHandle() &&
                    launcherApps.getActivityList(packageName, it).isNotEmpty()
            }
        }.getOrDefault(true)
    }

    /**
     * Null when there is no current account or when it is inactive.
     */
    override fun currentAccountId(): String? =
        NotificationSessionProvider(context).currentAccount()
            ?.takeIf { it.isActive }
            ?.accountId

    override fun createRecognitionStore(): RoomPaymentRecognitionStore =
        RoomPaymentRecognitionStore(NotificationDatabase.get(context))
}
