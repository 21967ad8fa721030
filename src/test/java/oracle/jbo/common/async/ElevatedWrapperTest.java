/*
 * Runs a callable that returns a fixed string inside an ElevatedWrapper while an application
 * module handle is set on the wrapper from outside, and checks that the wrapper returns the
 * callable's result unchanged.
 */
package oracle.jbo.common.async;

import oracle.jbo.ApplicationModule;
import oracle.jbo.server.ApplicationModuleDefImpl;
import oracle.jbo.server.ApplicationModuleImpl;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ElevatedWrapperTest
{
  static final class Answer extends SerializableCallable<String>
  {
    public String call()
    {
      return "done";
    }
  }

  @Test
  void anOrdinaryTaskRunsWithTheHandleOfTheOuterWrapper() throws Exception
  {
    final ApplicationModule am =
      ApplicationModuleImpl.createRootApplicationModule(new ApplicationModuleDefImpl("rt.ElevatedAM"), null);
    // The root module is built from a definition made in code, so the test needs no module
    // definition file on the classpath.
    ElevatedWrapper<String> elevated = new ElevatedWrapper<String>(new Answer());
    // what ApplicationModuleWrapper does around the call
    elevated.setApplicationModuleHandle(() -> am);
    assertEquals("done", elevated.call());
    // The handle is cleared after the call, so the wrapper no longer points at the module once the
    // test ends.
    elevated.setApplicationModuleHandle(null);
  }
}
