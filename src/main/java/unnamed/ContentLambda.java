package unnamed;

import android.content.res.Configuration;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import uk.ralnetec.app.MainActivity;

/**
 * Index 0 picks the theme and hosts index 1, which shows the main screen inside it.
 */
public final class ContentLambda implements Function2 {
   public final int switchIndex;
   public final MainActivity activity;

   public ContentLambda(MainActivity activity, int switchIndex) {
      this.switchIndex = switchIndex;
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int switchIndex = this.switchIndex;
      MainActivity activity = this.activity;
      ft composer = (ft) composerArg;
      int changed = (Integer) changedArg;
      switch (switchIndex) {
      case 0:
         if (composer.S(changed & 1, (changed & 3) != 2)) {
            // A null override means no user choice. uiMode & 0x30 is the night-mode mask, and 32
            // means night mode is on.
            Boolean darkThemeSetting = (Boolean) aa0.a(((MainViewModel) activity.viewModel.getValue()).darkModeOverride, composer, 0).getValue();
            boolean darkTheme;
            if (darkThemeSetting == null) {
               composer.a0(-690596341);
               // No explicit setting: follow the system night mode
               darkTheme = (((Configuration) composer.j(AndroidCompositionLocals_androidKt.a)).uiMode & 0x30) == 32;
               composer.p(false);
            } else {
               composer.a0(-690596682);
               composer.p(false);
               darkTheme = darkThemeSetting;
            }

            // The content lambda uses index 1 with the same activity.
            ThemeKt.AppTheme(darkTheme, l74.b(1873998224, new ContentLambda(activity, 1), composer), composer, 48);
         } else {
            composer.V();
         }

         return Unit.INSTANCE;
      default:
         if (composer.S(changed & 1, (changed & 3) != 2)) {
            SettingsScreensKt.showMainScreen((MainViewModel) activity.viewModel.getValue(), composer, 0);
         } else {
            composer.V();
         }

         return Unit.INSTANCE;
      }
   }
}
