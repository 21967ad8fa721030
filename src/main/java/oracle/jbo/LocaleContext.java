package oracle.jbo;

/**
 * TODO
 */
public interface LocaleContext 
{
}
