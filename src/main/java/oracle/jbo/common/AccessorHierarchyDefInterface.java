package oracle.jbo.common;

/**
 * The definition of an accessor hierarchy: a chain of view link accessors a
 * view row can be matched against (see
 * InternalViewRowInterface.matchesHierarchyDef).
 */
public interface AccessorHierarchyDefInterface
{
}
