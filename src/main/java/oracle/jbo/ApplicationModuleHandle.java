package oracle.jbo;

/**
 * TODO
 */
public interface ApplicationModuleHandle 
{
}
