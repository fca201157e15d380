package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ValueEmitter implements w90 {
    public final int kind;
    public final mr1 state;

    public ValueEmitter(mr1 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        switch (kind) {
            case 0:
                state.setValue(value);
                return Unit.INSTANCE;
            case 1:
                state.setValue(value);
                return Unit.INSTANCE;
            case 2:
                state.setValue(value);
                return Unit.INSTANCE;
            default:
                state.setValue(value);
                return Unit.INSTANCE;
        }
    }
}
