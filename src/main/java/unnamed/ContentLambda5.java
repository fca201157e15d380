package unnamed;

import android.view.View;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

/**
 * Composable lambda with four captured values, where kind picks the body: 0 hosts a node, 1 draws
 * a labelled item, 2 draws permission row actions and any other value builds a drawing modifier.
 */
public final class ContentLambda5 implements TriFunction {
   public final Object contentFn;
   public final Object stateHolder;
   public final Object source;
   public final Object callback;
   public final int kind;

   /**
    * This constructor always sets kind 1, the labelled-item body.
    */
   public ContentLambda5(Function2 contentFn, LabelScope stateHolder, TriFunction source, Function0 callback) {
      this.kind = 1;
      this.contentFn = contentFn;
      this.stateHolder = stateHolder;
      this.source = source;
      this.callback = callback;
   }

   public ContentLambda5(Object contentFn, Object stateHolder, Object source, Object callback, int kind) {
      this.kind = kind;
      this.contentFn = contentFn;
      this.stateHolder = stateHolder;
      this.source = source;
      this.callback = callback;
   }

   @Override
   public final Object invoke(Object first, Object second, Object third) {
      int kind = this.kind;
      int changedFlag = 4;
      ViewHandle cachedHandle = null;
      CompositionUtils empty = ComposerDefaults.empty;
      boolean enabled = true;
      switch(kind) {
      case 0: {
         HostState host = (HostState)this.contentFn;
         UiModifier modifier = (UiModifier)this.stateHolder;
         NodeConfig config = (NodeConfig)this.source;
         StateHolder holder = (StateHolder)this.callback;
         ChangeListener listener = (ChangeListener)first;
         UiComposer composer = (UiComposer)second;
         ((Integer)third).getClass();
         // Slots are read in a fixed order on every pass, so adding, removing or reordering a
         // nextSlot call shifts every cached value after it.
         Object trackerSlot = composer.nextSlot();
         if (trackerSlot == empty) {
            trackerSlot = new ChangeTracker(listener, new StateCallback(holder, 3));
            composer.updateSlot(trackerSlot);
         }

         ChangeTracker tracker = (ChangeTracker)trackerSlot;
         Object nodeSlot = composer.nextSlot();
         if (nodeSlot == empty) {
            nodeSlot = new ContentNode(new ValueHolder(tracker));
            composer.updateSlot(nodeSlot);
         }

         ContentNode node = (ContentNode)nodeSlot;
         if (host != null) {
            composer.startGroup(1743490539);
            composer.startGroup(887527095);
            ViewHandle handle = ViewHandleDefaults.override;
            if (handle != null) {
               composer.startGroup(1345554384);
               composer.endGroup(false);
            } else {
               composer.startGroup(1345603457);
               View view = (View)composer.consume(AndroidCompositionLocals_androidKt.f);
               boolean viewChanged = composer.changed(view);
               Object handleSlot = composer.nextSlot();
               if (viewChanged || handleSlot == empty) {
                  // Reuse the handle stored on the view, or attach a new one
                  Object tag = view.getTag(2131230801);
                  if (tag instanceof ViewHandle) {
                     cachedHandle = (ViewHandle)tag;
                  }

                  if (cachedHandle == null) {
                     handleSlot = new AndroidViewHandle(view);
                     view.setTag(2131230801, handleSlot);
                  } else {
                     handleSlot = cachedHandle;
                  }

                  composer.updateSlot(handleSlot);
               }

               handle = (ViewHandle)handleSlot;
               composer.endGroup(false);
            }

            composer.endGroup(false);
            // The four keys are checked again through the copy below, so the effect entry is
            // replaced whenever any of them changes.
            Object[] keys = new Object[]{host, tracker, node, handle};
            boolean changed = composer.changed(host) | composer.changedInstance(tracker) | composer.changedInstance(node) | composer.changedInstance(handle);
            Object setupSlot = composer.nextSlot();
            if (changed || setupSlot == empty) {
               FourArgLambda setup = new FourArgLambda(host, tracker, node, handle, 4);
               composer.updateSlot(setup);
               setupSlot = setup;
            }

            Function1 effect = (Function1)setupSlot;
            Object[] keyCopy = Arrays.copyOf(keys, 4);
            boolean keysChanged = false;

            for(Object key : keyCopy) {
               keysChanged |= composer.changed(key);
            }

            Object effectSlot = composer.nextSlot();
            if (keysChanged || effectSlot == empty) {
               composer.updateSlot(new EffectEntry(effect));
            }
         } else {
            // This empty group keeps the group structure balanced with the host branch, so
            // endGroup below always closes a group.
            composer.startGroup(1737291469);
         }

         composer.endGroup(false);
         int marker = HostDefaults.marker;
         if (host != null) {
            UiModifier hosted = modifier.then(new HostElement(host));
            // The original modifier is kept if then returns null.
            if (hosted != null) {
               modifier = hosted;
            }
         }

         boolean configChanged = composer.changed(tracker) | composer.changed(config);
         Object contentSlot = composer.nextSlot();
         // Content is rebuilt only when the tracker or config changes, so the same lambda instance
         // is reused across recompositions.
         if (configChanged || contentSlot == empty) {
            contentSlot = new AccountDetailContent(8, tracker, config);
            composer.updateSlot(contentSlot);
         }

         Renderer.render(node, modifier, (Function2)contentSlot, composer, 8);
         return Unit.INSTANCE;
      }
      case 1: {
         Function2 label = (Function2)this.contentFn;
         LabelScope scope = (LabelScope)this.stateHolder;
         TriFunction content = (TriFunction)this.source;
         Function0 onClick = (Function0)this.callback;
         ItemScope item = (ItemScope)first;
         UiComposer composer = (UiComposer)second;
         int changedBits = (Integer)third;
         // When the caller gave no change state for the item (bits 1 and 2 clear), it is worked
         // out here: 4 if the item changed, else 2.
         if ((changedBits & 6) == 0) {
            changedBits |= !composer.changed(item) ? 2 : changedFlag;
         }

         // The body is skipped only when the bits say nothing changed. For example, changedBits 18
         // (0x12) masked with 0x13 gives 18, so it may skip; 19 gives 19, so it runs.
         if (composer.shouldExecute(changedBits & 1, (changedBits & 0x13) == 18 ? false : enabled)) {
            String text = (String)label.invoke(composer, 0);
            // A blank label fails before anything is drawn.
            if (StringsKt.isBlank(text)) {
               Checks.fail("Label must not be blank");
            }

            scope.getClass();
            Boolean selected = Boolean.TRUE;
            // The item change bits move up nine places to where drawItem expects them. For
            // example, 4 << 9 is 0x800, which lies inside mask 0x1c00.
            Integer flags = changedBits << 9 & 0x1c00;
            MathUtils.shared.drawItem(text, selected, item, content, onClick, composer, flags);
         } else {
            composer.skipToGroupEnd();
         }

         return Unit.INSTANCE;
      }
      case 2: {
         PermissionItem item = (PermissionItem)this.contentFn;
         Function0 primaryAction = (Function0)this.stateHolder;
         Function0 runtimeAction = (Function0)this.source;
         Function0 extraAction = (Function0)this.callback;
         RowItemScope row = (RowItemScope)first;
         UiComposer composer = (UiComposer)second;
         int changedBits = (Integer)third;
         row.getClass();
         if (composer.shouldExecute(changedBits & 1, (changedBits & 0x11) != 16)) {
            // A granted item shows only the primary button, and the extra action is never offered
            // for it.
            if (item.granted) {
               composer.startGroup(-235680152);
               ScaleOnPressKt.scaledButton(primaryAction, null, false, ButtonShapes.standard, null, null, null, IntrinsicCache.cacheLevel6, composer, 805306368, 502);
               composer.endGroup(false);
            } else if (item.kind == SettingsKind.RUNTIME) {
               composer.startGroup(-235505715);
               SurfaceComposable.surface(ComposableLambdaFactory.create(1245744708, new PermissionTextLambda(item, 2, (byte)0), composer), runtimeAction, null, false, null, composer, 6, 28);
               composer.endGroup(false);
            } else {
               composer.startGroup(-235377809);
               SurfaceComposable.surface(ComposableLambdaFactory.create(-966891996, new PermissionTextLambda(item, 3, (byte)0), composer), primaryAction, null, false, null, composer, 6, 28);
               composer.endGroup(false);
            }

            if (item.hasExtraAction && !item.granted) {
               composer.startGroup(-235189143);
               ScaleOnPressKt.scaledButton(extraAction, null, false, ButtonShapes.standard, null, null, null, IntrinsicCache.cacheLevel7, composer, 805306368, 502);
            } else {
               composer.startGroup(-242766008);
            }

            composer.endGroup(false);
         } else {
            composer.skipToGroupEnd();
         }

         return Unit.INSTANCE;
      }
      default: {
         ColorHolder color = (ColorHolder)this.contentFn;
         FieldState fieldState = (FieldState)this.stateHolder;
         TextValue value = (TextValue)this.source;
         // The selection is read as a packed long, and the draw branch runs only when it is
         // collapsed, that is, when there is a cursor and no range.
         long range = value.selection;
         InputSession session = (InputSession)this.callback;
         UiModifier modifier = (UiModifier)first;
         UiComposer composer = (UiComposer)second;
         ((Integer)third).getClass();
         composer.startGroup(-84507373);
         boolean flag = (Boolean)composer.consume(Locals.localFlag);
         boolean flagChanged = composer.changedBoolean(flag);
         Object stateSlot = composer.nextSlot();
         if (flagChanged || stateSlot == empty) {
            stateSlot = new FlagState(flag);
            composer.updateSlot(stateSlot);
         }

         FlagState state = (FlagState)stateSlot;
         // 16L marks an unspecified color
         boolean colorSpecified = color.value == 16L ? false : enabled;
         UiModifier result;
         // Drawing needs four things together: a focused window, an active field, a collapsed
         // selection and a specified color. Otherwise the empty modifier is returned.
         if ((Boolean)((WindowStateImpl)(WindowState)composer.consume(Locals.localWindowState)).focused.getValue() && fieldState.isActive() && TextSpan.isCollapsed(range) && colorSpecified) {
            composer.startGroup(-707487962);
            AnnotatedText text = value.text;
            TextSpan span = new TextSpan(range);
            boolean stateChanged = composer.changedInstance(state);
            Object effectSlot = composer.nextSlot();
            if (stateChanged || effectSlot == empty) {
               effectSlot = new EffectLambda(state, null, 13);
               composer.updateSlot(effectSlot);
            }

            Effects.launchedEffect(text, span, (Function2)effectSlot, composer);
            // The draw lambda captures all five inputs, so a change in any of them rebuilds it.
            boolean changed = composer.changedInstance(state) | composer.changedInstance(session) | composer.changed(value) | composer.changedInstance(fieldState) | composer.changed(color);
            Object drawSlot = composer.nextSlot();
            if (changed || drawSlot == empty) {
               FiveArgLambda draw = new FiveArgLambda(state, session, value, fieldState, color, 4);
               composer.updateSlot(draw);
               drawSlot = draw;
            }

            result = DrawModifiers.withDrawing(modifier, (Function1)drawSlot);
            composer.endGroup(false);
         } else {
            composer.startGroup(-705473241);
            composer.endGroup(false);
            result = ThemeValues.empty;
         }

         composer.endGroup(false);
         return result;
      }
      }
   }
}
