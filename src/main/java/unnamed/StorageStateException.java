/*
 * An unchecked IllegalStateException with no constructor arguments, always carrying the same fixed
 * message.
 */
package unnamed;

public final class StorageStateException extends IllegalStateException {

    public StorageStateException() {
        super("\u5b89\u5168\u51ed\u636e\u6682\u65f6\u65e0\u6cd5\u8bfb\u53d6\u6216\u4fdd\u5b58\uff1b\u5df2\u4fdd\u7559\u539f\u6570\u636e\uff0c\u8bf7\u89e3\u9501\u8bbe\u5907\u540e\u91cd\u8bd5");
    }
}
