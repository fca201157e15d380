/*
 * Hashes text with SHA-256 over its UTF-8 bytes and returns 64 lowercase hex characters.
 * hashFiveFields concatenates five non-null strings with no separator, so ("ab","c",…) and
 * ("a","bc",…) give the same hash.
 */
package unnamed;

import java.security.MessageDigest;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;

public final class Sha256Hasher {

    public static final Sha256Hasher instance;

    static {
        instance = new Sha256Hasher();
    }

    public static String hashFiveFields(final String first, final String second, final String third, final String fourth, final String fifth) {
        // Any null argument throws NullPointerException before hashing.
        java.util.Objects.requireNonNull(first); java.util.Objects.requireNonNull(second); java.util.Objects.requireNonNull(third); java.util.Objects.requireNonNull(fourth); java.util.Objects.requireNonNull(fifth);
        return sha256Hex(String.join("", first, second, third, fourth, fifth));
    }

    public static String sha256Hex(String string) {
        try {
            string.getClass();
            final byte[] digest = MessageDigest.getInstance("SHA-256").digest(string.getBytes(Charsets.UTF_8));
            return java.util.HexFormat.of().formatHex(digest);
        }
        catch (Throwable thrown) {
            // A checked failure such as NoSuchAlgorithmException escapes without being declared or
            // wrapped.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable unchanged, checked ones included
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
