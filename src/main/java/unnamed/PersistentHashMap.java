/*
 * Immutable hash map backed by a TrieNode root plus a stored size; put returns this map or a new
 * one built from the modified trie, and lookups hash the key and descend from the root at shift 0.
 */
package unnamed;

import java.util.Map;

public class PersistentHashMap extends kotlin.collections.AbstractMap implements Map, Resettable {

    public static final PersistentHashMap EMPTY = new PersistentHashMap(TrieNode.EMPTY, 0);

    public final TrieNode root;

    public final int size;

    public PersistentHashMap(TrieNode root, int size) {
        this.root = root;
        this.size = size;
    }

    public PersistentHashMapBuilder builder() {
        return new PersistentHashMapBuilder(this);
    }

    public PersistentHashMapBuilder toBuilder() {
        return this.builder();
    }

    public final PersistentHashMap put(Object key, StoredValue value) {
        // A null key hashes to 0, the same rule containsKey and get use.
        int hash = key != null ? key.hashCode() : 0;
        ModificationResult result = this.root.update(hash, 0, key, value);
        // A null result from update means nothing changed, so the same instance is returned;
        // otherwise the size moves by sizeDelta.
        return result == null ? this : new PersistentHashMap((TrieNode) result.node, this.size + result.sizeDelta);
    }

    @Override
    public boolean containsKey(Object key) {
        TrieNode node = this.root;
        int hash;
        if (key != null) {
            hash = key.hashCode();
        } else {
            hash = 0;
        }

        return node.containsKey(hash, 0, key);
    }

    @Override
    public Object get(Object obj) {
        int hash = 0;
        TrieNode node = this.root;
        if (obj != null) {
            hash = obj.hashCode();
        }

        return node.get(hash, 0, obj);
    }
}
