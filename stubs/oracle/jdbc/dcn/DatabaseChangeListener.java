// Stand-in for the maker's database change notification listener interface.
package oracle.jdbc.dcn;

import java.util.EventListener;

/** Receives database change events of a registration. */
public interface DatabaseChangeListener extends EventListener {

  void onDatabaseChangeNotification(DatabaseChangeEvent event);
}
