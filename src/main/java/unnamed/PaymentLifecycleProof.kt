/*
 * Hashed description of one payment event and rules for matching two of them. A blank field counts
 * as unknown and never conflicts. Amount, direction and channel decide compatibility, while
 * message and reference hashes are checked separately.
 */
package unnamed

data class PaymentLifecycleProof(
    val evidence: String,
    val amountHash: String,
    val direction: String,
    val channelHash: String,
    val referenceHash: String,
    val messageHash: String,
) {
    /**
     * Blank fields match anything; evidence, reference and message hashes play no part here.
     */
    fun isCompatibleWith(other: PaymentLifecycleProof): Boolean {
        return (amountHash.isBlank() || other.amountHash.isBlank() || amountHash == other.amountHash) &&
            (direction.isBlank() || other.direction.isBlank() || direction == other.direction) &&
            (channelHash.isBlank() || other.channelHash.isBlank() || channelHash == other.channelHash)
    }

    fun conflictsWithMessageHash(other: PaymentLifecycleProof): Boolean {
        return messageHash.isNotBlank() &&
            other.messageHash.isNotBlank() &&
            messageHash != other.messageHash
    }

    fun conflictsWithReferenceHash(other: PaymentLifecycleProof): Boolean {
        return referenceHash.isNotBlank() &&
            other.referenceHash.isNotBlank() &&
            referenceHash != other.referenceHash
    }

    /**
     * True when compatible and this proof supplies a missing amount or direction; a channel alone
     * does not count.
     */
    fun isFillingMissingFieldsOf(other: PaymentLifecycleProof): Boolean {
        return isCompatibleWith(other) && (
            (other.amountHash.isBlank() && amountHash.isNotBlank()) ||
                (other.direction.isBlank() && direction.isNotBlank())
            )
    }
}
