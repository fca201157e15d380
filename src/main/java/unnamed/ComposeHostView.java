/*
 * Hosts Compose content that is held in observable state, so assigning new content triggers
 * recomposition. composeContent runs the content inside a restart group and re-registers itself
 * for restarts.
 */
package unnamed;

import android.content.Context;

import kotlin.jvm.functions.Function2;

public final class ComposeHostView extends ComposeViewBase {
    public boolean shouldCreateComposition;
    public final ParcelableMutableState content;

    public ComposeHostView(Context context) {
        super(context);
        this.content = StateFactory.mutableStateOf(ContentDefaults.initial);
    }

    @Override
    public final void composeContent(int flags, Composer composer) {
        composer.startRestartGroup(576708319);
        // The composer's change check on this view adds 4 when it reports a change and 2
        // otherwise; with flags 0 and no change, 2 & 3 equals 2, so val is false and the composer
        // may skip the content.
        int changed = (composer.changed(this) ? 4 : 2) | flags;
        boolean val = (changed & 3) != 2;
        if (composer.shouldExecute(changed & 1, val)) {
            ((Function2) content.getValue()).invoke(composer, 0);
        } else {
            composer.skipToGroupEnd();
        }

        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            RestartLambda block = new RestartLambda(flags, 7, this);
            scope.block = block;
        }
    }

    @Override
    public final boolean getShouldCreateCompositionOnAttachedToWindow() {
        return shouldCreateComposition;
    }
}
