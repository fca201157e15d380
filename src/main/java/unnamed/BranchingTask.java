/*
 * Bundles many unrelated zero-argument actions into one Function0 class. The constructor stores an
 * integer selector and a target object, and invoke switches on the selector, casts the target to
 * the type that case expects and runs that case's action. Each case touches only its own target,
 * so whoever builds a task must pair the selector with a matching target; a mismatch fails with
 * ClassCastException at invoke time. Any throwable raised inside a case, checked or not, is
 * rethrown unchanged through sneakyThrow. Selectors above 16 and negative selectors all run the
 * default case.
 */
package unnamed;

import android.app.ActivityOptions;
import android.app.PendingIntent;
import android.app.RemoteAction;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.work.impl.WorkContinuationImpl;
import androidx.work.impl.utils.PreferenceUtils;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.ralnetec.app.task21.RalnetecNotificationListenerService;
import androidx.lifecycle.LifecycleOwner;

public final class BranchingTask implements Function0 {
    /**
     * Chooses the switch case in invoke: 0 to 16 each have their own case, and any other value
     * runs the default branch.
     */
    public final int taskIndex;
    /**
     * Cast in each case to the type that case needs; it is never replaced after construction.
     */
    public final Object target;

    public BranchingTask(int taskIndex, Object target) {
        this.taskIndex = taskIndex;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        try {
            Object result = null;
            switch (this.taskIndex) {
                case 0: {
                    // Each invoke creates a new LifecycleCallback holding the owner and adds it,
                    // so invoking twice registers two observers.
                    LifecycleOwner owner = (LifecycleHost) this.target;
                    owner.getLifecycle().addObserver(new LifecycleCallback(0, owner));
                    return Unit.INSTANCE;
                }
                case 1: {
                    ValueStore store = (ValueStore) this.target;
                    Object result2;
                    // Wrapping the loader call turns any throwable into a failure Result instead
                    // of letting it escape.
                    try {
                        result2 = Result.constructor_impl((StoredValue) store.loader.invoke());
                    } catch (Throwable error) {
                        result2 = Result.constructor_impl(ResultKt.createFailure(error));
                    }
                    // A failure, recognised as FailureMarker, comes back as null, so a caller
                    // cannot tell a loader error from a loader that returned null.
                    return (StoredValue) (result2 instanceof FailureMarker ? null : result2);
                }
                case 2: {
                    ConfigNode configNode = (ConfigNode) this.target;
                    // The CONFIG local is stored on the node first, and resolvedKey is then built
                    // from its four fields; when the local is absent, result stays null and both
                    // fields become null.
                    ConfigKey config = (ConfigKey) NodeLocals.read(configNode, ConfigLocals.CONFIG);
                    configNode.config = config;
                    if (config != null) {
                        Context context = config.context;
                        ConfigSource configSource = config.settings;
                        long packedSpec = config.timeoutMillis;
                        Provider2 mutationPolicy = config.policy;
                        result = new Key2(context, configSource, packedSpec, mutationPolicy);
                    }
                    configNode.resolvedKey = (Key2) result;
                    return Unit.INSTANCE;
                }
                case 3:
                    return this.target;
                case 4: {
                    SizeTracker controller = (SizeTracker) this.target;
                    ParcelableMutableState alertDialogContainerColor = controller.size;
                    // The cached value is returned only when the tracked size differs from the
                    // packed constant compared here and is not empty; in every other case the
                    // result is null.
                    if (((PackedSize) alertDialogContainerColor.getValue()).packed != 9205357640488583168L && !PackedSize.isEmpty(((PackedSize) alertDialogContainerColor.getValue()).packed)) {
                        CacheEntry drawModifierContext = controller.cache;
                        long programLog = ((PackedSize) alertDialogContainerColor.getValue()).packed;
                        result = drawModifierContext.value;
                    }
                    return result;
                }
                case 5:
                    return ((ValueHolder) this.target).value;
                case 6: {
                    Trigger material2Context = (Trigger) this.target;
                    // TRUE is reported whatever firing did.
                    material2Context.fire();
                    return Boolean.TRUE;
                }
                case 7: {
                    ScopeObserver state = (ScopeObserver) this.target;
                    // Delivers pending change notifications. Under the lock, each scope map's
                    // invalidated elements go to that map's onChanged and the set is cleared, and
                    // the loop repeats for as long as drainChanges reports more work.
                    do {
                        synchronized (state.lock) {
                            // A call that arrives while delivery is already running, including a
                            // nested call on the same thread (synchronized is reentrant), skips
                            // delivery and goes straight to drainChanges.
                            if (!state.sendingNotifications) {
                                state.sendingNotifications = true;

                                try {
                                    ObjectVector observer = state.scopeMaps;
                                    Object[] scopeMaps = observer.content;
                                    int scopeCount = observer.size;

                                    for (int scopeIndex = 0; scopeIndex < scopeCount; ++scopeIndex) {
                                        ScopeMap scopeMap = (ScopeMap) scopeMaps[scopeIndex];
                                        ObjectSet invalidated = scopeMap.invalidated;
                                        Function1 onChanged = scopeMap.onChanged;
                                        Object[] elements = invalidated.elements;
                                        long[] metadata = invalidated.metadata;
                                        int lastGroup = metadata.length - 2;
                                        // Walk the metadata in groups of eight slots and visit each occupied one.
                                        if (lastGroup >= 0) {
                                            int group = 0;

                                            while (true) {
                                                long rotateRight = metadata[group];
                                                // If the mask test finds no candidate byte, the
                                                // whole group is skipped; otherwise its bytes are
                                                // examined one at a time below.
                                                if ((~rotateRight << 7 & rotateRight & -9187201950435737472L) != -9187201950435737472L) {
                                                    // Every group except the last has 8 slots. For the
                                                    // last group, group - lastGroup is 0, ~0 >>> 31 is
                                                    // 1, and slotCount becomes 7; for earlier groups the
                                                    // difference is negative, its complement is
                                                    // non-negative, and the shift gives 0.
                                                    int slotCount = 8 - (~(group - lastGroup) >>> 31);

                                                    for (int slot = 0; slot < slotCount; ++slot) {
                                                        // A low byte below 128 marks an occupied slot, and
                                                        // its element sits at group * 8 + slot; for example,
                                                        // group 2, slot 3 reads elements[19].
                                                        if ((255 & rotateRight) < 128L) {
                                                            int groupBase = group << 3;
                                                            Object element = elements[groupBase + slot];
                                                            onChanged.invoke(element);
                                                        }

                                                        // Moves the next slot's byte into the low position
                                                        // for the following test.
                                                        rotateRight >>= 8;
                                                    }

                                                    // Only the last group is short, so the walk ends
                                                    // after it.
                                                    if (slotCount != 8) {
                                                        break;
                                                    }
                                                }

                                                if (group == lastGroup) {
                                                    break;
                                                }

                                                ++group;
                                            }
                                        }

                                        // This is reached only when every onChanged call for this
                                        // map returned normally; if one throws, this set keeps its
                                        // elements.
                                        invalidated.clear();
                                    }
                                } finally {
                                    // Resetting the flag in finally keeps an exception from
                                    // onChanged from blocking every later delivery.
                                    state.sendingNotifications = false;
                                }
                            }
                        }
                    } while (state.drainChanges());

                    return Unit.INSTANCE;
                }
                case 8: {
                    RemoteAction action = (RemoteAction) this.target;
                    PendingIntent pendingIntent = action.getActionIntent();
                    // On API 34 and above, the intent is sent with options from applyStartMode,
                    // and a cancelled intent is only logged. Below 34 a plain send is used, and a
                    // CanceledException leaves invoke through sneakyThrow.
                    if (Build.VERSION.SDK_INT >= 34) {
                        try {
                            ActivityOptions activityOptions = PendingIntentOptions.applyStartMode(ActivityOptions.makeBasic());
                            pendingIntent.send(activityOptions.toBundle());
                        } catch (PendingIntent.CanceledException e) {
                            Log.e("TextClassification", "error sending pendingIntent: " + pendingIntent + " error: " + e);
                        }
                    } else {
                        pendingIntent.send();
                    }
                    return Unit.INSTANCE;
                }
                case 9: {
                    ModifierNodeBase textFieldDecoratorNode = (DecoratorNode) this.target;
                    // A detached node has no coordinator to look up, so it gets the shared
                    // Coordinates.DETACHED value instead.
                    return textFieldDecoratorNode.attached ? NodeCoordinators.coordinatorOf(textFieldDecoratorNode) : Coordinates.DETACHED;
                }
                case 10: {
                    ComposedNode subcomposeLayoutNode = (ComposedNode) this.target;
                    // The cached value is dropped before drawing, layout and semantics are
                    // invalidated, so anything that rebuilds after those calls does not see the
                    // old value.
                    subcomposeLayoutNode.cachedValue = null;
                    DrawNodes.invalidate(subcomposeLayoutNode);
                    LayoutNodes.invalidate(subcomposeLayoutNode);
                    SemanticsNodes.invalidate(subcomposeLayoutNode);
                    return Boolean.TRUE;
                }
                case 11:
                    // Scales a percentage to a fraction; for example, 45 becomes 0.45f.
                    return ((ProgressValue) (ProgressSource) this.target).percent / 100.0F;
                case 12: {
                    RouteNavigator authenticationCoordinator = (RouteNavigator) this.target;
                    authenticationCoordinator.navigateTo("/login");
                    return Unit.INSTANCE;
                }
                case 13: {
                    RalnetecNotificationListenerService ralnetecNotificationListenerService = (RalnetecNotificationListenerService) this.target;
                    return RalnetecNotificationListenerService.computeValue(ralnetecNotificationListenerService);
                }
                case 14: {
                    ToggleNode view = (ToggleNode) this.target;
                    view.onValueChange.invoke(!view.value);
                    return Unit.INSTANCE;
                }
                case 15: {
                    TokenStore tokenStore = (TokenStore) this.target;
                    // Builds a transfer overview from two authenticated GET requests. The session
                    // is read again before the second request, so a session lost between them also
                    // ends with a 401 carrying the code authentication_required.
                    CurrencyAmount account = tokenStore.session();
                    if (account == null)
                        throw new HttpException(401, "登录会话需要恢复", "authentication_required");

                    JSONObject capabilitiesBody = TokenStore.parseObject(tokenStore.request("/api/transfer/capabilities", "GET", (String) account.token, null), null);
                    // The stored size prefers stored_bytes, then used_bytes, and is 0 when both
                    // are missing, because optLong defaults to 0.
                    StorageUsage capabilities = new StorageUsage(capabilitiesBody.optLong("stored_bytes", capabilitiesBody.optLong("used_bytes")), capabilitiesBody.optLong("reserved_bytes"), capabilitiesBody.optLong("storage_limit_bytes"));

                    CurrencyAmount account2 = tokenStore.session();
                    if (account2 == null)
                        throw new HttpException(401, "登录会话需要恢复", "authentication_required");

                    String str = (String) account2.token;
                    // Calling getClass makes a null token fail at once with NullPointerException,
                    // before the request is made.
                    str.getClass();

                    JSONObject sharesBody = TokenStore.parseObject(tokenStore.request("/api/transfer/shares", "GET", str, null), null);
                    JSONArray existingShares = sharesBody.optJSONArray("shares");
                    // A response without a shares array is treated as having no shares.
                    if (existingShares == null)
                        existingShares = new JSONArray();
                    ItemList shares = ListUtils2.newList();
                    int length = existingShares.length();
                    for (int sharei = 0; sharei < length; sharei++) {
                        JSONObject object = existingShares.getJSONObject(sharei);
                        object.getClass();
                        // The id field is required: getString throws JSONException when it is
                        // missing, and that aborts the whole overview. The other fields fall back
                        // to an empty string, 0 or false.
                        String str2 = object.getString("id");
                        str2.getClass();
                        String str3 = object.optString("expires_at");
                        str3.getClass();

                        shares.add(new ShareInfo(str2, str3, object.optLong("total_bytes"), object.optInt("file_count"), object.optInt("max_downloads"), object.optInt("download_count"), object.optBoolean("password_required"), object.optBoolean("revoked")));
                    }

                    ItemList list = ListUtils2.freeze(shares);
                    return new TransferOverview(capabilities, list);
                }
                case 16:
                    return WorkContinuationImpl.a((WorkContinuationImpl) this.target);
                default:
                    // Any selector without its own case ends here and returns the last cancel-all
                    // time.
                    return ((PreferenceUtils) this.target).getLastCancelAllTimeMillis();
            }
        } catch (Throwable thrown) {
            // Checked exceptions such as JSONException or CanceledException leave invoke
            // unwrapped, even though Function0.invoke declares none.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased, so no check happens at runtime; the declared
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}
