/*
 * Runs text-selection gesture loops over pointer events: waiting for a full down, touch selection
 * by repeated press or long press, and mouse selection by click count or by extending. Once a
 * touch routine has called onStart, it reports moves through onDrag and ends with onStop or
 * onCancel. The mouse routine drives a SelectionController directly and calls finishSelection
 * after any selection it started. After a completed drag, each routine may consume the up changes
 * of the current event.
 */
package unnamed

import java.util.concurrent.CancellationException

// packed pair of NaN coordinates: no drag position seen yet
private const val UNSPECIFIED_POSITION = 9205357640488583168L

/**
 * Skips events until one in which every change is a down; an event with no changes also passes,
 * since all() on an empty list is true.
 */
suspend fun PointerScope.awaitDown(): PointerEventData {
    var event: PointerEventData
    do {
        event = awaitEvent(PointerPass.Main)
    } while (!event.changes.all { changedToDown(it) })
    return event
}

suspend fun PointerScope.touchRepeatedPress(
    observer: DragObserver,
    down: PointerEventData,
    clickCount: Int,
) {
    try {
        val firstDown = down.changes.first()
        val pointerId = firstDown.id
        // A second click selects by word and a third or later click by paragraph; for example,
        // clickCount 3 gives PARAGRAPH.
        observer.onStart(
            firstDown.position,
            if (clickCount > 2) SelectionAdjustments.PARAGRAPH else SelectionAdjustments.WORD,
        )
        var dragPosition = UNSPECIFIED_POSITION
        // Only the first Main-pass event within the long-press timeout is examined. A vanished
        // pointer cancels, a release stops, and any other change counts as a drag. No event at all
        // yields Timeout, which goes on to drag without an initial onDrag.
        val outcome = withTimeoutOrNull(viewConfig.longPressTimeoutMillis) {
            val change = awaitEvent(PointerPass.Main).changes.firstOrNull { it.id == pointerId }
            when {
                change == null -> PressOutcome.Cancel
                changedToUp(change) -> PressOutcome.Up
                else -> {
                    dragPosition = change.position
                    PressOutcome.Drag
                }
            }
        } ?: PressOutcome.Timeout
        if (outcome == PressOutcome.Cancel) {
            observer.onCancel()
            return
        }
        if (outcome == PressOutcome.Up) {
            observer.onStop()
            return
        }
        if (outcome == PressOutcome.Drag) {
            observer.onDrag(dragPosition)
        }
        // drag reports each move to onDrag; a false result is reported as onCancel.
        val completed = drag(pointerId) { change -> observer.onDrag(change.position) }
        if (completed) {
            // Consuming the up changes marks the release as handled.
            val changes = node.currentEvent.changes
            for (index in changes.indices) {
                val change = changes[index]
                if (changedToUp(change)) {
                    change.consume()
                }
            }
            observer.onStop()
        } else {
            observer.onCancel()
        }
    } catch (e: CancellationException) {
        observer.onCancel()
        throw e
    }
}

suspend fun PointerScope.mouseSelection(
    controller: SelectionController,
    clicks: ClickState,
    down: PointerEventData,
) {
    val downChange = down.changes[0]
    if ((down.modifierFlags and 1) != 0) {
        // bit 0 set: extend the existing selection to the pressed position
        val position = downChange.position
        val state = controller.state
        // Extending needs a laid-out, focused field; the handle index is reset and any pending
        // action is dismissed before selecting at the pressed point.
        val started = if (state.layoutHolder?.layout() != null && state.isFocused()) {
            state.lastHandleIndex = -1
            val pending = state.pendingAction
            if (pending != null) {
                dismiss(pending)
            }
            controller.updateSelection(state.currentValue(), position, false, SelectionAdjustments.CHARACTER)
            true
        } else {
            false
        }
        if (!started) return
        try {
            downChange.consume()
            val completed = drag(downChange.id) { change ->
                controller.updateSelection(
                    controller.state.currentValue(),
                    change.position,
                    false,
                    SelectionAdjustments.CHARACTER,
                )
            }
            if (completed) {
                val changes = node.currentEvent.changes
                for (index in changes.indices) {
                    val change = changes[index]
                    if (changedToUp(change)) {
                        change.consume()
                    }
                }
            }
        } finally {
            // finally makes sure the selection is finished even when drag throws or the coroutine
            // is cancelled.
            controller.finishSelection()
        }
    } else {
        val clickCount = clicks.count
        // clickCount 1 selects by character, 2 by word, and any other count, such as 3 or 0, by
        // paragraph.
        val adjustment = if (clickCount != 1) {
            if (clickCount != 2) SelectionAdjustments.PARAGRAPH else SelectionAdjustments.WORD
        } else {
            SelectionAdjustments.CHARACTER
        }
        val position = downChange.position
        val state = controller.state
        // Click selection needs focus, non-empty text and a layout; otherwise the press is left
        // unhandled.
        val started = if (state.isFocused() &&
            state.currentValue().text.chars.length != 0 &&
            state.layoutHolder?.layout() != null
        ) {
            val pending = state.pendingAction
            if (pending != null) {
                dismiss(pending)
            }
            state.dragStartPosition = position
            state.lastHandleIndex = -1
            state.setSelecting(true)
            val range = controller.updateSelection(state.currentValue(), state.dragStartPosition, true, adjustment)
            // For counts of 2 or more, the range selected at the down is kept as initialRange and
            // selectingByUnit is set.
            if (clickCount >= 2) {
                controller.selectingByUnit = true
                controller.initialRange = SelectionRange(range)
            }
            true
        } else {
            false
        }
        if (!started) return
        try {
            // The release is consumed after word or paragraph selection or after any movement, so
            // a single click without movement leaves it unconsumed.
            var consumeUp = adjustment != SelectionAdjustments.CHARACTER
            val completed = drag(downChange.id) { change ->
                controller.updateSelection(controller.state.currentValue(), change.position, false, adjustment)
                consumeUp = true
            }
            if (completed && consumeUp) {
                val changes = node.currentEvent.changes
                for (index in changes.indices) {
                    val change = changes[index]
                    if (changedToUp(change)) {
                        change.consume()
                    }
                }
            }
        } finally {
            controller.finishSelection()
        }
    }
}

suspend fun PointerScope.touchLongPressSelection(
    observer: DragObserver,
    down: PointerEventData,
) {
    try {
        val firstDown = down.changes.first()
        // When awaitLongPress returns null, the gesture ends without calling the observer.
        val longPress = awaitLongPress(firstDown.id) ?: return
        val position = longPress.position
        val slop = touchSlop(viewConfig, firstDown.type)
        // only start when the long press stayed within touch slop of the down position
        if (!(offsetDistance(offsetMinus(firstDown.position, position)) < slop)) return
        // Selection starts by word at the long-press position rather than at the original down
        // position.
        observer.onStart(position, SelectionAdjustments.WORD)
        val completed = drag(longPress.id) { change -> observer.onDrag(change.position) }
        if (completed) {
            val changes = node.currentEvent.changes
            for (index in changes.indices) {
                val change = changes[index]
                if (changedToUp(change)) {
                    change.consume()
                }
            }
            observer.onStop()
        } else {
            observer.onCancel()
        }
    } catch (e: CancellationException) {
        observer.onCancel()
        throw e
    }
}
