/*
 * Records the rows deleted from one RowSet and writes row attributes out as XML elements. On each
 * delete event, the row's current attribute values are copied into a DataRowImpl that carries this
 * manager's id, and it is stored under the row's key. getChangedRows exposes these copies. The
 * filtered attribute list is built once and cached; both the delete snapshot and writeRowToXml
 * read it. Each manager takes the next number from a counter shared by all instances.
 */
package oracle.jbo.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import oracle.jbo.AttributeDef;
import oracle.jbo.DeleteEvent;
import oracle.jbo.RowSet;
import oracle.jbo.common.xml.XmlOutput;
import oracle.jbo.domain.DomainAttributeDef;
import oracle.svcmsg.DataRow;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

class RowSetChangeManager
{

  private RowSet mRowSet;
  /**
   * Keyed by row Key, so a second delete event for the same key replaces the earlier snapshot.
   */
  private HashMap mDeletedRows = new HashMap();
  /**
   * Shared by all instances and advanced only by nextId.
   */
  private static int idCounter = 0; 
  private int mId = 0;
  private AttributeDef[] mAttrDefs = null;
  String elementTagName = null;


  RowSetChangeManager(RowSet rs)
  {
     mRowSet = rs;
     mId = nextId(); 
  }

  /**
   * Reads the view object's XMLRowElementTag property and caches it. A null result is not cached,
   * so the property is read again on the next call.
   */
  String getXMLTagName( )
  {
      if ( elementTagName == null )
      {
          elementTagName = (String) JboBeanUtils.getProperty( mRowSet.getViewObject(), "XMLRowElementTag" );
      }
      return elementTagName;
  }

  void handleRowDeleteEvent(DeleteEvent event) 
  {
      // 10 is the delete row state
      DataRowImpl dataRow = new DataRowImpl( 10, event.getRow(), new Integer( mId ),
                                             event.getRowIndex() );
      // Values are copied in the order of the filtered definitions, so position i in the snapshot
      // matches getAttributeDefs()[i].
      AttributeDef []defs = getAttributeDefs( );
      Object []attrVals = new Object[defs.length];
      for (int i=0; i<defs.length; i++)
          attrVals[i] = event.getRow().getAttribute( defs[i].getName() );
      dataRow.setAttributes( attrVals );
      mDeletedRows.put( event.getRow().getKey(), dataRow ); 
  }

  int getId( )
  {
    return mId;
  }

  /**
   * To render an attribute as an explicit null in XML, set an attribute property named "XML_EXPLICIT_NULL" on the
   * attrdef.
   *
   * To render an attribute as a CDATA section, set an attribute property named "XML_CDATA" on the
   * attrdef.
   */
  void writeRowToXml(XmlOutput out, Node n, DataRow row)
  {
      // Each value is read by the definition's own getIndex from the given row, using the same
      // filtered list as the delete snapshot.
      AttributeDef[] attrs = getAttributeDefs();
      for( int i=0; i<attrs.length; i++ )
      {
          AttributeDef ad = attrs[i];
          Object attrVal = row.getAttribute( ad.getIndex() );
          Node content = 
              DomainAttributeDef.getXMLContentNode( n.getOwnerDocument(), 
                                                    attrVal,
                                                    (ad.getProperty("XML_CDATA") != null) );
          // An element is added only when there is content, or when a null value is marked for
          // explicit output. A null value without that property produces no element at all.
          Element e = null;
          if ( content != null )
          {
              e = n.getOwnerDocument().createElement( (String) JboBeanUtils.getProperty( ad, "XMLElementTag" ) );
              e.appendChild( content );
          }
          else
          {
              if( ad.getProperty( "XML_EXPLICIT_NULL" ) != null )
              {
                  e = n.getOwnerDocument().createElement( (String) JboBeanUtils.getProperty( ad, "XMLElementTag" ) );
                  e.setAttribute( "null", "true" );
              }
          }
          if ( e != null )
          {
              n.appendChild( e );
          }
      }
  }

  /**
   * Built on the first call and cached. Later changes to the view object's attribute definitions
   * do not show up here.
   */
  AttributeDef[] getAttributeDefs()
  {
      if ( mAttrDefs == null )
      {
          ArrayList list = new ArrayList();
          AttributeDef[] allAttrs = mRowSet.getViewObject().getAttributeDefs();
          int scalarAttrs = 0;
          for (int i=0; i<allAttrs.length; i++)
          {
              // skip attributes of kinds 2 and 6
              if ( ( allAttrs[i].getAttributeKind() != 2 ) &&
                   ( allAttrs[i].getAttributeKind() != 6 ) )
                   
              {
                  list.add( allAttrs[i] );
              }
          }
          mAttrDefs = (AttributeDef[]) list.toArray( new AttributeDef[0] );
      }
      return mAttrDefs;
  }

  /**
   * Pre-increments, so the first manager gets id 1 and each later one gets the next integer.
   */
  static int nextId()
  {
      return ++idCounter;
  }

  /**
   * Returns the map's live values view, which holds only deletion snapshots; later delete events
   * show up in it.
   */
  Collection getChangedRows()
  {
    return mDeletedRows.values();
  }
  
}
