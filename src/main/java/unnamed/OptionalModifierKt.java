/*
 * Adds an optional-handler element to a modifier chain and leaves the chain untouched when no
 * handler is given.
 */
package unnamed;

public abstract class OptionalModifierKt {

    public static final ProvidedLocal modifierCache;

    static {
        OptionalDefaults defaults = new OptionalDefaults(11);
        modifierCache = new ProvidedLocal(defaults);
    }

    public static final UiModifier withOptionalModifier(UiModifier modifier, OptionalKey key, OptionalHandler handler) {
        // A null handler returns the same modifier instance.
        if (handler == null) {
            return modifier;
        }
        return modifier.then(new OptionalModifierElement(key, handler));
    }
}
