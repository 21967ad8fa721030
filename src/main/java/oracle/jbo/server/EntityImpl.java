package oracle.jbo.server;

/**
 * An entity row.  Only named here as the default row class of entity
 * definitions; the entity behaviour belongs to the runtime.
 */
public class EntityImpl {
}
