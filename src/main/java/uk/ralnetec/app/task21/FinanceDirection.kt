package uk.ralnetec.app.task21

enum class FinanceDirection {
    INCOME,
    EXPENSE,
    REFUND,
    UNKNOWN,
}
