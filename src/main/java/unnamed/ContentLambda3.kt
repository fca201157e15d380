/*
 * Draws a 40 by 24 box with a background in the theme's primary colour, sized with this instance's
 * radius, and runs the given content inside it. The content gets two locals: a colour built from
 * the seed and the label text style.
 */
package unnamed

class ContentLambda3(
    @JvmField val radius: Float,
    @JvmField val seed: Long,
    @JvmField val content: ComposableContent
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as UiComposer
        val changed = (p2 as Number).toInt()
        // Bit 0 of the change flags is passed as is, and the second argument is false only when
        // the low two bits equal 2. For example, changed = 2 gives false and changed = 3 gives
        // true. When the check fails, the body is skipped through skipRest.
        if (composer.shouldRun(changed and 1, (changed and 3) != 2)) {
            val primary = ThemeDefaults.COLOR_PRIMARY
            val modifier = ModifierExtensions.background(
                SizeModifiers.size(ModifierRoot.EMPTY, 40.0F, 24.0F, radius, Float.NaN),
                primary
            )
            val measurePolicy = BoxPolicies.measurePolicy(Alignments.DEFAULT, false)
            val keyHash = ComposeKeys.currentKeyHash(composer)
            val locals = composer.localMap()
            val materialized = ModifierMaterializer.materialize(composer, modifier)
            val factory = NodeSetters.CONSTRUCTOR
            composer.beginNode()
            // While inserting, a new node is built from the factory. Otherwise the node already at
            // this position is reused.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.reuseNode()
            }
            NodeUpdater.set(composer, measurePolicy, NodeSetters.SET_MEASURE_POLICY)
            NodeUpdater.set(composer, locals, NodeSetters.SET_LOCALS)
            val setKeyHash = NodeSetters.SET_KEY_HASH
            // The key hash is written only on insertion or when it differs from the remembered
            // value, so unchanged recompositions leave the node alone.
            if (composer.inserting || composer.rememberedValue() != keyHash) {
                KeyHashUpdater.update(keyHash, composer, keyHash, setKeyHash)
            }
            NodeUpdater.set(composer, materialized, NodeSetters.SET_MODIFIER)
            val provided = arrayOfNulls<ProvidedLocal>(2)
            val style = StyleResolver.resolve(StyleTokens.LABEL, composer)
            provided[0] = ContentLocals.COLOR.provides(ColorValue(seed))
            provided[1] = TextLocals.STYLE.provides(style)
            // Both provided slots are filled before this call, so the content sees the seed colour
            // and the label style.
            LocalProviders.provide(provided, content, composer, 8)
            composer.finishNode(true)
        } else {
            composer.skipRest()
        }
        return Unit
    }
}
