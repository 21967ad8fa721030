/*
 * Declares access to a view schema location map, a deleted-location-to-namespace map, and a
 * settable SDO dirty flag.
 */
package oracle.jbo.server;

import java.util.Map;

import oracle.javatools.annotations.Concealed;

@Concealed
public interface SDOServIntGeneratable {
  Map<String, String> getViewSchemaLocationMap();
  Map<String, String> getDeletedLocationToNSMap();
  boolean isSdoDirty();
  void setSdoDirty(boolean pSdoDirty);
}
