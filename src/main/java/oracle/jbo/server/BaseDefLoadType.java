package oracle.jbo.server;

/**
 * Enum describing the different methods of accepting/inheriting the BaseDef
 */
enum BaseDefLoadType {

    // No base definition
    NO_BASE_DEF,
    
    // Base definition
    BASE_DEF,

    // Defined from the constructor
    FROM_CONSTRUCTOR,

    // Defined from the constructor and the base definition
    FROM_CONS_BASE_DEF,

}
