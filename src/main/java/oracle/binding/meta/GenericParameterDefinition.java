/*
 * Single-method contract reporting a generic Java type as a string.
 */
package oracle.binding.meta;

public interface GenericParameterDefinition {
    public String getGenericJavaTypeString();
}
