/*
 * IOException whose message either names a source file, an optional destination and a text, or
 * wraps an IndexOutOfBoundsException under a fixed out-of-space text, optionally followed by ": "
 * and extra text.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public class FileOperationException extends IOException {
    /**
     * Source must be non-null. With files a and b and text "x", the message is "a -> b: x", and
     * with a null destination it is "a: x".
     */
    public FileOperationException(File source, File destination, String message) {
        super(new StringBuilder(source.toString()).append(destination != null ? " -> " + destination : "").append(": ".concat(message)).toString());
    }

    public FileOperationException(IndexOutOfBoundsException cause) {
        super(
                "CodedOutputStream was writing to a flat byte array and ran out of space.",
                cause
        );
    }

    public FileOperationException(String prefix, IndexOutOfBoundsException cause) {
        super(
                "CodedOutputStream was writing to a flat byte array and ran out of space.: ".concat(prefix),
                cause
        );
    }
}
