package oracle.jbo.common;

/**
 * The earlier name of the base class of the framework's operation scripts;
 * its methods are those of oracle.jbo.script.groovy.BaseScriptGroovy, which
 * the compile contexts look up under this name.
 */
public abstract class BaseScriptGroovy extends oracle.jbo.script.groovy.BaseScriptGroovy
{
  /**
   * Protected: instances come only from script subclasses.
   */
  protected BaseScriptGroovy()
  {
  }
}
