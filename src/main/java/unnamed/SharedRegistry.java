/*
 * Static holders: a nullable cached Boolean, and a LazyHolder built at class load from
 * InitLambda(3).
 */
package unnamed;

public abstract class SharedRegistry {
    public static Boolean cachedFlag;
    public static final LazyHolder registry = new LazyHolder(new InitLambda(3));
}
