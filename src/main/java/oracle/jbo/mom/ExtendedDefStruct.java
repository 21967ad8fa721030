package oracle.jbo.mom;

import java.util.List;

/** 
 * data structure for holding extended definitions
 */
class ExtendedDefStruct
{
  /**
   * Stays null until a caller fills it; holders must check for null before iterating.
   */
  List<DefinitionObject> mExtendedDefObjects = null;
  ExtendedDefStruct() {}
}
