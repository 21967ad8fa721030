package oracle.jbo.script.debug.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringWriter;

import org.junit.jupiter.api.Test;

/**
 * The offline cache gives a script's source when the server cannot be reached.
 */
public class OfflineCacheLookupTest {

  @Test
  void sourceOfAPreparedClassComesFromTheCacheWhenTheServerIsGone() {
    OfflineCacheLookup cache = new OfflineCacheLookup();
    cache.addSource("test.Script", "def twice(x) { x * 2 }");
    // the class is prepared and mapped to its source name, then the connection is lost
    cache.mapSourceNameToClass("test.Script", "test.Script");
    WebClient disconnected = new WebClient(new StringWriter()) {
      @Override
      public String fetchSourceByName(String sourceName) {
        throw new IllegalStateException("not connected");
      }
    };
    assertEquals("def twice(x) { x * 2 }", cache.lookupSource(disconnected, "test.Script"));
  }
}
