package library.common.util;

/**
 * A single-method callback carrying one value.
 */
public interface Callback<T> {
    void call(T obj);
}
