/*
 * Checks a root module that hands out unique ids in blocks read from a one-row id table holding a
 * main range and an auxiliary range. The test reads the table's NEXT_ID through its own connection
 * to see how far each read moved it. The last test puts a configuration file setting readBlockSize
 * on a class loader made the thread's context loader, and restores the earlier loader afterwards.
 */
package oracle.jbo.server.uniqueid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.nio.file.Files;
import java.nio.file.Path;

import oracle.jbo.server.ApplicationModuleDefImpl;
import oracle.jbo.server.ApplicationModuleImpl;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Unique ids are served from the block of the id table, cached, and the
 * table's next id moves on by the blocks read.
 */
class RowIdAMImplTest {
  static final String URL = "jdbc:h2:mem:rowid;MODE=Oracle;DB_CLOSE_DELAY=-1";
  private Connection mConn;
  private RowIdAMImpl mAM;

  @BeforeEach
  void setUp() throws Exception {
    mConn = DriverManager.getConnection(URL);
    Statement s = mConn.createStatement();
    s.execute("DROP TABLE IF EXISTS ROW_ID");
    s.execute("CREATE TABLE ROW_ID(ID NUMBER PRIMARY KEY, START_ID NUMBER, NEXT_ID NUMBER, MAX_ID NUMBER,"
              + " AUX_START_ID NUMBER, AUX_MAX_ID NUMBER)");
    // The main range runs from 1 to 2500 with the next id at 1, and the auxiliary range runs from
    // 5000 to 9000.
    s.execute("INSERT INTO ROW_ID VALUES (1, 1, 1, 2500, 5000, 9000)");
    mAM = (RowIdAMImpl) ApplicationModuleImpl.createRootApplicationModule(
      ApplicationModuleDefImpl.findDefObject("oracle.jbo.server.uniqueid.RowIdAM"), null);
    mAM.getDBTransaction().connect(URL, null, null);
  }

  @AfterEach
  void tearDown() throws Exception {
    mAM.remove();
    mConn.createStatement().execute("DROP TABLE ROW_ID");
    mConn.close();
  }

  private long nextIdInTable() throws Exception {
    ResultSet rs = mConn.createStatement().executeQuery("SELECT NEXT_ID FROM ROW_ID");
    rs.next();
    return rs.getLong(1);
  }

  @Test
  void servesIdsFromCachedBlocksAndMovesToTheAuxiliaryBlock() throws Exception {
    // Two ids in a row differ by one, and NEXT_ID moved from 1 to 1001. So the first call read a
    // block of 1000 ids and the second was served from the cache.
    BigDecimal first = mAM.getNextId();
    assertEquals(first.add(BigDecimal.ONE), mAM.getNextId());
    assertEquals(1001, nextIdInTable());
    // After that first block, the main range has fewer than 2000 ids left, from 1001 up to 2500.
    // The block of 2000 therefore starts at the auxiliary start, 5000.
    BigDecimal big = mAM.getBlock(new BigDecimal(2000));
    assertEquals(5000, big.longValue());
  }

  @Test
  void failsWhenNeitherBlockHoldsTheIdsAskedFor() throws Exception {
    // This empties the auxiliary range and sets the main range's next id near its end; the request
    // for 5 ids is expected to fail.
    mConn.createStatement().execute("UPDATE ROW_ID SET NEXT_ID = 2400, AUX_START_ID = 0, AUX_MAX_ID = 0");
    RowIdGenerationException e = assertThrows(RowIdGenerationException.class, () -> mAM.getBlock(new BigDecimal(5)));
    assertEquals("29102", e.getErrorCode());
    // The failed request leaves NEXT_ID where it was.
    assertEquals(2400, nextIdInTable());
  }

  @Test
  void aMovedAuxiliaryBlockGivesNoMoreIds(@TempDir Path dir) throws Exception {
    Files.createDirectories(dir.resolve("META-INF"));
    Files.writeString(dir.resolve("META-INF/adf-config.xml"),
                      "<adf-config xmlns='http://xmlns.oracle.com/adf/config'>"
                      + "<uniqueid xmlns='http://xmlns.oracle.com/adf/uniqueid/config'>"
                      + "<property name='readBlockSize' value='1'/></uniqueid></adf-config>");
    // the auxiliary block was moved to the main block, which is used up
    mConn.createStatement().execute("UPDATE ROW_ID SET NEXT_ID = 2501, AUX_START_ID = 0, AUX_MAX_ID = 0");
    Thread thread = Thread.currentThread();
    ClassLoader loader = thread.getContextClassLoader();
    // The new loader makes the temporary directory's META-INF/adf-config.xml visible, with
    // readBlockSize set to 1. The finally block puts the old loader back so that other tests do
    // not see the file.
    thread.setContextClassLoader(new URLClassLoader(new URL[] { dir.toUri().toURL() }, loader));
    try {
      // NEXT_ID 2501 is past MAX_ID 2500 and the auxiliary range is empty, so not even one id can
      // be served.
      RowIdGenerationException e = assertThrows(RowIdGenerationException.class, () -> mAM.getNextId());
      assertEquals("29102", e.getErrorCode());
    } finally {
      thread.setContextClassLoader(loader);
    }
  }
}
