/*
 * Acts as Compose content whose case is picked by switchIndex. Case 0 resolves the dark-theme
 * flag, taken from the view model's override or else from the system night mode, and passes a
 * remembered nested instance with index 1 to AppTheme. Any index other than 0 and 2 shows the main
 * settings screen for the activity's view model. Case 2 renders a notification history row from
 * the captured fields.
 */
package unnamed;

import android.content.res.Configuration;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import uk.ralnetec.app.MainActivity;

public final class ContentLambda implements Function2 {
   public final int switchIndex;
   public final MainActivity activity;

   // Kind 2 (ComposeStateContent): the content of a notification history row.
   public CoroutineScope rowScope;
   public CollectFlow rowModel;
   public NotificationDetail rowItem;
   public Function0 onDelete;
   public MutableState marked;
   public String title;
   public String message;
   public boolean removed;
   public String tag;

   /**
    * Row constructor: activity stays null, and case 2 never reads it.
    */
   public ContentLambda(CoroutineScope scope, CollectFlow model, NotificationDetail item, Function0 onDelete, MutableState marked,
                        String title, String message, boolean removed, String tag) {
      this.switchIndex = 2;
      this.activity = null;
      this.rowScope = scope;
      this.rowModel = model;
      this.rowItem = item;
      this.onDelete = onDelete;
      this.marked = marked;
      this.title = title;
      this.message = message;
      this.removed = removed;
      this.tag = tag;
   }

   /**
    * Activity constructor: the row fields stay null, so switchIndex 2 must not be passed here.
    */
   public ContentLambda(MainActivity activity, int switchIndex) {
      this.switchIndex = switchIndex;
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int switchIndex = this.switchIndex;
      MainActivity activity = this.activity;
      Composer composer = (Composer) composerArg;
      int changed = (Integer) changedArg;
      switch (switchIndex) {
      case 0:
         // The body is skipped only when the low two bits of changed equal 2 and the composer can
         // skip. For example, changed 2 while skipping jumps to the group end, and changed 0
         // always recomposes.
         if ((changed & 3) != 2 || !composer.getSkipping()) {
            Boolean darkThemeSetting = (Boolean) SnapshotStateKt.collectAsState(((AppViewModel) activity.viewModel.getValue()).darkModeOverride, null, composer, 0, 1).getValue();
            boolean darkTheme;
            if (darkThemeSetting == null) {
               // Each branch gets its own replace-group key, so the override branch and the system
               // fallback are kept as separate groups.
               composer.startReplaceGroup(-690596341);
               // No explicit setting: follow the system night mode
               darkTheme = (((Configuration) composer.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration())).uiMode & 0x30) == 32;
               composer.endReplaceGroup();
            } else {
               composer.startReplaceGroup(-690596682);
               composer.endReplaceGroup();
               darkTheme = darkThemeSetting;
            }

            ThemeKt.AppTheme(darkTheme, (Function2) ComposableLambdaKt.rememberComposableLambda(1873998224, true, new ContentLambda(activity, 1), composer, 54), composer, 48);
         } else {
            composer.skipToGroupEnd();
         }

         return Unit.INSTANCE;
      case 2:
         if ((changed & 3) != 2 || !composer.getSkipping()) {
            NotificationsContent.HistoryRowContent(rowScope, rowModel, rowItem, onDelete, marked, title, message, removed, tag, composer, 0);
         } else {
            composer.skipToGroupEnd();
         }

         return Unit.INSTANCE;
      default:
         if ((changed & 3) != 2 || !composer.getSkipping()) {
            SettingsScreensKt.showMainScreen((AppViewModel) activity.viewModel.getValue(), composer, 0);
         } else {
            composer.skipToGroupEnd();
         }

         return Unit.INSTANCE;
      }
   }
}
