/*
 * A Function0 that returns true unless the packed long from source equals the NaN pair. Both kinds
 * run the same test.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class FiniteCheckFunction implements Function0 {

    public final int kind;
    public final PackedValueSource source;

    public FiniteCheckFunction(PackedValueSource source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    // 9205357640488583168L is two float NaN bit patterns (0x7FC00000) packed into one long
    @Override
    public final Object invoke() {
        // The mask clears the sign bit of each 32-bit half, so NaN halves with either sign still
        // compare equal and give false.
        switch (kind) {
            case 0:
                if ((0x7FFFFFFF7FFFFFFFL & source.packedValue()) != 9205357640488583168L) {
                    return true;
                }
                return false;
            default:
                if ((0x7FFFFFFF7FFFFFFFL & source.packedValue()) != 9205357640488583168L) {
                    return true;
                }
                return false;
        }
    }
}
