/*
 * Pairs two Metric objects named from one label, the second suffixed with " maximum"; toString
 * gives the label.
 */
package unnamed;

public final class LabeledGauge implements Named {

    public final String label;
    public final Metric minimum;
    public final Metric maximum;

    /**
     * A null label cannot get past the concat call.
     */
    public LabeledGauge(String label) {
        this.label = label;
        this.minimum = new Metric(label);
        this.maximum = new Metric(label.concat(" maximum"));
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
