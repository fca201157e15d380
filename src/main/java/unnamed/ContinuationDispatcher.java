package unnamed;

import androidx.work.impl.model.Dependency;
import androidx.work.impl.model.DependencyDao_Impl;

import java.util.Map;
import java.util.regex.Matcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import uk.ralnetec.app.finance.CachedCurrencyPreferences;
import uk.ralnetec.app.finance.CachedCurrencyRate;
import uk.ralnetec.app.finance.CachedCurrencyReference;
import uk.ralnetec.app.finance.CachedCurrencyRoles;
import uk.ralnetec.app.finance.CachedSourceCurrencyUnit;
import uk.ralnetec.app.finance.ManualCurrencyDecision;
import uk.ralnetec.app.task21.store.NotificationAppPolicyEntity;
import uk.ralnetec.app.task21.store.NotificationRuleEntity;
import uk.ralnetec.app.task21.store.NotificationSettingsEntity;
import uk.ralnetec.app.task21.store.PaymentEventAliasEntity;

public final class ContinuationDispatcher implements Function1 {
    public final int caseIndex;
    public final Object firstArg;
    public final Object secondArg;

    public ContinuationDispatcher(int caseIndex, Object firstArg, Object secondArg) {
        this.caseIndex = caseIndex;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.caseIndex) {
            case 0: {
                Handler2 handler = (Handler2) this.firstArg;
                TaskRequest task = (TaskRequest) this.secondArg;
                Throwable error = (Throwable) value;
                handler.handle(task);
                return Unit.INSTANCE;
            }
            case 1: {
                Session session = (Session) this.firstArg;
                Pending pending = (Pending) this.secondArg;
                Outcome outcome = (Outcome) value;
                Disposable disposable = session.disposable;
                if (disposable != null) {
                    disposable.dispose();
                }
                session.disposable = null;
                Waiter waiter = pending.waiter;
                if (waiter != null) {
                    waiter.resume(Unit.INSTANCE);
                }
                pending.waiter = null;
                return Unit.INSTANCE;
            }
            case 2: {
                CoroutineScope scope = (CoroutineScope) this.firstArg;
                SuspendingRunState runState = (SuspendingRunState) this.secondArg;
                ErrorHolder errorHolder = (ErrorHolder) value;
                BuildersKt.b(scope, null, null, new RunLambda(errorHolder, runState, null, 8), 3);
                return Unit.INSTANCE;
            }
            case 3: {
                OutlinePath outline = (OutlinePath) this.firstArg;
                FillBrush brush = (FillBrush) this.secondArg;
                ContentCanvas canvas = (ContentCanvas) value;
                canvas.drawContent();
                CanvasDrawing.drawOutline(canvas, outline, brush, 0.0F, null, 60);
                return Unit.INSTANCE;
            }
            case 4: {
                OutlineHolder holder = (OutlineHolder) this.firstArg;
                FillBrush brush = (FillBrush) this.secondArg;
                ContentCanvas canvas = (ContentCanvas) value;
                canvas.drawContent();
                CanvasDrawing.drawOutline(canvas, holder.outline, brush, 0.0F, null, 60);
                return Unit.INSTANCE;
            }
            case 5: {
                ListenerHolder holder = (ListenerHolder) this.firstArg;
                Listener listener = (Listener) this.secondArg;
                Throwable error = (Throwable) value;
                ListenerSet listeners = (ListenerSet) holder.target;
                listeners.unsubscribe(listener);
                return Unit.INSTANCE;
            }
            case 6: {
                ToggleState toggle = (ToggleState) this.firstArg;
                FillBrush brush = (FillBrush) this.secondArg;
                ContentCanvas canvas = (ContentCanvas) value;
                canvas.drawContent();
                if ((Boolean) toggle.visibleFlag.getValue() || (Boolean) toggle.enabledFlag.getValue()) {
                    CanvasDrawing.drawRect(canvas, brush, 0L, 0L, 0.0F, null, 126);
                }
                return Unit.INSTANCE;
            }
            case 7: {
                CurrencyReferenceDao dao = (CurrencyReferenceDao) this.firstArg;
                ManualCurrencyDecision decision = (ManualCurrencyDecision) this.secondArg;
                DbConnection connection = (DbConnection) value;
                connection.getClass();
                dao.decisions.insert(connection, decision);
                return Unit.INSTANCE;
            }
            case 8: {
                CurrencyReferenceDao dao = (CurrencyReferenceDao) this.firstArg;
                CachedCurrencyRate rate = (CachedCurrencyRate) this.secondArg;
                DbConnection connection = (DbConnection) value;
                connection.getClass();
                return dao.rates.insertAndReturnId(connection, rate);
            }
            case 9: {
                CurrencyReferenceDao dao = (CurrencyReferenceDao) this.firstArg;
                CachedCurrencyPreferences preferences = (CachedCurrencyPreferences) this.secondArg;
                DbConnection connection = (DbConnection) value;
                connection.getClass();
                dao.preferences.insert(connection, preferences);
                return Unit.INSTANCE;
            }
            case 10: {
                CurrencyReferenceDao dao = (CurrencyReferenceDao) this.firstArg;
                CachedSourceCurrencyUnit unit = (CachedSourceCurrencyUnit) this.secondArg;
                DbConnection connection = (DbConnection) value;
                connection.getClass();
                dao.units.insert(connection, unit);
                return Unit.INSTANCE;
            }
            case 11: {
                CurrencyReferenceDao dao = (CurrencyReferenceDao) this.firstArg;
                CachedCurrencyRoles roles = (CachedCurrencyRoles) this.secondArg;
                DbConnection connection = (DbConnection) value;
                connection.getClass();
                return dao.roles.insertAndReturnId(connection, roles);
            }
            case 12: {
                CurrencyReferenceDao dao = (CurrencyReferenceDao) this.firstArg;
                CachedCurrencyReference reference = (CachedCurrencyReference) this.secondArg;
                DbConnection connection = (DbConnection) value;
                connection.getClass();
                return dao.references.insertAndReturnId(connection, reference);
            }
            case 13:
                return DependencyDao_Impl.b((DependencyDao_Impl) this.firstArg, (Dependency) this.secondArg, (DbConnection) value);
            case 14: {
                AxisLayout layout = (AxisLayout) this.firstArg;
                OrientedNode oriented = (OrientedNode) this.secondArg;
                long size = FloatPacking.pack(1.0F, ((Bounds) value).extent);
                LayoutAxis kind = oriented.orientation;
                CrossAlignment crossAxis = CrossAlignments.DEFAULT;
                LayoutAxis kind2 = LayoutAxis.Vertical;
                // vertical takes the low 32 bits, horizontal the high 32 bits
                long position = kind == kind2 ? size & 0xFFFFFFFFL : size >> 32;
                float offset = Float.intBitsToFloat((int) position);
                CoordinatorNode node = layout.node;
                ChildPlacer.place(node.coordinates, node.offsetFor(offset));
                return Unit.INSTANCE;
            }
            case 15: {
                Handler2 handler = (Handler2) this.firstArg;
                Completion completion = (Completion) this.secondArg;
                Throwable error = (Throwable) value;
                handler.handle(completion);
                return Unit.INSTANCE;
            }
            case 16: {
                Host host = (Host) this.firstArg;
                TaskRunnable task = (TaskRunnable) this.secondArg;
                Throwable error = (Throwable) value;
                host.handler.removeCallbacks(task);
                return Unit.INSTANCE;
            }
            case 17: {
                ImportCounter counter = (ImportCounter) this.firstArg;
                ImportCounter other = (ImportCounter) this.secondArg;
                MatchResultHit match = (MatchResultHit) value;
                int sentinel = counter.index;
                if (sentinel == -1) {
                    counter.index = match.range().first;
                }
                other.index = match.range().last + 1;
                return "";
            }
            case 18: {
                Controller controller = (Controller) this.firstArg;
                FloatStateProvider provider = (FloatStateProvider) this.secondArg;
                EffectScope effectScope = (EffectScope) value;
                controller.registry.register(provider);
                controller.running.setValue(Boolean.TRUE);
                return new CaseLambda(2, controller, provider);
            }
            case 19: {
                StateObserver observer = (StateObserver) this.firstArg;
                EffectScope effectScope = (EffectScope) value;
                observer.registry.track(this.secondArg);
                return new CaseLambda(3, observer, this.secondArg);
            }
            case 20: {
                Source source = (Source) this.firstArg;
                Target target = (Target) this.secondArg;
                Map snapshot2 = (Map) value;
                return new StateObserver(source, snapshot2, target);
            }
            case 21: {
                String text = (String) this.firstArg;
                Function0 block = (Function0) this.secondArg;
                RowValues row = (RowValues) value;
                Column[] values = TableSchema.columns;
                ColumnKey key = ColumnKeys.priority;
                Column column = TableSchema.columns[11];
                row.set(key, 1.0F);
                TableSchema.fill(row, text);
                Mapper mapper = new Mapper(0, block);
                row.set(Events.click, new ClickHandler(null, mapper));
                return Unit.INSTANCE;
            }
            case 22: {
                Scroller scroller = (Scroller) this.firstArg;
                FloatAnimatable animatable = (FloatAnimatable) this.secondArg;
                Placement placement = (Placement) value;
                float viewportSize = scroller.state.measure.size();
                // the low 32 bits of the packed size hold the height
                float itemSize = Float.intBitsToFloat((int) (placement.packed & 0xFFFFFFFFL));
                if (!Float.isNaN(viewportSize) && !Float.isNaN(itemSize) && itemSize != 0.0F) {
                    float value2 = ((Number) animatable.current()).floatValue();
                    placement.setTranslationX(OffsetMath.horizontal(placement, value2));
                    placement.setTranslationY(OffsetMath.vertical(placement, value2));
                    placement.setOrigin(OriginMath.of(0.5F, (viewportSize + itemSize) / itemSize));
                }
                return Unit.INSTANCE;
            }
            case 23: {
                kotlin.text.b regex = (kotlin.text.b) this.firstArg;
                String text = (String) this.secondArg;
                MatchResultHit match = (MatchResultHit) value;
                match.getClass();
                int start = match.range().first + 1;
                regex.getClass();
                text.getClass();
                Matcher matcher = regex.d.matcher(text);
                matcher.getClass();
                return MatchFinder.find(matcher, start, text);
            }
            case 24: {
                RevisionQueries queries = (RevisionQueries) this.firstArg;
                NotificationSettingsEntity entity = (NotificationSettingsEntity) this.secondArg;
                DbConnection connection = (DbConnection) value;
                connection.getClass();
                queries.timeQuery.insert(connection, entity);
                return Unit.INSTANCE;
            }
            case 25: {
                RevisionQueries queries = (RevisionQueries) this.firstArg;
                NotificationAppPolicyEntity entity = (NotificationAppPolicyEntity) this.secondArg;
                DbConnection connection = (DbConnection) value;
                connection.getClass();
                queries.deliveryQuery.insert(connection, entity);
                return Unit.INSTANCE;
            }
            case 26: {
                RevisionQueries queries = (RevisionQueries) this.firstArg;
                NotificationRuleEntity entity = (NotificationRuleEntity) this.secondArg;
                DbConnection connection = (DbConnection) value;
                connection.getClass();
                queries.revisionQuery.insert(connection, entity);
                return Unit.INSTANCE;
            }
            case 27: {
                MeasureModifier modifier = (MeasureModifier) this.firstArg;
                MeasuredItem placeable = (MeasuredItem) this.secondArg;
                PlaceScope scope = (PlaceScope) value;
                long jPackedReceiver = ((PackedOffset) modifier.onMeasured.invoke(scope)).packedReceiver;
                if (modifier.enabled) {
                    PlaceScope.placeRelativeWithLayer(scope, placeable, (int) (jPackedReceiver >> 32), (int) (jPackedReceiver & 0xFFFFFFFFL));
                } else {
                    PlaceScope.placeWithLayer(scope, placeable, (int) (jPackedReceiver >> 32), (int) (jPackedReceiver & 0xFFFFFFFFL), null, 12);
                }
                return Unit.INSTANCE;
            }
            case 28: {
                OffsetModifier modifier = (OffsetModifier) this.firstArg;
                MeasuredItem placeable = (MeasuredItem) this.secondArg;
                PlaceScope scope = (PlaceScope) value;
                boolean relative = modifier.relative;
                float x = modifier.x;
                if (relative) {
                    PlaceScope.placeRelative(scope, placeable, scope.toPx(x), scope.toPx(modifier.y));
                } else {
                    PlaceScope.place(scope, placeable, scope.toPx(x), scope.toPx(modifier.y));
                }
                return Unit.INSTANCE;
            }
            default: {
                BookingDao dao = (BookingDao) this.firstArg;
                PaymentEventAliasEntity entity = (PaymentEventAliasEntity) this.secondArg;
                DbConnection connection = (DbConnection) value;
                connection.getClass();
                dao.aliases.insert(connection, entity);
                return Unit.INSTANCE;
            }
        }
    }
}
