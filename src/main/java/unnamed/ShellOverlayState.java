/*
 * Immutable holder of four flags with equals, hashCode and toString based on those values. copy
 * builds a new instance from an existing one, with a bit mask choosing which fields keep their
 * stored values.
 */
package unnamed;

public final class ShellOverlayState {
    public final boolean permissions;
    public final boolean archive;
    public final boolean transfer;
    public final boolean paymentVerification;

    public ShellOverlayState(boolean permissions, boolean archive, boolean transfer, boolean paymentVerification) {
        this.permissions = permissions;
        this.archive = archive;
        this.transfer = transfer;
        this.paymentVerification = paymentVerification;
    }

    // Each set bit in mask keeps the current value of that field.
    public static ShellOverlayState copy(ShellOverlayState state, boolean permissions, boolean transfer, boolean paymentVerification, int mask) {
        // Bits 1, 4 and 8 choose between the stored value and the argument for permissions,
        // transfer and paymentVerification. For example, mask 9 keeps permissions and
        // paymentVerification and takes transfer from the argument.
        if ((mask & 1) != 0) permissions = state.permissions;
        // archive has no argument of its own: bit 2 keeps its stored value, and without that bit
        // the copy gets false.
        boolean archive = (mask & 2) != 0 ? state.archive : false;
        if ((mask & 4) != 0) transfer = state.transfer;
        if ((mask & 8) != 0) {
            paymentVerification = state.paymentVerification;
        }
        // Makes a null state throw even when mask is 0 and no field was read.
        state.getClass();
        return new ShellOverlayState(permissions, archive, transfer, paymentVerification);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ShellOverlayState)) {
            return false;
        }
        ShellOverlayState state = (ShellOverlayState) other;
        if (this.permissions != state.permissions) {
            return false;
        }
        if (this.archive != state.archive) {
            return false;
        }
        if (this.transfer != state.transfer) {
            return false;
        }
        return this.paymentVerification == state.paymentVerification;
    }

    @Override
    public final int hashCode() {
        // Folds the flags in declaration order with multiplier 31, so their order matters.
        // Boolean.hashCode maps true to 1231 and false to 1237.
        int consumed = (
                (Boolean.hashCode(this.permissions) * 31 + Boolean.hashCode(this.archive)) * 31
                + Boolean.hashCode(this.transfer)
        ) * 31;
        return Boolean.hashCode(paymentVerification) + consumed;
    }

    @Override
    public final String toString() {
        return "ShellOverlayState(permissions=" + permissions +
                ", archive=" + archive +
                ", transfer=" + transfer +
                ", paymentVerification=" + paymentVerification + ")";
    }
}
