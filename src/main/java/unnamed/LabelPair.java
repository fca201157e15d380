/*
 * Holds a name and two keys derived from it: minLabel uses the name unchanged and maxLabel appends
 * " maximum".
 */
package unnamed;

public final class LabelPair implements LabelProvider {
    public final String name;
    public final NamedKey maxLabel;
    public final NamedKey minLabel;

    public LabelPair(String name) {
        this.name = name;
        this.minLabel = new NamedKey(name);
        name = name.concat(" maximum");
        this.maxLabel = new NamedKey(name);
    }
    public final String toString() {
        return this.name;
    }
}
