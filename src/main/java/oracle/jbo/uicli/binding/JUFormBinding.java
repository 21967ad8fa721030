package oracle.jbo.uicli.binding;

/**
 * A binding container of a form or panel.
 */
public class JUFormBinding extends oracle.adf.model.binding.DCBindingContainer {
}
