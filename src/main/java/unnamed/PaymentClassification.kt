package unnamed

/** How sure the parsers are that a text is a payment; ParseStatus is the same enum. */
enum class PaymentClassification {
    NOT_PAYMENT,
    PARSE_ERROR,
    PAYMENT_LIKELY,
    CONFIRMED_PAYMENT,
}

typealias ParseStatus = PaymentClassification
