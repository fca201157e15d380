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
        StringUtils.requireAllNonNull(first, second, third, fourth, fifth);
        return sha256Hex(CollectionsKt.D(ListUtils2.listOf(new String[]{first, second, third, fourth, fifth}), "", null, null, new ValueTransform(22), 30));
    }

    public static String sha256Hex(String string) {
        try {
            string.getClass();
            final byte[] digest = MessageDigest.getInstance("SHA-256").digest(string.getBytes(Charsets.UTF_8));
            return ArraysKt.n(digest, new ValueTransform(23));
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable unchanged, checked ones included
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
