package oracle.jbo.uicli.binding;

/**
 * The definition of a form or page binding container.
 */
public class JUFormDef extends oracle.adf.model.binding.DCBindingContainerDef {
}
