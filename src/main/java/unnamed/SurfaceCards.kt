/*
 * Builds a clickable card surface in two layers. SurfaceCard packs its parameters' change state
 * into 3-bit groups of a dirty mask, fills defaulted parameters and resolves the shape from
 * tokens, then forwards to SurfaceCardContent with the mask regrouped to that function's parameter
 * order. SurfaceCardContent supplies an interaction source when none is given and builds a
 * min-size, clipped, background and clickable modifier chain. It then emits one layout node and
 * provides the enabled or disabled content color around elevation. Each function registers a
 * restart block holding its original arguments and flags. Two helpers test or cast values against
 * the closed-segment marker.
 */
package unnamed

fun SurfaceCard(
    content: () -> Unit,
    modifier: UiModifier,
    enabled: Boolean,
    colors: SurfaceColors,
    interactionSource: Handler2?,
    shape: CardShape,
    elevation: SemaphoreWrapper,
    composer: UiComposer,
    changed: Int,
    changed1: Int
) {
    var modifier = modifier
    var enabled = enabled
    var colors = colors
    var interactionSource = interactionSource
    var shape = shape
    composer.startRestartGroup(1413012038)
    // Each parameter has a 3-bit group in dirty: bits 0x6 for content, 0x30 for modifier, and so
    // on up to 0x180000 for elevation. In each group 2 means unchanged and 4 means changed.
    var dirty = if ((changed and 6) == 0) {
        (if (composer.changedInstance(content)) 4 else 2) or changed
    } else {
        changed
    }
    // Bits of changed1 mark parameters left at their default values.
    val modifierDefaulted = changed1 and 2
    if (modifierDefaulted != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.changed(modifier)) 32 else 16)
    }
    val enabledDefaulted = changed1 and 4
    if (enabledDefaulted != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.changedFlag(enabled)) 256 else 128)
    }
    // When colors is defaulted (changed1 bit 8), it is never compared and always counts as
    // unchanged (1024).
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if ((changed1 and 8) == 0 && composer.changed(colors)) 2048 else 1024)
    }
    val sourceDefaulted = changed1 and 0x10
    if (sourceDefaulted != 0) {
        dirty = dirty or 0x6000
    } else if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.changed(interactionSource)) 16384 else 8192)
    }
    // Shape is never compared. It is marked unchanged because it is resolved again from
    // SurfaceCardTokens whenever defaults are applied.
    if ((0x30000 and changed) == 0) {
        dirty = dirty or 0x10000
    }
    if ((0x180000 and changed) == 0) {
        dirty = dirty or (if (composer.changedInstance(elevation)) 1048576 else 524288)
    }
    // The mask keeps bit 0 and the low bit of each group. When all seven groups read unchanged and
    // bit 0 is clear, it equals 0x92492 (599186), and the second argument is false.
    if (composer.shouldExecute(dirty and 1, (0x92493 and dirty) != 599186)) {
        composer.startDefaults()
        val contentDirty: Int
        // Skipping the defaults group keeps the values passed in. Only the colors bits, if colors
        // was defaulted, and the shape bits are cleared from the forwarded mask.
        if ((changed and 1) != 0 && !composer.defaultsInvalid()) {
            composer.skipToGroupEnd()
            contentDirty = (if ((changed1 and 8) != 0) dirty and 0x1c00.inv() else dirty) and 0x70000.inv()
        } else {
            if (modifierDefaulted != 0) {
                modifier = EmptyModifier.instance
            }
            if (enabledDefaulted != 0) {
                enabled = true
            }
            if ((changed1 and 8) != 0) {
                colors = SurfaceCardDefaults.colors(composer)
                dirty = dirty and 0x1c00.inv()
            }
            if (sourceDefaulted != 0) {
                interactionSource = null
            }
            shape = ShapeResolver.resolve(SurfaceCardTokens.shape, composer)
            contentDirty = dirty and 0x70000.inv()
        }
        composer.endDefaults()
        // The groups are moved to SurfaceCardContent's parameter order. Modifier moves from 0x70
        // to 0xe, content from 0xe to 0x70, colors from 0x1c00 to 0xe000, and interaction source
        // from 0xe000 to 0x70000. Enabled and elevation keep their places. Shape's 0x1c00 slot
        // there stays zero, so SurfaceCardContent compares shape itself.
        val shifted = contentDirty shl 3
        SurfaceCardContent(
            modifier,
            content,
            enabled,
            shape,
            colors,
            interactionSource,
            elevation,
            composer,
            ((contentDirty shr 3) and 0xe) or (shifted and 0x70) or (contentDirty and 0x380) or
                (0xe000 and shifted) or (shifted and 0x70000) or (contentDirty and 0x380000)
        )
    } else {
        composer.skipToGroupEnd()
    }
    // A null scope means no restart block is stored. Otherwise it keeps the original changed and
    // changed1, so defaults are applied again on restart.
    val scope = composer.endRestartGroup()
    if (scope != null) {
        scope.restartBlock = SurfaceCardRestart(
            content,
            modifier,
            enabled,
            colors,
            interactionSource,
            shape,
            elevation,
            changed,
            changed1
        )
    }
}

fun SurfaceCardContent(
    modifier: UiModifier,
    content: () -> Unit,
    enabled: Boolean,
    shape: CardShape,
    colors: SurfaceColors,
    interactionSource: Handler2?,
    elevation: SemaphoreWrapper,
    composer: UiComposer,
    changed: Int
) {
    var source: Handler2? = interactionSource
    composer.startRestartGroup(-1134296466)
    // Same 3-bit layout as SurfaceCard, in this function's order: modifier, content, enabled,
    // shape, colors, interaction source, elevation.
    var dirty = if ((changed and 6) == 0) {
        (if (composer.changed(modifier)) 4 else 2) or changed
    } else {
        changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.changedInstance(content)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.changedFlag(enabled)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.changed(shape)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.changed(colors)) 16384 else 8192)
    }
    if ((0x30000 and changed) == 0) {
        dirty = dirty or (if (composer.changed(interactionSource)) 131072 else 65536)
    }
    if ((0x180000 and changed) == 0) {
        dirty = dirty or (if (composer.changedInstance(elevation)) 1048576 else 524288)
    }
    if (composer.shouldExecute(dirty and 1, (0x92493 and dirty) != 599186)) {
        // With no source passed in, the slot's value is used. A new source comes from
        // ComposeSupport only when the slot is empty. The two group keys keep the two branches'
        // slots apart.
        if (interactionSource == null) {
            composer.startReplaceGroup(977045485)
            val remembered = composer.rememberedValue()
            source = (if (remembered === EmptySlot.marker) {
                ComposeSupport.rememberInteractionSource(composer)
            } else {
                remembered
            }) as Handler2?
            composer.end(false)
        } else {
            composer.startReplaceGroup(862800938)
            composer.end(false)
        }
        val sharedDefaults = SharedDefaults.instance
        val touchModifier = modifier.then(TouchTarget.modifier)
        val padding = SurfaceCardTokens.padding
        // The minimum width is the content width plus padding on both sides, and the minimum
        // height is 40. Both are packed into one value and unpacked for defaultMinSize.
        val minSize = SizePacking.pack(SurfaceCardTokens.contentWidth + (padding + padding), 40.0f)
        val sizeConfig = SizeModifiers.sharedConfig
        // Order matters: the minimum size comes first, then the clip and the background, both
        // using the same shape. The background is the container color, or the disabled one when
        // not enabled. Clickable is last, with the source, a ripple, the enabled flag, role 0 and
        // content as its lambda.
        val cardModifier = ModifierWrappers.wrap(
            ClickableModifiers.clickable(
                BackgroundModifiers.background(
                    ClipModifiers.clip(
                        SizeModifiers.defaultMinSize(
                            touchModifier,
                            PackedSize.width(minSize),
                            PackedSize.height(minSize)
                        ),
                        shape
                    ),
                    if (enabled) colors.containerColor else colors.disabledContainerColor,
                    shape
                ),
                source,
                Ripples.ripple(0.0f, 7, 0L, false),
                enabled,
                SemanticRole(0),
                content,
                8
            )
        )
        val measurePolicy = BoxLayout.measurePolicy(Alignments.boxAlignment, false)
        val compositeKeyHash = CompositeKeys.current(composer)
        val localMap = composer.currentLocalMap()
        val materialized = ModifierMaterializer.materialize(composer, cardModifier)
        val factory = UiNodeOps.nodeFactory
        composer.startReusableNode()
        // While inserting, a new node is made from the factory. Otherwise the existing node is
        // reused, and the setters below write only into it.
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }
        NodeUpdater.set(composer, measurePolicy, UiNodeOps.setMeasurePolicy)
        NodeUpdater.set(composer, localMap, UiNodeOps.setLocalMap)
        val setKeyHash = UiNodeOps.setCompositeKeyHash
        // The key hash is written on insertion, or when the value stored in the slot differs from
        // the current hash.
        if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
            ComposeSupport.updateCompositeKeyHash(compositeKeyHash, composer, compositeKeyHash, setKeyHash)
        }
        NodeUpdater.set(composer, materialized, UiNodeOps.setModifier)
        val contentColor = if (enabled) colors.contentColor else colors.disabledContentColor
        // Shifting right by 15 moves elevation's group (0x380000) to 0x70, the slot of provide's
        // second argument. The 8 marks the first argument's slot.
        LocalProviders.provide(
            ContentColorLocal.local.provides(PackedColor(contentColor)),
            elevation,
            composer,
            ((dirty shr 15) and 0x70) or 8
        )
        // True closes the node opened by startReusableNode, along with its group.
        composer.end(true)
    } else {
        composer.skipToGroupEnd()
    }
    val scope = composer.endRestartGroup()
    if (scope != null) {
        scope.restartBlock = SurfaceCardContentRestart(
            modifier,
            content,
            enabled,
            shape,
            colors,
            interactionSource,
            elevation,
            changed
        )
    }
}

/**
 * Returns the receiver as a QueueSegment unless it is the closed marker. Then
 * Failures.illegalState is called, and null is returned only if that call returns. A null receiver
 * or any other type makes the cast throw.
 */
fun Any?.castSegment(): QueueSegment? {
    if (this !== SegmentMarkers.closed) {
        return this as QueueSegment
    }
    Failures.illegalState("Does not contain segment")
    return null
}

fun Any?.isClosedSegment(): Boolean {
    return this === SegmentMarkers.closed
}
