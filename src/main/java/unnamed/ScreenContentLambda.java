package unnamed;

import android.view.View;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class ScreenContentLambda implements nf0 {
    public final int kind;
    public final Object items;
    public final CoroutineScope scope;
    public final Object stateA;
    public final Object callbackA;
    public final Object stateB;
    public final Object stateC;

    public ScreenContentLambda(Processor2 stateA, yb1 stateB, CoroutineScope scope, List items, a92 stateC, h31 callbackA) {
        this.kind = 0;
        this.stateA = stateA;
        this.stateB = stateB;
        this.scope = scope;
        this.items = items;
        this.stateC = stateC;
        this.callbackA = callbackA;
    }

    public ScreenContentLambda(List items, CoroutineScope scope, SyncSource stateA, h31 callbackA, h31 stateB, h31 stateC) {
        this.kind = 1;
        this.items = items;
        this.scope = scope;
        this.stateA = stateA;
        this.callbackA = callbackA;
        this.stateB = stateB;
        this.stateC = stateC;
    }

    public ScreenContentLambda(CoroutineScope scope, Processor2 stateA, RevisionItem stateB, ok2 items, View stateC, Function1 callbackA) {
        this.kind = 2;
        this.scope = scope;
        this.stateA = stateA;
        this.stateB = stateB;
        this.items = items;
        this.stateC = stateC;
        this.callbackA = callbackA;
    }

    @Override
    public final Object invoke(Object receiver, Object composerObject, Object changedObject) {
        int kind = this.kind;
        pe4 empty = zs.a;
        Object callbackA = this.callbackA;
        Object stateC = this.stateC;
        Object items = this.items;
        Object stateB = this.stateB;
        Object stateA = this.stateA;
        switch (kind) {
            case 0: {
                Processor2 processor = (Processor2) stateA;
                yb1 source = (yb1) stateB;
                List list = (List) items;
                a92 target = (a92) stateC;
                h31 dialogState = (h31) callbackA;
                up columnScope = (up) receiver;
                ft composer = (ft) composerObject;
                int changed = (Integer) changedObject;
                columnScope.getClass();
                if (composer.S(changed & 1, (changed & 0x11) != 16)) {
                    r01 padded = qq3.g(h72.a, 16.0F);
                    tp columnPolicy = rp.a(new zd(8.0F, new fs(1)), so.p, composer, 6);
                    int keyHash = Long.hashCode(composer.T);
                    in1 localMap = composer.l();
                    r01 modifier = o74.c(composer, padded);
                    ws.b.getClass();
                    tt factory = vs.b;
                    composer.d0();
                    if (composer.S) {
                        composer.k(factory);
                    } else {
                        composer.m0();
                    }
                    ma setPolicy = vs.f;
                    hz3.c(composer, columnPolicy, setPolicy);
                    ma setLocalMap = vs.e;
                    hz3.c(composer, localMap, setLocalMap);
                    Integer boxedKeyHash = keyHash;
                    ma setKeyHash = vs.g;
                    hz3.a(composer, boxedKeyHash, setKeyHash);
                    p4 applyNode = vs.h;
                    hz3.b(composer, applyNode);
                    ma setModifier = vs.d;
                    hz3.c(composer, modifier, setModifier);
                    di2.b("", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0,
                            ((ms2) composer.j(os2.a)).h, composer, 6, 0, 131070);
                    CoroutineScope scope = this.scope;
                    ya0.a(null, new zd(8.0F, new fs(1)), null, null, 0, 0,
                            l74.b(1091520865, new l91(processor, source, scope, list, target, 0), composer), composer, 1572912, 61);
                    di rowAlignment = so.o;
                    by1 rowPolicy = ay1.a(dz2.a, rowAlignment, composer, 48);
                    int rowKeyHash = Long.hashCode(composer.T);
                    in1 rowLocalMap = composer.l();
                    o01 emptyModifier = o01.a;
                    r01 rowModifier = o74.c(composer, emptyModifier);
                    composer.d0();
                    if (composer.S) {
                        composer.k(factory);
                    } else {
                        composer.m0();
                    }
                    hz3.c(composer, rowPolicy, setPolicy);
                    hz3.c(composer, rowLocalMap, setLocalMap);
                    p92.q(rowKeyHash, composer, setKeyHash, composer, applyNode);
                    hz3.c(composer, rowModifier, setModifier);
                    di2.b("", new dr0(1.0F, true), 0L, 0L, null, 0L, 0L, 0, false, 0,
                            0, null, composer, 6, 0, 262140);
                    boolean checked = (Boolean) processor.s.getValue();
                    boolean checkedChanged = composer.h(source) | composer.h(processor) | composer.h(scope);
                    Object onCheckedChange = composer.P();
                    if (checkedChanged || onCheckedChange == empty) {
                        onCheckedChange = new o91(0, processor, source, scope);
                        composer.j0(onCheckedChange);
                    }
                    ed2.a(checked, (Function1) onCheckedChange, null, false, null, composer, 0);
                    composer.p(true);
                    by1 buttonRowPolicy = ay1.a(new zd(8.0F, new fs(1)), so.n, composer, 6);
                    int buttonRowKeyHash = Long.hashCode(composer.T);
                    in1 buttonRowLocalMap = composer.l();
                    r01 buttonRowModifier = o74.c(composer, emptyModifier);
                    composer.d0();
                    if (composer.S) {
                        composer.k(factory);
                    } else {
                        composer.m0();
                    }
                    hz3.c(composer, buttonRowPolicy, setPolicy);
                    hz3.c(composer, buttonRowLocalMap, setLocalMap);
                    p92.q(buttonRowKeyHash, composer, setKeyHash, composer, applyNode);
                    hz3.c(composer, buttonRowModifier, setModifier);
                    boolean confirmChanged = composer.h(source) | composer.h(processor) | composer.h(scope);
                    Object onConfirm = composer.P();
                    if (confirmChanged || onConfirm == empty) {
                        onConfirm = new e91(processor, source, scope);
                        composer.j0(onConfirm);
                    }
                    rk2.c((Function0) onConfirm, null, false, null, null, null, null, tk3.q, composer, 805306368, 510);
                    Object onDismiss = composer.P();
                    if (onDismiss == empty) {
                        onDismiss = new o9(dialogState, 6);
                        composer.j0(onDismiss);
                    }
                    Function0 dismiss = (Function0) onDismiss;
                    ml2.b(tk3.r, dismiss, null, false, null, composer, 54, 28);
                    composer.p(true);
                    composer.p(true);
                } else {
                    composer.V();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                List list = (List) items;
                SyncSource source = (SyncSource) stateA;
                h31 firstState = (h31) callbackA;
                h31 secondState = (h31) stateB;
                h31 thirdState = (h31) stateC;
                hr0 dialogScope = (hr0) receiver;
                ft composer = (ft) composerObject;
                int changed = (Integer) changedObject;
                dialogScope.getClass();
                if (composer.S(changed & 1, (changed & 0x11) != 16)) {
                    ml2.a(h72.a, null, l74.b(-896787458, new dk2(list, this.scope, source, firstState, secondState, thirdState, 2), composer), composer, 390);
                } else {
                    composer.V();
                }
                return Unit.INSTANCE;
            }
            default: {
                Processor2 processor = (Processor2) stateA;
                RevisionItem revision = (RevisionItem) stateB;
                ok2 item = (ok2) items;
                View view = (View) stateC;
                Function1 callback = (Function1) callbackA;
                cy1 rowScope = (cy1) receiver;
                ft composer = (ft) composerObject;
                int changed = (Integer) changedObject;
                rowScope.getClass();
                if (composer.S(changed & 1, (changed & 0x11) != 16)) {
                    CoroutineScope scope = this.scope;
                    boolean clickChanged = composer.h(scope) | composer.h(processor) | composer.h(revision) | composer.h(item) | composer.h(view) | composer.f(callback);
                    Object onClick = composer.P();
                    if (clickChanged || onClick == empty) {
                        z81 click = new z81(scope, item, view, callback, processor, revision, 0);
                        composer.j0(click);
                        onClick = click;
                    }
                    rk2.d((Function0) onClick, null, !processor.a(revision), null, null, null, l74.b(1636977277, new g91(revision, 0), composer),
                            composer, 805306368, 506);
                } else {
                    composer.V();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
