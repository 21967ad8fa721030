package oracle.jbo.uicli.binding;

/**
 * The model of a shuttle: available and selected values.
 */
public class JUShuttleModel {
}
