/*
 * Builds one Function3 that acts as several Compose content lambdas, picked by kind. The four
 * Object fields are reinterpreted for each kind. The only drawing path is kind 2: contentFn holds
 * a PermissionItem, and stateHolder, source and callback hold click actions for a row of
 * permission buttons. Every call returns Unit.
 */
package unnamed;

import android.view.View;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import java.util.Arrays;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;

public final class ContentLambda5 implements Function3 {
   public final Object contentFn;
   public final Object stateHolder;
   public final Object source;
   public final Object callback;
   public final int kind;

   /**
    * This typed form always sets kind 1, which draws nothing in invoke.
    */
   public ContentLambda5(Function2 contentFn, Object stateHolder, Function3 source, Function0 callback) {
      this.kind = 1;
      this.contentFn = contentFn;
      this.stateHolder = stateHolder;
      this.source = source;
      this.callback = callback;
   }

   /**
    * The caller must pass field types that match the cast in the chosen kind's branch, or invoke
    * throws ClassCastException.
    */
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
      boolean enabled = true;
      switch(kind) {
      case 2: {
         PermissionItem item = (PermissionItem)this.contentFn;
         Function0 primaryAction = (Function0)this.stateHolder;
         Function0 runtimeAction = (Function0)this.source;
         Function0 extraAction = (Function0)this.callback;
         RowScope row = (RowScope)first;
         Composer composer = (Composer)second;
         // The third argument carries Compose's change bits for this call.
         int changedBits = (Integer)third;
         row.getClass();
         // The body runs unless those bits mark it unchanged and the composer is skipping.
         if ((changedBits & 0x11) != 16 || !composer.getSkipping()) {
            // Only one primary button is drawn: an enabled item gets a Button on the primary
            // action.
            if (item.isEnabled) {
               composer.startReplaceGroup(-235680152);
               ButtonKt.Button(primaryAction, null, false, SignInContentKt.getAppShape(), null, null, null, null, null, (Function3) ComposableLambdaKt.rememberComposableLambda(6, true, new ActionItemLambda(6), composer, 54), composer, 805306368, 502);
               composer.endReplaceGroup();
            } else if (item.settingsKind == SettingsKind.RUNTIME) {
               composer.startReplaceGroup(-235505715);
               SignInContentKt.PrimaryButton((Function2) ComposableLambdaKt.rememberComposableLambda(1245744708, true, new PermissionTextLambda(item, 2, (byte)0), composer, 54), runtimeAction, null, false, null, composer, 6, 28);
               composer.endReplaceGroup();
            } else {
               composer.startReplaceGroup(-235377809);
               SignInContentKt.PrimaryButton((Function2) ComposableLambdaKt.rememberComposableLambda(-966891996, true, new PermissionTextLambda(item, 3, (byte)0), composer, 54), primaryAction, null, false, null, composer, 6, 28);
               composer.endReplaceGroup();
            }

            // The extra button appears only for disabled items that ask for the restricted hint.
            if (item.showRestrictedHint && !item.isEnabled) {
               composer.startReplaceGroup(-235189143);
               ButtonKt.Button(extraAction, null, false, SignInContentKt.getAppShape(), null, null, null, null, null, (Function3) ComposableLambdaKt.rememberComposableLambda(7, true, new ActionItemLambda(7), composer, 54), composer, 805306368, 502);
            } else {
               // Both branches open a replace group with distinct keys so the single
               // endReplaceGroup below always closes one.
               composer.startReplaceGroup(-242766008);
            }

            composer.endReplaceGroup();
         } else {
            composer.skipToGroupEnd();
         }

         return Unit.INSTANCE;
      }
      }
      // Kinds 0, 1 and 3 (an AndroidView host node, a labelled item, a text-field cursor modifier)
      // are library internals that need classes found nowhere: they are not built (README).
      return Unit.INSTANCE;
   }
}
