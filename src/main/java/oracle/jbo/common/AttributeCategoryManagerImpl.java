/*
 * Declares an empty class whose only member is the default constructor.
 */
package oracle.jbo.common;

public class AttributeCategoryManagerImpl
{
}
