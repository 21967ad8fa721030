package oracle.jbo;

/**
 * TODO
 */
public interface ViewLink extends ComponentObject
{
}
