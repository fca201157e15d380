package unnamed

/** What a payment app's screen shows, as TransferMessageClassifier.classifyPage sorts it. */
enum class PageCategory {
    SENSITIVE,
    CHAT,
    LOADING,
    LIST,
    HISTORY,
    BALANCE,
    PROMOTION,
    FAILED,
    PENDING,
    COMPLETED,
    DETAIL,
    UNKNOWN,
}

/** The screen parser reads a page's payment status as its category. */
typealias PaymentStatus = PageCategory
