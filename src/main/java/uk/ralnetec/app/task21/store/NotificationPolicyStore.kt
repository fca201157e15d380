/*
 * Reads and writes per-account notification policy through an EventRepository, and derives a
 * lookup key for captured notifications. Most reads and writes turn repository failures into an
 * empty list, false or an empty string, but the per-app enabled check lets failures propagate.
 */
package uk.ralnetec.app.task21.store

import android.content.Context

import unnamed.EventRepository
import unnamed.NotificationCaptureInput
import unnamed.NotificationPolicyProvider

class NotificationPolicyStore(private val context: Context) : NotificationPolicyProvider {
    /**
     * Each access wraps NotificationDatabase.get(context) in a new EventRepository, so nothing is
     * cached between calls.
     */
    val database: EventRepository
        get() = EventRepository(NotificationDatabase.get(context))

    override fun loadEntries(accountId: String, policyKind: String): List<String> {
        // Any failure from the repository yields an empty list, so callers cannot tell an error
        // from an absent policy.
        return runCatching { database.policyEntries(accountId, policyKind) }.getOrDefault(emptyList())
    }

    override fun upsertRecord(accountId: String, policyKind: String, value: String?, policyDigest: String): Boolean {
        // A thrown failure reports false, the same as an upsert the repository rejects.
        return runCatching { database.upsertPolicy(accountId, policyKind, value, policyDigest) }.getOrElse { false }
    }

    // Apps without a stored policy count as enabled.
    override fun isAppEnabled(accountId: String, packageName: String): Boolean {
        // Any stored enabled value other than 0 counts as enabled, because the right side is
        // always 0.
        return database.appPolicies(accountId).firstOrNull { it.sourcePackage == packageName }?.enabled != 0.takeUnless { false }
    }

    override fun findValue(accountId: String, policyKind: String): String {
        // An empty string stands for both a missing value and a failed read.
        return runCatching { database.policyValue(accountId, policyKind) }.getOrDefault("")
    }

    companion object {
        /**
         * The first non-blank field wins, in the order media fingerprint, identity override,
         * notification key; with all three blank, package "p", id 42 and tag "t" give "p|42|t".
         */
        fun buildLookupKey(t: NotificationCaptureInput): String {
            return when {
                t.mediaFingerprint.isNotBlank() -> t.mediaFingerprint
                t.identityOverride.isNotBlank() -> t.identityOverride
                t.notificationKey.isNotBlank() -> t.notificationKey
                else -> "${t.sourcePackage}|${t.notificationId}|${t.tag}"
            }
        }
    }
}
