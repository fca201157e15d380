package uk.ralnetec.app;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.compose.ComponentActivityKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.lifecycle.ViewModelLazy;

import kotlin.Lazy;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;

import unnamed.AppViewModel;
import unnamed.ContentLambda;

/** The app's one activity: its content is ContentLambda index 0 (the theme around the main screen). */
public final class MainActivity extends ComponentActivity {
   public final Lazy viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(AppViewModel.class),
         this::getViewModelStore, this::getDefaultViewModelProviderFactory, this::getDefaultViewModelCreationExtras);

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ComponentActivityKt.setContent(this, null, (Function2) ComposableLambdaKt.composableLambdaInstance(-1017340915, true, new ContentLambda(this, 0)));
   }
}
