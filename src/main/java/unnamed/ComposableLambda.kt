/*
 * Runs one of several two-argument bodies, chosen by caseId, with target holding the object that
 * body needs. The composer cases (0, 2, 4 and the default) take a composer and a changed-flags
 * integer. Cases 0 and 4 may skip their group, while 2 and the default always render through
 * target. Case 1 passes an index and item state to a handler. Case 3 appends a modifier element to
 * a chain.
 */
package unnamed

import kotlin.jvm.internal.Lambda

/**
 * target must be of the type the chosen case casts it to, or invoke throws ClassCastException.
 */
class ComposableLambda(
    val caseId: Int,
    val target: Any?
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * flags is dropped; only caseId and content are kept.
     */
    constructor(content: ComposableContent, flags: Int, caseId: Int) : this(caseId, content)

    override fun invoke(first: Any?, second: Any?): Any? {
        when (caseId) {
            0 -> {
                val composer = first as UiComposer
                val changed = (second as Number).toInt()
                // Passes bit 0 of changed and whether its low two bits differ from 2: changed = 2
                // gives (0, false), changed = 3 gives (1, true). When shouldRun returns false, the
                // group is skipped instead.
                if (composer.shouldRun(changed and 1, (changed and 3) != 2)) {
                    (target as ComposableContent).invokeContent(0, composer)
                } else {
                    composer.skipGroup()
                }
                return Unit
            }
            1 -> {
                val index = (first as Number).toInt()
                val state = second as ItemState
                (target as ItemHandler).onItem(index, state)
                return Unit
            }
            2 -> {
                val composer = first as UiComposer
                val changed = (second as Number).toInt()
                (target as ComposeHostView2).content(ChangedFlags.update(1), composer)
                return Unit
            }
            3 -> {
                val modifier = first as UiModifier
                // Typed as UiModifier so the materialized replacement below can be stored in it.
                var element: UiModifier = second as UiModifierElement
                val composer = target as UiComposer
                if (element is ComposedUiModifier) {
                    val factory = (element as ComposedUiModifier).factory
                    // A composed element is expanded by calling its factory with Dimens.DEFAULT,
                    // the composer and 0. The result is then materialized against the composer
                    // before it joins the chain.
                    element = ModifierMaterializer.materialize(composer, factory.invoke(Dimens.DEFAULT, composer, 0) as UiModifier)
                }
                // Returns the incoming chain with element appended.
                return modifier.then(element)
            }
            4 -> {
                val composer = first as UiComposer
                val changed = (second as Number).toInt()
                if (composer.shouldRun(changed and 1, (changed and 3) != 2)) {
                    val contents = target as List<Function2<Any?, Any?, Any?>>
                    val size = contents.size
                    for (i in 0 until size) {
                        val function = contents[i]
                        // The key is read from the composer once per item, before that item's node
                        // starts.
                        val key = composer.keyHash.hashCode()
                        val factory = UiNodeFactories.nodeFactory
                        composer.startNode()
                        // While inserting, a new node is built from the factory; otherwise the
                        // node already at this position is reused.
                        if (composer.inserting) {
                            composer.createNode(factory)
                        } else {
                            composer.useNode()
                        }
                        // The key is written to the node before the child content runs, so the
                        // content sees it already set.
                        NodeUpdater.set(composer, key, UiNodeFactories.setKeyHash)
                        // Each child content is invoked with changed flags 0.
                        function.invoke(composer, 0)
                        composer.endNode(true)
                    }
                } else {
                    composer.skipGroup()
                }
                return Unit
            }
            else -> {
                val composer = first as UiComposer
                val changed = (second as Number).toInt()
                (target as ContentRenderer).render(ChangedFlags.update(1), composer)
                return Unit
            }
        }
    }
}
