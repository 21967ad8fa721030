package oracle.adf.model;

/**
 * An operation can expose generic parameters in order to be used 
 * in an ADF View data control panel, for usecases where the declared
 * parameter type can not be provided. An example is a structure which 
 * cannot be mapped in XSD but used on operation parameters through ADF 
 * persistence services. This parameter type will be used for generic data control
 * metadata representation.
 *
 */
public interface GenericOperationParameter 
{
    /**
     * Name of the generic type exposed for this parameter in data control metadata, used where the
     * declared parameter type cannot be given.
     */
    public String getGenericTypeName();
}
