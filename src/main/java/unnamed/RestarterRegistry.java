/*
 * Saved-state provider that keeps class names in insertion order and writes them into the saved
 * Bundle under "classes_to_restore" whenever the registry asks for state.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import androidx.core.os.BundleKt;
import androidx.savedstate.SavedStateRegistry;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public final class RestarterRegistry implements SavedStateRegistry.SavedStateProvider {
    public final LinkedHashSet<String> classesToRestore = new LinkedHashSet<>();

    public RestarterRegistry(SavedStateRegistry repository) {
        // SavedStateRegistry rejects a second provider under the same key, so only one instance
        // can be created per registry.
        repository.registerSavedStateProvider("androidx.savedstate.Restarter", this);
    }

    @Override
    public final Bundle saveState() {
        Pair[] pairs = new Pair[0];
        Bundle bundle = BundleKt.bundleOf(Arrays.copyOf(pairs, pairs.length));
        List list = CollectionsKt.toList(classesToRestore);
        // putStringArrayList needs an ArrayList, so the snapshot is copied unless toList already
        // returned one; order follows the set's insertion order.
        bundle.putStringArrayList("classes_to_restore", list instanceof ArrayList ? (ArrayList) list : new ArrayList<>(list));
        return bundle;
    }
}
