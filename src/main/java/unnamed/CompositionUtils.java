/*
 * Keeps one class that serves as several small helpers, each chosen by its kind field: the six
 * sentinels and toString use it, and create branches on it. removeEntry deletes a key from a
 * shared ordered map held in ScopeRegistry.state. That map is a persistent hash trie whose entries
 * link to their neighbours, with sentinelTwo marking a missing neighbour. packBits and extractBits
 * store four 15-bit fields in one long. rememberViewState and getOrCreateViewState give each View
 * one shared ViewInsetsState. The other methods fill in for the interfaces: equality, module
 * selection, logging and a Compose divider.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.WeakHashMap;

import kotlin.jvm.functions.Function1;

public final class CompositionUtils implements ComposeMarker, ResourceSource, ModelLoader, ModelPreloadListener, TypeCheck, ClassFilter, ModelLoadHelper {
   /**
    * Shared instances told apart only by kind; sentinelTwo is the end-of-chain marker that
    * removeEntry compares neighbour links against.
    */
   public static final CompositionUtils sentinelOne = new CompositionUtils(1);
   public static final CompositionUtils sentinelTwo = new CompositionUtils(2);
   public static final CompositionUtils sentinelThree = new CompositionUtils(3);
   public static final CompositionUtils sentinelFour = new CompositionUtils(4);
   public static final CompositionUtils sentinelFive = new CompositionUtils(5);
   public static final CompositionUtils sentinelSix = new CompositionUtils(6);
   public final int kind;

   /**
    * Kind 10 falls to the default branch of both create and toString.
    */
   public CompositionUtils() {
      this.kind = 10;
      new ArrayList<>();
      new HashMap<>();
   }

   // Unlinks the key from the ordered map, retrying until the state swap succeeds.
   public static final void removeEntry(ScopeKey key) {
      AtomicState initial = ScopeRegistry.state;

      AtomicState holder;
      OrderedMapState current;
      OrderedMapState updated;
      do {
         // Each pass rereads the state so a retry after a lost compareAndSet starts from the
         // newest map.
         holder = ScopeRegistry.state;
         current = (OrderedMapState)holder.getValue();
         HashTrieMap entries = current.entries;
         LinkEntry entry = (LinkEntry)entries.get(key);
         // An absent key leaves updated equal to current, which ends the loop without any
         // compareAndSet.
         if (entry == null) {
            updated = current;
         } else {
            Object previous = entry.previous;
            Object next = entry.next;
            TrieNode root = entries.root;
            // A null key hashes as 0; if the trie root comes back unchanged, entries stays as it
            // was.
            TrieNode newRoot = root.remove(key != null ? key.hashCode() : 0, 0, key);
            if (root != newRoot) {
               if (newRoot == null) {
                  // Removing the last key yields a null root, so the shared empty map is used
                  // instead of a node of size zero.
                  entries = HashTrieMap.empty;
               } else {
                  entries = new HashTrieMap(newRoot, entries.size - 1);
               }
            }

            CompositionUtils sentinel = sentinelTwo;
            if (previous != sentinel) {
               Object found = entries.get(previous);
               // Throws NullPointerException if the linked neighbour is not in the map, so the
               // chain must stay consistent.
               found.getClass();
               LinkEntry previousEntry = (LinkEntry)found;
               // The previous entry now points past the removed key. Example: removing B from A,
               // B, C turns A's entry into (A.previous, C).
               entries = entries.put(previous, new LinkEntry(previousEntry.previous, next));
            }

            if (next != sentinel) {
               Object found = entries.get(next);
               found.getClass();
               LinkEntry nextEntry = (LinkEntry)found;
               // The next entry's back link skips the removed key, so C becomes (A, C.next).
               entries = entries.put(next, new LinkEntry(previous, nextEntry.next));
            }

            // The first key only moves when the removed key had no previous entry; then its next
            // becomes first.
            Object newFirst = previous != sentinel ? current.first : next;
            if (next != sentinel) {
               // When a next entry exists the last key is unchanged; otherwise previous, now the
               // tail, is kept as last.
               previous = current.last;
            }

            updated = new OrderedMapState(newFirst, previous, entries);
         }
      } while(current != updated && !holder.compareAndSet(current, updated));
   }

   public static final ScaleRecord createRecord(int tag, String name) {
      WeakHashMap viewMap = ViewInsetsState.viewStates;
      // The tag and name go straight into the record; the weak map is read but not used.
      return new ScaleRecord(tag, name);
   }

   public static final int extractBits(int index, long bits) {
      int marker = PackedBitsInfo.marker;
      // Index 0 to 3 picks a field by shifting 15 bits per step. Example: the value packBits(1, 2,
      // 3, 4) gives extractBits(2, …) = 3. The mask drops the top flag bit and any sign-extended
      // bits.
      return (int) (bits >> index * 15) & 0x7fff;
   }

   public static final LabelInfo createLabelInfo(int tag, String name) {
      WeakHashMap viewMap = ViewInsetsState.viewStates;
      // The tag is not used; the label starts with all four edge values at zero.
      return new LabelInfo(new EdgeValues(0, 0, 0, 0), name);
   }

   public static ViewInsetsState rememberViewState(UiComposer composer) {
      // The View comes from the composition local, so this must run inside composition.
      View view = (View)composer.consume(AndroidCompositionLocals_androidKt.f);
      ViewInsetsState viewStateForView = getOrCreateViewState(view);
      // A non-short-circuit or, so both instances are recorded as changed or unchanged on every
      // pass.
      boolean changedState = composer.changedInstance(viewStateForView) | composer.changedInstance(view);
      Object updateEffect = composer.nextSlot();
      // A new effect lambda is built only when the state or view instance changed or the slot is
      // still empty; otherwise the cached one is reused.
      if (changedState || updateEffect == ComposerDefaults.empty) {
         updateEffect = new ViewStateLambda(17, viewStateForView, view);
         composer.updateSlot(updateEffect);
      }

      Effects.disposableEffect(viewStateForView, (Function1)updateEffect, composer);
      return viewStateForView;
   }

   public static ViewInsetsState getOrCreateViewState(View view) {
      WeakHashMap viewMap = ViewInsetsState.viewStates;
      // Locking the weak map makes lookup and insert one step, so concurrent callers for the same
      // View get a single instance. Entries can be dropped once the View is no longer reachable.
      synchronized(viewMap) {
         Object state = viewMap.get(view);
         if (state == null) {
            state = new ViewInsetsState(view);
            viewMap.put(view, state);
         }
         return (ViewInsetsState) state;
      }
   }

   // Packs four 15-bit values into one long with the top bit set.
   public static long packBits(int a, int b, int c, int d) {
      // Each input keeps only its low 15 bits. Example: a = 1, b = 2 gives 1 | 2 << 15, plus the
      // sign bit that marks the value as packed.
      return ((long)d & 0x7fffL) << 45
              | ((long)c & 0x7fffL) << 30
              | ((long)b & 0x7fffL) << 15
              | ((long)a & 0x7fffL)
              | 0x8000000000000000L;
   }

   @Override
   public boolean equivalent(Object first, Object second) {
      // Two values match only if they are the same object; toString names kind 4
      // ReferentialEqualityPolicy.
      return first == second;
   }

   @Override
   public MessageSchemaInfo messageInfoFor(Class type) {
      throw new IllegalStateException("This should never be called.");
   }

   @Override
   public boolean isSupported(Class type) {
      // Returns false for every class.
      return false;
   }

   @Override
   public void onFailure(Exception error) {
      ValueHolder logger = ModelLoggers.logger;
      // Level 6 is Log.ERROR; the check uses the tag in logger.first, while the message is written
      // under a fixed tag.
      if (Log.isLoggable((String)logger.first, 6)) {
         String prefix = (String)logger.second;
         String message;
         if (prefix != null) {
            message = prefix.concat("Error preloading model resource");
         } else {
            message = "Error preloading model resource";
         }

         Log.e("MobileVisionBase", message, error);
      }

   }

   @Override
   public ModuleSelection selectModule(Context context, String moduleId, VersionLookup lookup) {
      ModuleSelection selection = new ModuleSelection();
      selection.localVersion = lookup.getLocalVersion(context, moduleId);
      // A non-zero local version picks -1 and skips the remote lookup. If both lookups return 0,
      // choice keeps its default.
      if (selection.localVersion != 0) {
         selection.choice = -1;
      } else {
         selection.remoteVersion = lookup.getRemoteVersion(context, moduleId, true);
         if (selection.remoteVersion != 0) {
            selection.choice = 1;
         }
      }

      return selection;
   }

   public void drawLabel(UiModifier modifier, float thickness, long color, UiComposer composer, int changed) {
      composer.startRestartGroup(-1498258020);
      // Bit 4 or 2 records whether the modifier changed and is merged with the caller's bits and
      // 0xb0; the combined bits decide below whether the body runs.
      int flags = (composer.changed(modifier) ? 4 : 2) | changed | 0xb0;
      if (composer.shouldExecute(flags & 1, (flags & 0x93) != 146)) {
         composer.startDefaults();
         // When bit 1 is set and the defaults are valid, the passed thickness and color stay.
         // Otherwise the divider token values replace them.
         if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
            composer.skipToGroupEnd();
         } else {
            thickness = DividerTokens.thickness;
            color = ColorSchemes.resolve(DividerTokens.colorToken, composer);
         }

         composer.endDefaults();
         // A full-width spacer of the given height filled with the color as a rectangle draws the
         // line.
         Spacers.spacer(Backgrounds.background(SizeModifiers.height(modifier.then(SizeModifiers.fullWidth), thickness), color, Shapes.rectangle), composer, 0);
      } else {
         composer.skipToGroupEnd();
      }

      RestartScope scope = composer.endRestartGroup();
      if (scope != null) {
         // A restart scope exists only if the group read state; it reruns drawLabel with the same
         // arguments.
         scope.updateBlock = new DrawLabelRestart(this, modifier, thickness, color, changed);
      }
   }

   @Override
   public Object create(ComponentContainer container) {
      switch(this.kind) {
      case 18: {
         Set registrars = container.getSet(Registrar.class);
         return new RegistrarSet(registrars);
      }
      default:
         // Every kind other than 18 wraps the Context taken from the container.
         return new ContextHolder((Context)container.get(Context.class));
      }
   }

   @Override
   public String toString() {
      String name;
      switch(this.kind) {
      case 4:
         name = "ReferentialEqualityPolicy";
         break;
      case 8:
         name = "Empty";
         break;
      default:
         name = super.toString();
      }

      return name;
   }

   public CompositionUtils(int kind) {
      this.kind = kind;
   }
}
