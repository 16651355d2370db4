package library.common.framework.logic;

/**
 * Turns a request failure into the object delivered in its place.
 */
public abstract class ErrorConsumer<T> {
    public abstract T onError(Throwable throwable);
}
