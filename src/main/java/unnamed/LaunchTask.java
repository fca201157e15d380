/*
 * Launches one of two coroutines in a stored scope when invoked as a no-argument function. Each
 * constructor fixes mode and stores its arguments in shared, loosely typed fields. invoke casts
 * those fields back according to mode and hands them to SessionLaunch for mode 0 or DeviceLaunch
 * for mode 1 through BuildersKt.b. Mode 0 first sets loadingState to true on the calling thread,
 * before the launch call.
 */
package unnamed;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;

public final class LaunchTask implements Function0 {
    /**
     * The fields below hold different objects per mode. In mode 1, stateA is a SyncSource, stateB
     * a Context, session a NotificationBatch, text a PendingSyncChecker, request a MediaRef and
     * callback a TokenStore.
     */
    public final MutableState loadingState;
    public final Object callback;
    public final MutableState errorState;
    public final int mode;
    public final CoroutineScope scope;
    public final Object session;
    public final Object text;
    public final Object request;
    public final Object stateA;
    public final Object stateB;

    public LaunchTask(CoroutineScope coroutineScope, MutableState mutableState, AuthSessionManager authSessionManager, String str, ItemState itemState, UiCallback uiCallback, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4) {
        // Mode 0 pairs with the casts in invoke's first branch; the field slots must keep this
        // layout or those casts fail.
        this.mode = 0;
        this.scope = coroutineScope;
        this.loadingState = mutableState;
        this.session = authSessionManager;
        this.text = str;
        this.request = itemState;
        this.callback = uiCallback;
        this.errorState = mutableState2;
        this.stateA = mutableState3;
        this.stateB = mutableState4;
    }

    public LaunchTask(CoroutineScope coroutineScope, SyncSource syncSource, Context context, NotificationBatch notificationBatch, PendingSyncChecker pendingSyncChecker, MediaRef mediaRef, MutableState mutableState, TokenStore tokenStore, MutableState mutableState2) {
        // Mode 1 reuses the same slots for other types; any mode other than 0 takes the default
        // branch.
        this.mode = 1;
        this.scope = coroutineScope;
        this.stateA = syncSource;
        this.stateB = context;
        this.session = notificationBatch;
        this.text = pendingSyncChecker;
        this.request = mediaRef;
        this.loadingState = mutableState;
        this.errorState = mutableState2;
        this.callback = tokenStore;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: {
                // Set before launching, so the loading flag is already true when invoke returns,
                // even if the coroutine has not run yet.
                this.loadingState.setValue(Boolean.TRUE);
                AuthSessionManager session = (AuthSessionManager) this.session;
                String text = (String) this.text;
                ItemState request = (ItemState) this.request;
                UiCallback callback = (UiCallback) this.callback;
                MutableState stateA = (MutableState) this.stateA;
                MutableState stateB = (MutableState) this.stateB;
                CoroutineScope scope = this.scope;
                MutableState loadingState = this.loadingState;
                MutableState errorState = this.errorState;
                BuildersKt.b(scope, null, null, new SessionLaunch(session, text, request, callback, errorState, stateA, stateB, loadingState, null), 3);
                return Unit.INSTANCE;
            }
            default: {
                SyncSource source = (SyncSource) this.stateA;
                Context context = (Context) this.stateB;
                NotificationBatch batch = (NotificationBatch) this.session;
                PendingSyncChecker checker = (PendingSyncChecker) this.text;
                MediaRef media = (MediaRef) this.request;
                TokenStore tokens = (TokenStore) this.callback;
                CoroutineScope scope = this.scope;
                MutableState loadingState = this.loadingState;
                MutableState errorState = this.errorState;
                BuildersKt.b(scope, null, null, new DeviceLaunch(source, context, batch, checker, media, loadingState, tokens, errorState, null), 3);
                return Unit.INSTANCE;
            }
        }
    }
}
