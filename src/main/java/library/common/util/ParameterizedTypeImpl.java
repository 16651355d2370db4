/*
 * Represents a parameterized type built by hand from its type arguments, owner and raw type. The
 * argument array is cloned on the way in and on the way out, so outside code can't change the
 * stored arguments. Equality accepts any ParameterizedType with equal raw type, owner and
 * arguments.
 */
package library.common.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Objects;

/**
 * A generic type built at run time, e.g. List&lt;CityBean&gt; for Gson.
 */
public class ParameterizedTypeImpl implements ParameterizedType {

    private final Type[] actualTypeArguments;
    private final Type ownerType;
    private final Type rawType;

    public ParameterizedTypeImpl(Type[] actualTypeArguments, Type ownerType, Type rawType) {
        // clone throws NullPointerException for a null array, while the owner and raw type may be
        // null.
        this.actualTypeArguments = actualTypeArguments.clone();
        this.ownerType = ownerType;
        this.rawType = rawType;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return actualTypeArguments.clone();
    }

    @Override
    public Type getRawType() {
        return rawType;
    }

    @Override
    public Type getOwnerType() {
        return ownerType;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ParameterizedType)) {
            return false;
        }
        ParameterizedType other = (ParameterizedType) o;
        return Objects.equals(rawType, other.getRawType())
                && Objects.equals(ownerType, other.getOwnerType())
                && Arrays.equals(actualTypeArguments, other.getActualTypeArguments());
    }

    @Override
    public int hashCode() {
        // XORs the three hashes; Objects.hashCode turns a null owner or raw type into 0.
        return Arrays.hashCode(actualTypeArguments) ^ Objects.hashCode(ownerType) ^ Objects.hashCode(rawType);
    }
}
