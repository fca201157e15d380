/*
 * One mutable state is created at class load, seeded with InitialValue(0), and shared by all
 * users.
 */
package unnamed;

public abstract class StateHolder4 implements StateOwner {
    public static final ParcelableMutableState defaultValue = StateFactory.mutableStateOf(new InitialValue(0));
}
