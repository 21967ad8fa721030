package oracle.jbo.uicli.mom.dcext;

import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;

/**
 * This class contains all element names that are custom in DCExt file.
 **/
@CodeSharingSafe("StaticInitializer")
public class DCExtXMLTags
{
  /**
   * Element name for a dynamic choice list entry; must match the tag text in the file exactly.
   */
  public final static String DYNAMIC_CHOICE_LIST = "DynamicChoiceList";  
}
