package oracle.adf.internal.model.rest.json.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures a generic type for reading JSON values: subclass it anonymously, as in
 * {@code new TypeReference<List<String>>() {}}, and {@link #getType()} gives {@code List<String>}.
 */
public abstract class TypeReference<T> implements Comparable<TypeReference<T>> {
    private final Type mType;

    protected TypeReference() {
        Type superClass = getClass().getGenericSuperclass();
        // An anonymous subclass written without a type argument has a plain Class as superclass,
        // so there is nothing to capture; fail at construction.
        if (!(superClass instanceof ParameterizedType)) {
            throw new IllegalArgumentException("TypeReference constructed without actual type information");
        }
        // Index 0 is T, the only type parameter.
        mType = ((ParameterizedType)superClass).getActualTypeArguments()[0];
    }

    /**
     * @return the captured type.
     */
    public Type getType() {
        return mType;
    }

    /**
     * All references compare equal; the method only lets the type be used where Comparable is
     * wanted.
     */
    public int compareTo(TypeReference<T> o) {
        return 0;
    }
}
