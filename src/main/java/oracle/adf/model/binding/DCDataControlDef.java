package oracle.adf.model.binding;

/**
 * The definition of a data control, read from the application's .cpx or .dcx file.
 */
public class DCDataControlDef extends DCDefBase {
}
