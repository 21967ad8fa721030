package oracle.jbo;

/**
 * TODO
 */
public interface ApplicationModule extends ComponentObject, VariableManagerOwner
{
}
