package unnamed;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The label of a permission row's button: the item's action text, on the runtime-request button
 * (kind 2) and on the settings button (kind 3) alike. The byte only tells this constructor apart,
 * as in the compiled merged lambdas.
 */
public final class PermissionTextLambda implements Function2 {
    public final PermissionItem item;
    public final int kind;

    public PermissionTextLambda(PermissionItem item, int kind, byte marker) {
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        if ((((Integer) p1) & 3) != 2 || !composer.getSkipping()) {
            ComposeForwarding.text(item.actionText, null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
