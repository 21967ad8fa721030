package oracle.adf.model.binding;

/**
 * The default error handler of a binding context: reports exceptions to the binding container.
 */
public class DCErrorHandlerImpl {
}
