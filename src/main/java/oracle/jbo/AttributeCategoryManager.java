/*
 * Declares an empty interface in oracle.jbo with no methods to implement.
 */
package oracle.jbo;

public interface AttributeCategoryManager
{
}
