/*
 * Abstract Activity base that holds one androidx.lifecycle.f built from this activity and true.
 * Key events pass to Activity after null checks, onCreate runs LifecycleReporter.inject after
 * super, and saving state first hands CREATED to that field.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.lifecycle.Lifecycle;

public abstract class LifecycleActivity extends Activity implements KeyEventOwner {
   public final androidx.lifecycle.f lifecycleRegistry = new androidx.lifecycle.f(this, true);

   @Override
   public final boolean dispatchKeyEvent(KeyEvent event) {
      // getClass throws NullPointerException on a null event before dispatch.
      event.getClass();
      this.getWindow().getDecorView().getClass();
      int marker = KeyDispatchState.marker;
      return super.dispatchKeyEvent(event);
   }

   @Override
   public final boolean dispatchKeyShortcutEvent(KeyEvent event) {
      event.getClass();
      this.getWindow().getDecorView().getClass();
      int marker = KeyDispatchState.marker;
      return super.dispatchKeyShortcutEvent(event);
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      int marker = ActivityCreateState.marker;
      // Runs after super.onCreate, so the window and base setup exist before injection.
      LifecycleReporter.inject(this);
   }

   @Override
   public void onSaveInstanceState(Bundle bundle) {
      bundle.getClass();
      Lifecycle.State state = Lifecycle.State.CREATED;
      androidx.lifecycle.f registry = this.lifecycleRegistry;
      registry.getClass();
      state.getClass();
      registry.f("setCurrentState");
      // Passes CREATED to the field's h method before super saves the bundle.
      registry.h(state);
      super.onSaveInstanceState(bundle);
   }
}
