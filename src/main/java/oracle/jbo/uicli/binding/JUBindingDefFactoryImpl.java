package oracle.jbo.uicli.binding;

/**
 * Creates the client binding definitions by their page definition element names.
 */
public class JUBindingDefFactoryImpl implements oracle.adf.model.binding.DCDefFactory {
}
