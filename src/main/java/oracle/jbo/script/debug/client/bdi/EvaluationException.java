package oracle.jbo.script.debug.client.bdi;

/**
 * This subclasses shall represent exceptions that can occur during
 * evaluation of expressions.
 */
public class EvaluationException extends Exception {
}
