/*
 * Defines four payment source kinds; declaration order fixes each constant's ordinal value.
 */
package uk.ralnetec.app.task21.payment

enum class PaymentSourceType {
    NOTIFICATION,
    BANK_NOTIFICATION,
    SMS,
    ACCESSIBILITY,
}
