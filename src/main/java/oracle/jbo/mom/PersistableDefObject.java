package oracle.jbo.mom;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.adf.share.merge.ADFMergeException;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.InvalidOperException;
import oracle.jbo.LocaleContext;
import oracle.jbo.NoDefException;
import oracle.jbo.Version;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.NamedObjectImpl;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefPersistable;
import oracle.jbo.mom.xml.DefWriter;
import oracle.jbo.mom.xml.XMLOutputStream;
import oracle.adf.share.mds.MDSTransManager;
import oracle.mds.core.MetadataObject;

/**
 * Base of every definition that is saved: it knows its manager and scope (1 a base definition,
 * 2 a personalization, 3 a user definition, 4 a site definition), its file, whether it is new or
 * dirty, and the copy made to edit it. It writes itself through a {@link DefWriter} (attributes in
 * writeContents, sub-elements in writeChildren), reads itself back from a definition element, and
 * takes part in diff and merge as a {@link DiffMergeable}.
 */
public abstract class PersistableDefObject extends DefinitionObject
  implements DefPersistable, DiffMergeable
{
  /**
   * What of a definition may be customized.
   */
  public enum CustomizationType
  {
    Attributes, Properties, Children, Query
  }

  /**
   * What of a definition may be personalized.
   */
  public enum PersonalizationType
  {
    Attributes, Properties, Children, Query
  }

  public static final int SCOPE_BASE = 1;
  public static final int SCOPE_PERS = 2;
  public static final int SCOPE_USER = 3;
  public static final int SCOPE_SITE = 4;

  private DefinitionManager mDefManager;
  /**
   * Base scope until a constructor or setDefScope says otherwise.
   */
  private int mDefScope = SCOPE_BASE;
  /**
   * A definition counts as new until it is loaded (createFromXML) or saved.
   */
  private boolean mNew = true;
  private DefPersistable mOrigObject;
  /**
   * Dirty flag, editable flag and edit copy live here.
   */
  private final SessionalInfo mSessInfo = new SessionalInfo();
  private Object mMdsKey;
  /**
   * Every kind of customization and personalization is enabled by default.
   */
  private EnumSet<CustomizationType> mCustomizationEnabled = EnumSet.allOf(CustomizationType.class);
  private EnumSet<PersonalizationType> mPersonalizationEnabled = EnumSet.allOf(PersonalizationType.class);
  private DefWriter mPendingWriter;
  private MetadataObject mWriterMO;
  private List<String> mSavedDocNames;
  private List<PersistableDefObject> mHLDefs;
  private boolean mMajorVersionChanged;
  private DefinitionObject mBaseDefObject;
  private String mBaseDefName;

  /**
   * A base definition of the first definition manager (looked up when first needed).
   */
  protected PersistableDefObject()
  {
    // The manager stays null here and is looked up by getDefManager on first use.
    this(null, SCOPE_BASE);
  }

  protected PersistableDefObject(DefinitionManager defMgr, int defScope)
  {
    mDefManager = defMgr;
    mDefScope = defScope;
  }

  //----------------------------------------------------------------------------
  // Manager, scope, names and files
  //----------------------------------------------------------------------------

  @Override
  public DefinitionManager getDefManager()
  {
    // The first manager is taken once and kept.
    if (mDefManager == null)
      mDefManager = DefinitionManager.getFirstDefMgr();
    return mDefManager;
  }

  public void setDefManager(DefinitionManager defMgr)
  {
    mDefManager = defMgr;
  }

  public int getDefScope()
  {
    return mDefScope;
  }

  public void setDefScope(int defScope)
  {
    mDefScope = defScope;
  }

  /**
   * Sets the full name; while an edit copy exists the copy gets it.
   */
  @Override
  public void setFullName(String fullName)
  {
    // The original must be editable even when the name goes to its edit copy.
    checkEditable();
    PersistableDefObject edit = getEditObject();
    if (edit != null)
    {
      edit.setFullName(fullName);
      return;
    }
    setFullNameInternal(fullName);
  }

  /**
   * Sets the full name and the name (its last part) without any check.
   */
  public void setFullNameInternal(String fullName)
  {
    super.setFullName(fullName);
    if (fullName != null)
    {
      int dot = fullName.lastIndexOf('.');
      // The name is the part after the last '.', e.g. "pkg.emp.Emp" gives "Emp". A null full name
      // leaves the name as it is.
      mObjName = (dot >= 0) ? fullName.substring(dot + 1) : fullName;
    }
  }

  /**
   * @return the package definitions of this scope are kept under; none for base definitions.
   */
  public String getBasePackage()
  {
    return null;
  }

  /**
   * @return the name of this definition's document: its full name, under the base package if
   * there is one.
   */
  public String getFileName()
  {
    String fullName = getFullName();
    String basePack = getBasePackage();
    // Example: base package "pers" and full name "pkg.Emp" give "pers.pkg.Emp".
    return (basePack != null && fullName != null) ? basePack + "." + fullName : fullName;
  }

  /**
   * @return the folder definitions are saved to (the manager's), or the working folder.
   */
  public String getBaseDir()
  {
    String dir = getDefManager().getBaseDir();
    // Without a manager folder, files go to the JVM's working folder.
    return (dir != null) ? dir : System.getProperty("user.dir");
  }

  /**
   * @return the folder of this definition's file.
   */
  public String getFullDirName()
  {
    String fileName = getFileName();
    int dot = (fileName != null) ? fileName.lastIndexOf('.') : -1;
    // Example: "pkg.emp.Emp" gives base folder + "/pkg/emp". A name without a dot, or one whose
    // only dot is first, gives the base folder itself.
    String pkg = (dot > 0) ? fileName.substring(0, dot).replace('.', '/') : null;
    return (pkg != null) ? getBaseDir() + '/' + pkg : getBaseDir();
  }

  /**
   * @return the path of this definition's XML file (as a metadata document name when the manager
   * uses the metadata store).
   */
  public String getFullFileName()
  {
    String fileName = getFileName();
    if (getDefManager().usesMDS())
      return "/" + fileName.replace('.', '/') + ".xml";
    return getBaseDir() + '/' + fileName.replace('.', '/') + ".xml";
  }

  /**
   * Makes the folders of this definition's file.
   */
  public void guaranteePath()
  {
    File dir = new File(getFullDirName());
    // An existing folder is left as it is.
    if (!dir.exists())
      dir.mkdirs();
  }

  public Object getMdsKey()
  {
    return mMdsKey;
  }

  public void setMdsKey(Object mdsKey)
  {
    mMdsKey = mdsKey;
  }

  /**
   * Takes the metadata store key of the tip (currently saved) version of this definition.
   */
  public void updateMdsKeyFromTip(PersistableDefObject tipObj)
  {
    if (tipObj != null)
      setMdsKey(tipObj.getMdsKey());
  }

  /**
   * @return the major version of the saved definition; 0 for definitions without versions.
   */
  public int getMajorVersion()
  {
    return 0;
  }

  /**
   * @return the minor version of the saved definition; 0 for definitions without versions.
   */
  public int getMinorVersion()
  {
    return 0;
  }

  /**
   * @return "major.minor".
   */
  public String getEditVersionsAsString()
  {
    return getMajorVersion() + "." + getMinorVersion();
  }

  /**
   * @return the message bundle class of this definition; none here.
   */
  public Class getMessageBundleClass()
  {
    return null;
  }

  /**
   * @return the prefix of this definition's resource keys: its full name with '_' for '.'.
   */
  public String getResourcePrefix()
  {
    String fullName = getFullName();
    return (fullName != null) ? fullName.replace('.', '_') : null;
  }

  /**
   * @return true if written documents are to carry the customization layer of their elements.
   */
  public boolean includeCustomizationLayerInfo()
  {
    return false;
  }

  //----------------------------------------------------------------------------
  // State: new, dirty, original and edit copies
  //----------------------------------------------------------------------------

  public boolean isNew()
  {
    return mNew;
  }

  public void setNew(boolean isNew)
  {
    mNew = isNew;
  }

  public boolean isDirty()
  {
    PersistableDefObject edit = getEditObject();
    // While an edit copy exists, the copy's state is what counts.
    return (edit != null) ? edit.isDirty() : mSessInfo.mDirty;
  }

  /**
   * Marks this definition (or its edit copy) changed; a change also marks the parent definition
   * dirty.
   */
  public void setDirty(boolean dirty)
  {
    PersistableDefObject edit = getEditObject();
    if (edit != null)
    {
      edit.setDirty(dirty);
      return;
    }
    mSessInfo.mDirty = dirty;
    // Only marking dirty goes up the parents; clearing leaves them dirty. The check against this
    // stops a definition that is its own parent from recursing.
    if (dirty && getParent() instanceof DefPersistable && getParent() != this)
      ((DefPersistable)getParent()).setDirty(true);
  }

  /**
   * @return true if a change was marked as one of the definition's structure (a major version).
   */
  public boolean isMajorVersionChanged()
  {
    PersistableDefObject edit = getEditObject();
    return (edit != null) ? edit.isMajorVersionChanged() : mMajorVersionChanged;
  }

  /**
   * Marks a change of the definition's structure; it also makes the definition dirty.
   */
  public void setMajorVersionChanged(boolean changed)
  {
    PersistableDefObject edit = getEditObject();
    if (edit != null)
    {
      edit.setMajorVersionChanged(changed);
      return;
    }
    mMajorVersionChanged = changed;
    // Clearing the flag does not clear the dirty state.
    if (changed)
      setDirty(true);
  }

  /**
   * @return true if the definition changed (each change is at least a minor version).
   */
  public boolean isMinorVersionChanged()
  {
    return isDirty();
  }

  public DefPersistable getOrigObject()
  {
    return mOrigObject;
  }

  public void setOrigObject(DefPersistable oldObj)
  {
    mOrigObject = oldObj;
  }

  public boolean isEditable()
  {
    return mSessInfo.mEditable;
  }

  /**
   * Allows or stops changes; stopping drops the edit copy.
   */
  public void setEditable(boolean editable)
  {
    mSessInfo.mEditable = editable;
    // Stopping changes drops the edit copy; allowing them again does not bring it back.
    if (!editable)
      mSessInfo.mEditObject = null;
  }

  /**
   * @return the copy changes go to, or null when changes go to this object.
   */
  public PersistableDefObject getEditObject()
  {
    return mSessInfo.mEditObject;
  }

  /**
   * Makes obj the copy changes go to (and this its original).
   */
  public void setEditableObject(PersistableDefObject obj)
  {
    // This object is never stored as its own edit copy, so the redirects in setDirty and the like
    // cannot recurse into this.
    mSessInfo.mEditObject = (obj == this) ? null : obj;
    if (obj != null && obj != this)
      obj.setOrigObject(this);
  }

  /**
   * @throws InvalidOperException when changes are not allowed.
   */
  public void checkEditable()
  {
    if (!isEditable())
    {
      throw new InvalidOperException(CSMessageBundle.class, "25036",
                                     new Object[] { getDefXMLElementTag(), getFullName() });
    }
  }

  /**
   * @return true if an editable personalization can be made for this definition.
   */
  public boolean isCreateEditPDef()
  {
    return false;
  }

  /**
   * @return an editable personalization of this definition; none here.
   */
  public PersDefBase createEditPDef()
  {
    return null;
  }

  public void setCustomizationEnabled(EnumSet<CustomizationType> types, boolean enabled)
  {
    if (enabled)
      mCustomizationEnabled.addAll(types);
    else
      mCustomizationEnabled.removeAll(types);
  }

  public boolean isCustomizationEnabled(CustomizationType type)
  {
    return mCustomizationEnabled.contains(type);
  }

  public void setPersonalizationEnabled(EnumSet<PersonalizationType> types, boolean enabled)
  {
    if (enabled)
      mPersonalizationEnabled.addAll(types);
    else
      mPersonalizationEnabled.removeAll(types);
  }

  public boolean isPersonalizationEnabled(PersonalizationType type)
  {
    return mPersonalizationEnabled.contains(type);
  }

  /**
   * Attaches a high-level definition (one derived from this definition's contents) that is diffed
   * and merged with it.
   */
  public void registerHLDef(PersistableDefObject hlDef)
  {
    // The list is made on first use; the same definition may be registered more than once.
    if (mHLDefs == null)
      mHLDefs = new ArrayList<PersistableDefObject>();
    mHLDefs.add(hlDef);
  }

  /**
   * @return the definition this one extends, or null.
   */
  @Override
  public Object getBaseDefObject()
  {
    return mBaseDefObject;
  }

  /**
   * @return the full name of the definition this one extends, once resolved, or null.
   */
  public String getBaseDefName()
  {
    return mBaseDefName;
  }

  /**
   * Sets the definition this one extends.
   * @param baseDef the base definition, or null
   * @param resolveName true to take the base's full name as the name this definition extends
   * (and, for a base definition, record it as an extension of the base)
   */
  public void setBaseDefObject(DefinitionObject baseDef, boolean resolveName)
  {
    mBaseDefObject = baseDef;
    if (resolveName)
    {
      mBaseDefName = (baseDef != null) ? baseDef.getFullName() : null;
      // Only base-scope definitions are recorded as extensions. With resolveName false, the
      // earlier name is kept.
      if (mBaseDefName != null && getDefScope() == SCOPE_BASE)
        getDefManager().addExtendedDefObject(mBaseDefName, this);
    }
  }

  /**
   * @return true if the contents of a base definition are read into this one as a nested load,
   * which then leaves out what the base itself holds (its properties).
   */
  protected boolean isLoadBase()
  {
    return true;
  }

  /**
   * @return the definitions that extend this one, directly or through others, or null if none.
   */
  public List getAllExtendedDefObjects()
  {
    List<DefinitionObject> all = new ArrayList<DefinitionObject>();
    collectExtendedDefObjects(getFullName(), all);
    // Null, not an empty list, when nothing extends this definition.
    return all.isEmpty() ? null : all;
  }

  private void collectExtendedDefObjects(String baseName, List<DefinitionObject> all)
  {
    for (DefinitionObject ext : getDefManager().getExtendedDefObjects(baseName))
    {
      // Each definition is collected once, which also stops a cycle of extensions from recursing
      // for ever.
      if (!all.contains(ext))
      {
        all.add(ext);
        collectExtendedDefObjects(ext.getFullName(), all);
      }
    }
  }

  /**
   * @return the high-level definitions attached, or null.
   */
  public List<PersistableDefObject> getHLDefs()
  {
    return mHLDefs;
  }

  //----------------------------------------------------------------------------
  // Personalization
  //----------------------------------------------------------------------------

  /**
   * @return the base definition with the given name; looked up in the manager.
   */
  public DefinitionObject findStaticDefinitionObject(String fullName)
  {
    Object def = getDefManager().findDefinitionObject(fullName, 0, DefinitionObject.class,
                                                      false, false, false);
    // A result that is not a DefinitionObject gives null.
    return (def instanceof DefinitionObject) ? (DefinitionObject)def : null;
  }

  /**
   * @return the base definition this one personalizes; none here.
   */
  public DefinitionObject getStaticDef()
  {
    return null;
  }

  /**
   * Applies the personalizations of this definition to obj; none here.
   */
  public void applyPersonalization(int apply, Object obj)
  {
  }

  //----------------------------------------------------------------------------
  // Properties
  //----------------------------------------------------------------------------

  /**
   * Sets a property (for the locale, when given, as name + "_" + locale).
   */
  public void setProperty(String hintName, Object hintValue, LocaleContext locale)
  {
    setProperty(localizedName(hintName, locale), hintValue);
    setDirty(true);
  }

  public void removeProperty(String hintName, LocaleContext locale)
  {
    removeProperty(localizedName(hintName, locale));
    setDirty(true);
  }

  private static String localizedName(String hintName, LocaleContext locale)
  {
    if (locale == null || locale.getLocale() == null)
      return hintName;
    // Example: "label" with locale fr_FR is stored as "label_fr_FR".
    return hintName + "_" + locale.getLocale().toString();
  }

  @Override
  public Object getProperty(String name, LocaleContext locale)
  {
    Object val = null;
    // The localized property comes first; if there is none, the plain name is looked up with the
    // locale passed on.
    if (locale != null && locale.getLocale() != null)
      val = super.getProperty(localizedName(name, locale), null);
    return (val != null) ? val : super.getProperty(name, locale);
  }

  /**
   * Sets a property to a script expression (kept as a map of the expression, as it is written).
   */
  public void setPropertyExpression(String hintName, String expr)
  {
    HashMap exprMap = new HashMap(2);
    // This key marks the map as an expression; writeChildren writes Map values, so it is saved
    // with the definition.
    exprMap.put("__MapProp2GrvyExprs__", expr);
    setProperty(hintName, exprMap);
    setDirty(true);
  }

  /**
   * @return the properties of this definition (the null ones left out).
   */
  public Hashtable getProperties()
  {
    // A Hashtable takes no null keys or values, hence the filter.
    Hashtable props = new Hashtable();
    Map map = getPropertyMap();
    if (map != null)
    {
      for (Iterator it = map.entrySet().iterator(); it.hasNext(); )
      {
        Map.Entry e = (Map.Entry)it.next();
        if (e.getKey() != null && e.getValue() != null)
          props.put(e.getKey(), e.getValue());
      }
    }
    return props;
  }

  @Override
  public void setPropertyMap(Map map)
  {
    doSetPropertyMap(map);
  }

  void doSetPropertyMap(Map map)
  {
    super.setPropertyMap(map);
  }

  @Override
  public void mergePropertyMap(Map map)
  {
    super.mergePropertyMap(map);
  }

  /**
   * Reads the properties of a definition element (plain, custom and schema based).
   */
  protected void loadProperties(DefElement xmlElement)
  {
    Map map = xmlElement.loadPropertiesMap();
    map = staticLoadCustomProperties(xmlElement, map);
    map = staticLoadSchemaProperties(xmlElement, map);
    // An empty map leaves the current property map in place.
    if (map != null && map.size() > 0)
      doSetPropertyMap(map);
  }

  //----------------------------------------------------------------------------
  // Writing
  //----------------------------------------------------------------------------

  public String getXMLElementTag()
  {
    return getDefXMLElementTag();
  }

  /**
   * @return the tag of this definition's element: by default the simple name of its class
   * without an "Impl" ending (e.g. AppModuleConfig for AppModuleConfigImpl); definitions with
   * another tag override this.
   */
  public String getDefXMLElementTag()
  {
    String name = getClass().getSimpleName();
    // Anonymous classes have an empty simple name, so their superclass names the tag.
    if (name.length() == 0)
      name = getClass().getSuperclass().getSimpleName();
    // The length check keeps a class named just "Impl" as "Impl".
    return name.endsWith("Impl") && name.length() > 4 ? name.substring(0, name.length() - 4) : name;
  }

  public String getDefXMLNameSpace()
  {
    return "http://xmlns.oracle.com/bc4j";
  }

  public String getDefTypeName()
  {
    return getDefXMLElementTag();
  }

  public void writeObject(DefWriter jos)
  {
    jos.writeObject(this);
  }

  /**
   * Writes the attributes of this definition; the Name attribute is written by the writer.
   */
  public void writeContents(DefWriter jos)
  {
  }

  /**
   * Writes the properties table of this definition.
   */
  public void writeChildren(DefWriter jos)
  {
    Map props = getPropertyMap();
    if (props != null && !props.isEmpty())
    {
      HashMap writable = new HashMap(props.size());
      for (Iterator it = props.keySet().iterator(); it.hasNext(); )
      {
        Object key = it.next();
        Object val = props.get(key);
        // Only String keys with String or Map values are written; other properties are not saved.
        if (key instanceof String && (val instanceof String || val instanceof Map))
          writable.put(key, val);
      }
      if (!writable.isEmpty())
        jos.writeTable(this, "Properties", "Property", "Name", "Value", writable);
    }
  }

  /**
   * Writes the version of the framework the definition was saved with.
   */
  protected void writeVersion(DefWriter jos)
  {
    jos.writeString("Version", Version.getAsString());
  }

  /**
   * Checks that the element of a definition being loaded is there.
   * @throws NoDefException naming the definition when it is missing and throwIfNull is set
   */
  protected void verifyVersionNullCheck(DefElement xmlElement, String name, boolean throwIfNull)
  {
    // With throwIfNull false, a missing element passes without error.
    if (xmlElement == null && throwIfNull)
      throw new NoDefException(1, name);
  }

  /**
   * Writes the root element attributes a new document starts with.
   */
  public void writeHeaderForNew(DefWriter jos)
  {
    writeContents(jos);
  }

  /**
   * @return whether a child definition is to be written by its parent: not when it was neither
   * changed nor is new while its parent is written into an existing document.
   */
  public static boolean baseIsWriteObject(DefPersistable obj, DefPersistable parentObj,
                                          DefWriter defWriter)
  {
    if (obj == null)
      return false;
    // Unchanged children are skipped only when writing into an existing document; otherwise every
    // child is written.
    if (parentObj != null && !parentObj.isNew() && defWriter != null && defWriter.isTipInserted())
      return obj.isNew() || obj.isDirty();
    return true;
  }

  /**
   * Writes the children that changed against the original list: children no longer there are
   * removed, new or (when writeAll) all children written.
   * @param jos the writer
   * @param vals the current children
   * @param origVals the children of the original, or null
   * @param writeAll true to write every child, not only new or dirty ones
   * @param removeDeleted true to remove children that are gone
   * @param asChildMap passed to the writer for JSON child maps
   */
  public static void staticUpdateChildrenList(DefWriter jos, List vals, List origVals,
                                              boolean writeAll, boolean removeDeleted,
                                              boolean asChildMap)
  {
    // Children are removed before the current ones are written.
    if (removeDeleted && origVals != null)
    {
      for (Object o : origVals)
      {
        if (o instanceof DefPersistable && (vals == null || !vals.contains(o)))
          jos.removeObject((DefPersistable)o);
      }
    }
    if (vals != null)
    {
      for (Object o : vals)
      {
        if (o instanceof DefPersistable)
        {
          DefPersistable dp = (DefPersistable)o;
          // Membership uses equals: a child not found among the originals is written as new.
          if (writeAll || dp.isNew() || dp.isDirty() || origVals == null || !origVals.contains(o))
            jos.writeObject(dp, asChildMap);
        }
        else if (o instanceof oracle.jbo.mom.xml.PersistentDefinition)
        {
          // These are written every time, changed or not.
          jos.writeObject((oracle.jbo.mom.xml.PersistentDefinition)o, asChildMap);
        }
      }
    }
  }

  /**
   * Writes the children that changed against those of the original; see
   * {@link #staticUpdateChildrenList}.
   */
  protected void updateChildrenList(DefWriter jos, List vals, List origVals, boolean writeAll,
                                    boolean removeDeleted, boolean asChildMap)
  {
    staticUpdateChildrenList(jos, vals, origVals, writeAll, removeDeleted, asChildMap);
  }

  /**
   * Writes this definition (its edit copy, if any) into a writer for its document: the metadata
   * document set by setupDefWriterFromMO, the store's document, or a text buffer.
   */
  public void writeXMLContents()
  {
    // Writes the edit copy when there is one.
    PersistableDefObject obj = (getEditObject() != null) ? getEditObject() : this;
    XMLOutputStream writer;
    // A metadata document from setupDefWriterFromMO wins, then the store's document, then a text
    // buffer opened with the root tag.
    if (mWriterMO != null)
      writer = new XMLOutputStream(getDefManager(), mWriterMO);
    else if (getDefManager().usesMDS())
      writer = new XMLOutputStream(getDefManager(), this);
    else
    {
      writer = new XMLOutputStream(getDefManager());
      writer.openConnection(getDefXMLElementTag());
    }
    writer.writeObject(obj);
    // Kept so that saveXMLContents saves exactly what was written.
    mPendingWriter = writer;
  }

  /**
   * Saves what writeXMLContents wrote to this definition's file or document (while a merge context
   * is pushed, by flushing its session), then marks it saved.
   */
  public void saveXMLContents()
  {
    // A save without an earlier writeXMLContents writes first.
    if (mPendingWriter == null)
      writeXMLContents();
    XMLOutputStream writer = (XMLOutputStream)mPendingWriter;
    MetadataObject writerMO = mWriterMO;
    // Cleared before saving, so the next save writes afresh even if this one throws.
    mPendingWriter = null;
    mWriterMO = null;
    MergeContextEntry mergeEntry = getDefManager().getMergeContextTOS();
    String savedName;
    // Only with a metadata document and a pushed merge context with a session. Flushing that
    // session saves, and saveXMLData is not called.
    if (writerMO != null && mergeEntry != null && mergeEntry.mMDSSess != null)
    {
      // While a merge context is pushed, the document is one of its session's: flush that session.
      MDSTransManager.beginFlush(mergeEntry.mMDSSess);
      MDSTransManager.endFlush(mergeEntry.mMDSSess);
      savedName = writerMO.getReference().getName();
    }
    else
    {
      writer.saveXMLData(this);
      savedName = (writerMO != null) ? writerMO.getReference().getName() : getFullFileName();
    }
    if (mSavedDocNames == null)
      mSavedDocNames = new ArrayList<String>();
    // Names accumulate over every save and are never cleared here.
    mSavedDocNames.add(savedName);
    if (Diagnostic.isOn())
      Diagnostic.println("Saved " + getFullName() + " to " + savedName);
    PersistableDefObject edit = getEditObject();
    // setNew is not redirected to the edit copy, so the copy is reset below as well.
    setNew(false);
    setDirty(false);
    // Set directly, since setMajorVersionChanged would redirect to the edit copy and leave this
    // object's flag set.
    mMajorVersionChanged = false;
    if (edit != null)
    {
      edit.setNew(false);
      edit.setDirty(false);
      edit.mMajorVersionChanged = false;
    }
  }

  /**
   * Writes the next writeXMLContents into the given metadata document.
   */
  public void setupDefWriterFromMO(MetadataObject mo)
  {
    mWriterMO = mo;
  }

  /**
   * @return the documents saved by saveXMLContents, or null.
   */
  public List<String> getSavedDocNames()
  {
    return mSavedDocNames;
  }

  //----------------------------------------------------------------------------
  // Reading
  //----------------------------------------------------------------------------

  /**
   * Reads this definition from its element: the full name and the properties.
   */
  public void loadXMLContents(DefElement xmlElement, String fullName)
  {
    // A full name passed in wins over the element's Name attribute.
    if (fullName != null)
      setFullNameInternal(fullName);
    else if (xmlElement.getAttribute("Name") != null)
      setName(xmlElement.getAttribute("Name"));
    loadProperties(xmlElement);
  }

  /**
   * Makes a definition of the class the manager registered for the element's tag, and reads it.
   * @param defScope the scope of the new definition
   * @param defMgr its manager, or null for the first manager
   * @param fullName its full name
   * @param metaObjectName the document name it was read from
   * @param xmlElement its root element
   * @param parent the definition it belongs to, or null
   * @return the definition, loaded and neither new nor dirty
   */
  public static PersistableDefObject createFromXML(int defScope, DefinitionManager defMgr,
                                                   String fullName, String metaObjectName,
                                                   DefElement xmlElement,
                                                   NamedObjectImpl parent)
  {
    if (defMgr == null)
      defMgr = DefinitionManager.getFirstDefMgr();
    Class cls = defMgr.findDefClassForTag(xmlElement.getElementName());
    // A tag with no registered class throws 25002.
    if (cls == null)
      throw new NoDefException(CSMessageBundle.class, "25002",
                               new Object[] { xmlElement.getElementName(), fullName });
    PersistableDefObject def;
    try
    {
      // Needs a no-argument constructor; any reflection failure is also reported as 25002, with
      // the cause.
      def = (PersistableDefObject)cls.getDeclaredConstructor().newInstance();
    }
    catch (Exception e)
    {
      NoDefException nde = new NoDefException(CSMessageBundle.class, "25002",
                                              new Object[] { xmlElement.getElementName(), fullName });
      nde.addToDetails(e);
      throw nde;
    }
    // Manager, scope and parent are set before loading, so loading sees them and does not fall
    // back to the first manager.
    def.setDefManager(defMgr);
    def.setDefScope(defScope);
    if (parent != null)
      def.setParent(parent);
    def.loadXMLContents(xmlElement, fullName);
    // Reset after loading, so a definition just read is neither new nor dirty, whatever loading
    // set.
    def.setNew(false);
    def.setDirty(false);
    return def;
  }

  //----------------------------------------------------------------------------
  // Diff and merge
  //----------------------------------------------------------------------------

  public String getMergeableName()
  {
    return getName();
  }

  public String getMergeableFullName()
  {
    return getFullName();
  }

  public DifferDetails ensureDifferDetails(DifferDetails difDetails)
  {
    if (difDetails == null)
      difDetails = new DifferDetails(this, getDefXMLElementTag(), false);
    return difDetails;
  }

  public DifferDetails beginDiffObjects(DiffMergeable docDef, DiffMergeable orgDef,
                                        DifferDetails difDetails)
  {
    return diffObjects(docDef, orgDef, difDetails);
  }

  public DifferDetails diffObjects(DiffMergeable docDef, DiffMergeable orgDef,
                                   DifferDetails difDetails)
  {
    // Contents first, then children, into the same details; each step creates them if needed.
    difDetails = diffContents(docDef, orgDef, difDetails);
    difDetails = diffChildren(docDef, orgDef, difDetails);
    return difDetails;
  }

  /**
   * No attribute values here; subclasses diff theirs.
   */
  public DifferDetails diffContents(DiffMergeable docDef, DiffMergeable orgDef,
                                    DifferDetails difDetails)
  {
    return difDetails;
  }

  /**
   * Diffs the properties (as the "Properties" child collection).
   */
  public DifferDetails diffChildren(DiffMergeable docDef, DiffMergeable orgDef,
                                    DifferDetails difDetails)
  {
    Map props = getPropertyMap();
    Map orgProps = (orgDef instanceof NamedObjectImpl) ? ((NamedObjectImpl)orgDef).getPropertyMap() : null;
    // Properties are diffed only when either side has some. An orgDef that is not a
    // NamedObjectImpl counts as having none, so every property is an insert.
    if ((props != null && !props.isEmpty()) || (orgProps != null && !orgProps.isEmpty()))
      difDetails = DifferChildren.diffChildrenMap(docDef, this, "Properties", props, orgProps, difDetails);
    return difDetails;
  }

  public void applyDiffContents(DifferDetails dif, DiffResolver resolver)
  {
  }

  /**
   * Applies the "Properties" changes.
   */
  public void applyDiffChildren(DifferDetails dif, DiffResolver resolver)
  {
    DifferChangeMap detailMap = dif.getDetailMap();
    // No property changes, nothing to apply.
    DifferChildren difProps = (detailMap != null) ? (DifferChildren)detailMap.getValue("Properties") : null;
    if (difProps == null)
      return;
    difProps.applyDiffChanges(new DiffChildrenMerge()
    {
      public void insertChild(Object id, Object value)
      {
        // Every applied change marks the definition dirty.
        setProperty((String)id, value);
        setDirty(true);
      }

      public void updateChild(Object id, Object value, Object oldValue)
      {
        setProperty((String)id, value);
        setDirty(true);
      }

      public void removeChild(Object id)
      {
        removeProperty((String)id);
        setDirty(true);
      }

      public void applyDiffChanges(Object id, DifferDetails difDetails, DiffResolver res)
      {
        difDetails.applyDiffChanges(res);
      }
    }, resolver);
  }

  /**
   * Three-way merge of definitions: the changes made in target and those made in toMerge, both
   * against init, are resolved and the result applied to target.
   * @param target the definition merged into
   * @param toMerge the definition whose changes are merged in
   * @param init the version both started from, or null
   * @param resolver decides conflicts; without one a conflict throws
   * @param transMajor the name of the merge transaction, or null
   * @param transMinor the name of the merge step, or null
   * @return true if there were changes to merge and they were applied
   * @throws ADFMergeException on a conflict that is not resolved
   */
  public static boolean mergeChanges(PersistableDefObject target, PersistableDefObject toMerge,
                                     PersistableDefObject init, DiffResolver resolver,
                                     String transMajor, String transMinor)
  {
    // Nothing to merge without both definitions.
    if (toMerge == null || target == null)
      return false;
    // Names passed in win over the resolver's.
    if (transMajor == null && resolver != null)
      transMajor = resolver.getTransMajor();
    if (transMinor == null && resolver != null)
      transMinor = resolver.getTransMinor();

    // If toMerge made no changes, the merge ends before target is diffed.
    DifferDetails tmDif = toMerge.beginDiffObjects(toMerge, init, null);
    if (tmDif == null || !tmDif.hasDiffs())
      return false;
    // Without an initial version, target's own changes are not known, and toMerge's changes are
    // taken as they are.
    DifferDetails editDif = (init != null) ? target.beginDiffObjects(target, init, null) : null;

    DifferDetails resolveResult;
    if (editDif != null && editDif.hasDiffs())
    {
      editDif.setTransMajor(transMajor);
      editDif.setTransMinor(transMinor);
      // Conflict id 1 at the top level; there is no parent result.
      resolveResult = (DifferDetails)editDif.resolveDiffs(1, target, tmDif, resolver, null);
    }
    else
    {
      // No changes in target means nothing can conflict.
      resolveResult = tmDif;
    }
    if (resolveResult == null)
      return false;
    // The result may have been taken from toMerge, so it is pointed at target before it is
    // applied.
    retarget(resolveResult, target);

    // An unresolved conflict throws unless a resolver lets the merge go on. In that case it is
    // logged and nothing is applied.
    if (!resolveResult.isConflictsResolved())
    {
      ADFMergeException ame = new ADFMergeException(target.getName());
      ame.setDef(target);
      if (resolver == null || resolver.isFailOnFirstError())
        throw ame;
      resolver.logException(ame);
      return false;
    }
    // Errors the resolver recorded during the merge also stop the apply.
    if (resolver != null && resolver.hasMergeError())
      return false;
    if (!resolveResult.hasDiffs())
      return false;
    resolveResult.applyDiffChanges(resolver);
    // Marks the edit copy dirty when there is one.
    target.setDirty(true);
    return true;
  }

  /**
   * Points a top-level change set (taken from another copy of the definition) at the definition
   * it is to be applied to.
   */
  private static void retarget(DifferDetails dif, PersistableDefObject target)
  {
    if (dif.getDef() != target)
      dif.setDef(target);
  }

  public String toString()
  {
    return getClass().getName() + "[" + getFullName() + "]";
  }
}
