package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import java.io.IOException;
import java.util.AbstractList;
import java.util.Iterator;
import java.util.Objects;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public abstract class ActivityResultHelpers {
   public static String joinWithNewlines(AbstractList list) {
      Iterator iterator = list.iterator();
      StringBuilder builder = new StringBuilder();
      try {
         if (iterator.hasNext()) {
            Object first = iterator.next();
            Objects.requireNonNull(first);
            ((Appendable) builder).append(first instanceof CharSequence ? (CharSequence) first : first.toString());
            while (iterator.hasNext()) {
               ((Appendable) builder).append((CharSequence) "\n");
               Object next = iterator.next();
               Objects.requireNonNull(next);
               ((Appendable) builder).append(next instanceof CharSequence ? (CharSequence) next : next.toString());
            }
         }
      } catch (IOException e) {
         throw new AssertionError(e);
      }
      return builder.toString();
   }

   public static final ResultLauncher rememberActivityResultLauncher(ResultContract contract, Function1 onResult, UiComposer composer, int changedFlags) {
      ComposeState.rememberUpdated(contract, composer);
      StateRef currentOnResult = ComposeState.rememberUpdated(onResult, composer);
      Object[] inputs = new Object[0];
      Object keyFactory = composer.rememberedValue();
      EmptyMarker empty = Slots.EMPTY;
      if (keyFactory == empty) {
         keyFactory = new KeyFactory(1);
         composer.updateRememberedValue(keyFactory);
      }
      String key = (String) SaveableState.remember(inputs, null, (Function0) keyFactory, composer, 3072, 6);
      RegistryOwner owner = (RegistryOwner) composer.consume(RegistryLocals.OWNER);
      if (owner == null) {
         composer.startReplaceGroup(1213380307);
         Context context = (Context) composer.consume(AndroidCompositionLocals_androidKt.b);
         // unwrap the context until a registry owner is found
         while (true) {
            if (context instanceof ContextWrapper) {
               if (!(context instanceof RegistryOwner)) {
                  context = ((ContextWrapper) context).getBaseContext();
                  continue;
               }
            } else {
               context = null;
            }
            owner = (RegistryOwner) context;
            break;
         }
      } else {
         composer.startReplaceGroup(1213379439);
      }
      composer.endGroup(false);
      if (owner != null) {
         ResultRegistry registry = ((OwnerActivity) owner).registry;
         Object holderValue = composer.rememberedValue();
         if (holderValue == empty) {
            holderValue = new LauncherHolder();
            composer.updateRememberedValue(holderValue);
         }
         LauncherHolder holder = (LauncherHolder) holderValue;
         Object launcherValue = composer.rememberedValue();
         if (launcherValue == empty) {
            launcherValue = new ResultLauncher(holder);
            composer.updateRememberedValue(launcherValue);
         }
         ResultLauncher launcher = (ResultLauncher) launcherValue;
         boolean changed = composer.changedRef(holder) | composer.changedRef(registry) | composer.changed(key) | composer.changedRef(contract) | composer.changed(currentOnResult);
         Object registerValue = composer.rememberedValue();
         if (changed || registerValue == empty) {
            RegisterCallback callback = new RegisterCallback(holder, registry, key, contract, currentOnResult, 0);
            composer.updateRememberedValue(callback);
            registerValue = callback;
         }
         Function1 register = (Function1) registerValue;
         boolean effectChanged = composer.changed(registry) | composer.changed(key) | composer.changed(contract);
         Object effectValue = composer.rememberedValue();
         if (effectChanged || effectValue == empty) {
            effectValue = new EffectHolder(register);
            composer.updateRememberedValue(effectValue);
         }
         EffectHolder effect = (EffectHolder) effectValue;
         return launcher;
      }
      StateChecks.fail("No ActivityResultRegistryOwner was provided via LocalActivityResultRegistryOwner");
      return null;
   }
}
