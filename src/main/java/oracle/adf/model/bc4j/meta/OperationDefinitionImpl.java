/*
 * Builds binding metadata for one callable operation, either from a reflected Method or from a
 * server-side operation definition. Both load paths fill the parameter container with one
 * ParameterDefinitionImpl per declared parameter type and then choose a return shape. A single
 * value gets an attribute-style OperationReturnDefinitionImpl; an array or collection gets a
 * StructuredOperationReturnDefinitionImpl that holds a ScalarStructureDefinitionImpl describing
 * the element, plus a CollectionStructureImpl. The server path also records a signature string and
 * merges that definition's properties, and getProperty falls back to that definition when no local
 * value exists. Parameter names and the parent must be set before loading, because loading reads
 * them.
 */
package oracle.adf.model.bc4j.meta;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.adf.share.logging.ADFLogger;
import oracle.binding.meta.AccessorDefinition;
import oracle.binding.meta.ArrayListDefinitionContainer;
import oracle.binding.meta.DefinitionContainer;
import oracle.binding.meta.EmptyDefinitionContainer;
import oracle.binding.meta.NamedDefinition;
import oracle.binding.meta.OperationDefinition;
import oracle.binding.meta.OperationReturnDefinition;
import oracle.binding.meta.ParameterDefinition;
import oracle.binding.meta.StructureDefinition;
import oracle.jbo.common.JboNameUtil;

class OperationDefinitionImpl extends AbstractNamedDefinition implements
                                                                 OperationDefinition {

  /**
   * Filled during construction with one entry per parameter, in declaration order.
   */
  private ArrayListDefinitionContainer mOperationParameters = null;
  /**
   * Left null if the reported return class is null, or if the server load fails before this is
   * assigned.
   */
  private OperationReturnDefinition mOperationReturnDefinition = null;
  /**
   * Optional names paired with parameter types by position; the array is discarded when its length
   * differs from the parameter count.
   */
  private String[] mParameterNames = null;
  /**
   * Set only from a server definition; when null, getMethodName falls back to mName.
   */
  private String mMethodName = null;
  /**
   * Kept so that getProperty can consult the server definition's properties; it stays null for
   * reflected methods.
   */
  private oracle.jbo.server.OperationDefinitionImpl mOperDef = null;
  private static final ADFLogger _logger =
    ADFLogger.createADFLogger(OperationDefinitionImpl.class);

  /**
     * Constructor
     * @param dataControlDef top level DataControlDefinition
     * @param parent parent node
     * @param name name of the operation
     * @param method method object for the operation
     */
  OperationDefinitionImpl(DataControlDefinitionImpl dataControlDef,
                                 NamedDefinition parent, String name,
                                 Method method) {
    // With no names supplied, every parameter gets a generated name such as testParam1.
    this (dataControlDef, parent, name, null /* parameterNames */, method);
  }

  /**
     * Constructor
     * @param dataControlDef top level DataControlDefinition
     * @param parent parent node
     * @param name name of the operation
     * @param parameterNames names of the operation parameters
     * @param method method object for the operation
     */
  OperationDefinitionImpl(DataControlDefinitionImpl dataControlDef,
                                 NamedDefinition parent, String name,
                                 String[] parameterNames, Method method) {
      mDataControlDef = dataControlDef;
      mName = name;
      // Names and parent must be assigned before loading, because loadOperationDefinition reads
      // mParameterNames and passes this object as parent to each child definition.
      mParameterNames = parameterNames;
      setDefinitionParent(parent);
      loadOperationDefinition(method);
  }


  /**
     * Constructor
     * @param dataControlDef top level DataControlDefinition
     * @param parent parent node
     * @param operationDef oracle.jbo.server.OperationDefinitionImpl object
     */
  OperationDefinitionImpl(DataControlDefinitionImpl dataControlDef,
                                 NamedDefinition parent,
                                 oracle.jbo.server.OperationDefinitionImpl operationDef) {
      mDataControlDef = dataControlDef;
      // The id becomes the binding name, while the method name is kept separately, so the two can
      // differ.
      mName = operationDef.getId();
      mMethodName = operationDef.getMethodName(); // this is the real name of the method
      mOperDef = operationDef;
      Map<String, String> params = operationDef.getParameters();
      // Names are copied in the key iteration order of the parameter map, and loading pairs them
      // by position with parameter types, so that order decides which type each name receives.
      mParameterNames = new String[params.size()];
      int i=0;
      for(String name : params.keySet()) {
        mParameterNames[i++] = name;
      }
      setDefinitionParent(parent);
      loadOperationDefinition(operationDef);
  }

    @Override
    public Object getProperty(String propertyName) {
        // Local properties win, and the server definition is only asked when the local lookup
        // gives null.
        Object obj = super.getProperty(propertyName);
        if (obj == null && mOperDef != null) {
            // now check the underlying definition...
            obj = mOperDef.getProperty(propertyName);
        }
        return obj;
    }


  // -- BEGIN Definition interface implementation

  /**
     * @return the Definition type of this Definition, encoded as an
     * <code>int</code>.
     */
  public int getDefinitionType() {
      return 60;
  }

  // -- END Definition interface implementation

  /**
     * @return the operation parameters
     */
  public DefinitionContainer getOperationParameters() {
      return mOperationParameters;
  }


  /**
     * @return OperationReturnDefinition for the operation return value
     */
  public OperationReturnDefinition getOperationReturnType() {
      return mOperationReturnDefinition;
  }


  // -- BEGIN OperationDefinition interface implementation

  final String getMethodName() {
      // Prefers the method name from a server definition, falling back to the operation name for
      // reflected methods; for example, id doSave with method name save gives save.
      return mMethodName == null? mName: mMethodName;
  }

  public int getOperationId() {
      return 999;
  }

  /**
     * @return always false
     */
  public boolean isStatic() {
      return false;
  }

  // -- END OperationDefinition interface implementation

  /**
     * Load method metadata.
     * @param method used to retrieve the info from
     */
  private void loadOperationDefinition(Method method) {
      // operation parameters...
      mOperationParameters = new ArrayListDefinitionContainer();
      Class[] paramTypes = method.getParameterTypes();
      // A wrong-length name array is dropped entirely, so with 2 names for 3 parameters all three
      // become testParam1 to testParam3.
      if (mParameterNames != null && mParameterNames.length != paramTypes.length) {
          // parameter names must match actual number of params
          mParameterNames = null;
      }
      for (int j=0; j<paramTypes.length; j++) {
          // Generated names are 1-based and follow declaration order.
          String paramName = mParameterNames != null ? mParameterNames[j] : "testParam"+(j+1);
          ParameterDefinitionImpl paramDef = new ParameterDefinitionImpl(mDataControlDef, this, paramName);
          paramDef.mJavaTypeString = paramTypes[j].getName();
          mOperationParameters.add(paramDef);
      }
      Class rtnClass = method.getReturnType();
      Class actualRtnClass = rtnClass;
      if (rtnClass != null) {
          boolean isCollection = false;
          boolean isStructured = false;
          // For arrays the component class becomes the element type, so String[] gives
          // java.lang.String while the outer type string stays the array class.
          if (rtnClass.isArray()) {
              // array object
              actualRtnClass = rtnClass.getComponentType();
              isCollection = true;
          } else if (Collection.class.isAssignableFrom(rtnClass)) {
              // collection object
              isCollection = true;
              // java.util.Collection<java.lang.String>
              Type rtnType = method.getGenericReturnType();
              // For a raw Collection return type there are no type arguments, so the element class
              // stays the collection class itself.
              if (rtnType instanceof ParameterizedType) {
                  Type[] actualTypes = ((ParameterizedType)rtnType).getActualTypeArguments();
                  Type actualRtnType;
                  // With two or more type arguments the second is taken; with exactly one, the
                  // first.
                  if (actualTypes.length > 1) {
                      // more than one type argument, use the second
                      actualRtnType = actualTypes[1];
                  } else {
                      actualRtnType = actualTypes[0];
                  }
                  // A generic array element such as List<String[]> contributes its component type.
                  // Parameterized, wildcard and type variable elements are reduced to their raw or
                  // bound class.
                  if (actualRtnType instanceof GenericArrayType) {
                      actualRtnClass = toRawClass(((GenericArrayType)actualRtnType).getGenericComponentType());
                  } else {
                      // For example, List<? extends Number> yields Number and List<T> yields the
                      // first bound of T.
                      actualRtnClass = toRawClass(actualRtnType);
                  }
              }
          }
          // Arrays and collections both go through the structured accessor form; everything else,
          // including void and primitives, becomes a plain attribute return.
          if (isCollection) {
              // collection
              StructuredOperationReturnDefinitionImpl operRtnDef =
                    new StructuredOperationReturnDefinitionImpl(mDataControlDef, this, "return", actualRtnClass.getName());
              operRtnDef.mIsCollection = true;
              // isStructured is never set to true in this method, so every collection return here
              // is marked as a scalar collection.
              operRtnDef.mIsScalarCollection = false==isStructured;
              // The outer type string keeps the container class, separate from the element class
              // given to the structure.
              operRtnDef.mJavaTypeString = rtnClass.getName();
              CollectionStructureImpl collStruct = new CollectionStructureImpl(mDataControlDef);
              operRtnDef.mCollectionStructure = collStruct;
              mOperationReturnDefinition = operRtnDef;
          } else {
              OperationReturnDefinitionImpl operRtnDef =
                  new OperationReturnDefinitionImpl(mDataControlDef, this, "return");
              operRtnDef.mJavaTypeString = rtnClass.getName();
              mOperationReturnDefinition = operRtnDef;
          }
      }
  }

  /**
   * Reduces a generic Type to a Class by following the raw type or the first bound recursively,
   * and returns Object for anything else, such as a generic array passed directly. For example,
   * Map<String, Integer> yields Map, and ? super String yields Object because that is its upper
   * bound.
   */
  private static Class toRawClass(Type type) {
      if (type instanceof Class) {
          return (Class)type;
      } else if (type instanceof ParameterizedType) {
          return toRawClass(((ParameterizedType)type).getRawType());
      } else if (type instanceof WildcardType) {
          return toRawClass(((WildcardType)type).getUpperBounds()[0]);
      } else if (type instanceof TypeVariable) {
          return toRawClass(((TypeVariable)type).getBounds()[0]);
      }
      return Object.class;
  }

  /**
     * Initialize bean definition properties
     */
  protected void initProperties() {
    super.initProperties();
    // conventional property
    StringBuffer methodText = new StringBuffer(1024);
    methodText.append(getMethodName());
    methodText.append('(');
    // Must run after loading has filled the parameter container, since it iterates it to build the
    // text.
    Iterator paramsIter = getOperationParameters().iterator();
    // comma stays null for the first parameter, so the separator is written only between entries.
    String comma = null;
    while (paramsIter.hasNext()) {
      if (comma != null) {
          methodText.append(comma);
      }
      String fullType = ((ParameterDefinition)paramsIter.next()).getJavaTypeString();
      // Each type is shortened with JboNameUtil.getLastPartOfName before it goes into the
      // signature text.
      methodText.append(JboNameUtil.getLastPartOfName(fullType));
      comma = ", ";
    }
    methodText.append(')');
    // The finished text has the shape methodName(type1, type2), with an empty pair of parentheses
    // for no parameters.
    mProperties.put("__METHOD_TEXT", methodText.toString());
  }

  private void loadOperationDefinition(oracle.jbo.server.OperationDefinitionImpl operationDef) {
      // Any exception in this load is logged and swallowed, so the object keeps whatever fields
      // were set before the failure.
      try {
          HashMap operationDefProperties;
          // operation parameters...
          mOperationParameters = new ArrayListDefinitionContainer();
          Class[] paramTypes = operationDef.getParameterTypes();
          // Same rule as the reflected path: a name array of the wrong length switches every
          // parameter to generated names.
          if (mParameterNames != null && mParameterNames.length != paramTypes.length) {
              // parameter names must match actual number of params
              mParameterNames = null;
          }
          for (int j=0; j<paramTypes.length; j++) {
              String paramName = mParameterNames != null ? mParameterNames[j] : "testParam"+(j+1);
              ParameterDefinitionImpl paramDef = new ParameterDefinitionImpl(mDataControlDef, this, paramName);
              paramDef.mJavaTypeString = paramTypes[j].getName();
              mOperationParameters.add(paramDef);
          }
          // Unlike Method.getReturnType, this value is checked for null, and a null leaves no
          // return definition.
          Class rtnClass = operationDef.getJavaReturnType();
          Class actualRtnClass = rtnClass;
          if (rtnClass != null) {
              boolean isCollection = false;
              boolean isStructured = false;
              if (rtnClass.isArray()) {
                  // array object
                  actualRtnClass = rtnClass.getComponentType();
                  isCollection = true;
              } else if (Collection.class.isAssignableFrom(rtnClass)) {
                  // collection object
                  isCollection = true;
                  // java.util.Collection<java.lang.String>
                  Class[] actualTypes = operationDef.lookupReturnParameter().getJavaActualTypeArguments();
                  // With no recorded arguments the element class stays the collection class; when
                  // they are present only the first one is used.
                  if (actualTypes != null) {
                      actualRtnClass = actualTypes[0]; // assume no more than one type for collections
                  }
              }
              if (isCollection) {
                  // collection
                  StructuredOperationReturnDefinitionImpl operRtnDef =
                      new StructuredOperationReturnDefinitionImpl(mDataControlDef, this, "return", actualRtnClass.getName());
                  operRtnDef.mIsCollection = true;
                  // As in the reflected path, isStructured stays false, so collection returns are
                  // marked scalar.
                  operRtnDef.mIsScalarCollection = false==isStructured;
                  operRtnDef.mJavaTypeString = rtnClass.getName();
                  CollectionStructureImpl collStruct = new CollectionStructureImpl(mDataControlDef);
                  operRtnDef.mCollectionStructure = collStruct;
                  mOperationReturnDefinition = operRtnDef;
              } else {
                  OperationReturnDefinitionImpl operRtnDef =
                      new OperationReturnDefinitionImpl(mDataControlDef, this, "return");
                  operRtnDef.mJavaTypeString = rtnClass.getName();
                  mOperationReturnDefinition = operRtnDef;
              }
          }
        // Runs only after the parameter container is filled, because the signature text is built
        // from it.
        initProperties();
          // process any message bundle properties defined in the OperationDefinitionImpl
        operationDefProperties = new HashMap();
          operationDef.getAllProperties(operationDefProperties,
                                      mDataControlDef.getDataControl().getLocaleContext());
        // Added after __METHOD_TEXT is stored, so a server property with the same key replaces it.
        mProperties.putAll(operationDefProperties);
          // now set the method name or script name based on isGroovy.
        if (operationDef.isGroovy()) {
            mProperties.put("ScriptName",operationDef.getMethodName());
        }else {
            mProperties.put("MethodName",operationDef.getMethodName());
        }
      }catch (Exception e) {
          _logger.warning(e);
          e.printStackTrace();
      }
  } // load 

  //
  // == Runtime class for Operation return
  //
  class OperationReturnDefinitionImpl extends AttributeDefinitionImpl implements
                                                                     OperationReturnDefinition {

      /**
       * Used for non-collection returns; the caller sets the Java type string after construction.
       */
      OperationReturnDefinitionImpl(DataControlDefinitionImpl dataControlDef,
                                           NamedDefinition parent, String name) 
      {
          super(dataControlDef, parent, name);
      }

      /* --------------------------- Definition -------------------------------------------*/

      /**
       * @return the operation return definition type
       */
      public int getDefinitionType() {
          return 100;
      }

      /* --------------------------- Parameter Definition ---------------------------------*/

      /**
       * @return false
       */
      public boolean isAccessor() {
          // Plain returns are attributes, not accessors, in contrast to the structured return
          // class below.
          return false;
      }
  } // OperationReturnDefinitionImpl


  //
  // == Runtime class for Structured Operation Return
  //
  class StructuredOperationReturnDefinitionImpl extends AccessorDefinitionImpl implements
                                                                                             OperationReturnDefinition ,
                                                                                             AccessorDefinition {
      /**
       * Creates a scalar structure that shares this accessor's name, has javaTypeString as its
       * element type, and is parented to this accessor so it can find its place in the tree.
       */
      StructuredOperationReturnDefinitionImpl(DataControlDefinitionImpl dataControlDef,
                                                     NamedDefinition parent,
                                                     String name,
                                                     String javaTypeString) {
          super(dataControlDef, parent, name);
          ScalarStructureDefinitionImpl scalarStructDef =
              new ScalarStructureDefinitionImpl(mDataControlDef, name, javaTypeString);
          mStructure = scalarStructDef;
          scalarStructDef.setDefinitionParent(this);
      }

      /* --------------------------- Definition -------------------------------------------*/

      /**
       * @return the operation return definition type
       */
      public int getDefinitionType() {
          return 100;
      }
      
      /* --------------------------- Parameter Definition ---------------------------------*/

      /**
       * @return true
       */
      public boolean isAccessor() {
          // Reports true so that collection returns are treated as accessors to their element
          // structure.
          return true;
      }
  } // StructuredOperationReturnDefinitionImpl


  //
  // == Runtime class for Structure
  //
  class ScalarStructureDefinitionImpl extends AbstractNamedDefinition implements StructureDefinition {
      private String mElementType = null;
      /**
       * Built on the first getAttributeDefinitions call and then reused on later calls.
       */
      ArrayListDefinitionContainer mAttributeDefinitions =  null;

      ScalarStructureDefinitionImpl(DataControlDefinitionImpl dataControlDef, String name,
                                           String elementType) {
          mDataControlDef = dataControlDef;
          mName = name;
          mFullName = name;
          mElementType = elementType;
      }

      /* --------------------------- Structure Definition ----------------------------------------------*/

      /**
       * @return container holding the single "element" AttributeDefinition
       */
      public DefinitionContainer getAttributeDefinitions() {
          // The single element attribute is created once, with its type taken from the element
          // type given at construction.
          if (mAttributeDefinitions == null) {
              mAttributeDefinitions = new ArrayListDefinitionContainer();
              AttributeDefinitionImpl elementAttrDef =
                  new AttributeDefinitionImpl(mDataControlDef, this, "element");
              elementAttrDef.mJavaTypeString = mElementType;
              mAttributeDefinitions.add(elementAttrDef);
          }
          return mAttributeDefinitions;
      }

      /**
       * @return an empty container
       */
      public DefinitionContainer getAccessorDefinitions() {
          return EmptyDefinitionContainer.getInstance();
      }

      /**
       * @return an empty container
       */
      public DefinitionContainer getOperationDefinitions() {
          return EmptyDefinitionContainer.getInstance();
      }


      /**
       * @return null
       */
      public DefinitionContainer getConstructorOperationDefinitions() {
          // Returns null rather than an empty container, unlike the three getters above, so
          // callers must check for null.
          return null;
      }

      /**
       * @return null
       */
      public DefinitionContainer getCriteriaDefinitions() {
          return null;
      }

      /**
       * @return the structure definition type
       */
      public int getDefinitionType() {
          return 20;
      }
  } // ScalarStructureDefinitionImpl



  //
  // == Runtime class for Collection Structure
  //
  class CollectionStructureImpl extends AbstractNamedDefinition implements StructureDefinition {

      /**
       * Only the data control is set here, and no name is assigned, unlike the scalar structure.
       */
      CollectionStructureImpl(DataControlDefinitionImpl dataControlDef) {
          mDataControlDef = dataControlDef;
      }

      /* --------------------------- Structure Definition ----------------------------------------------*/

      /**
       * @return an empty container
       */
      public DefinitionContainer getAttributeDefinitions() {
          // A collection structure exposes no attributes, accessors or operations of its own;
          // element details live in the scalar structure.
          return EmptyDefinitionContainer.getInstance();
      }

      /**
       * @return an empty container
       */
      public DefinitionContainer getAccessorDefinitions() {
          return EmptyDefinitionContainer.getInstance();
      }

      /**
       * @return an empty container
       */
      public DefinitionContainer getOperationDefinitions() {
          return EmptyDefinitionContainer.getInstance();
      }


      /**
       * @return null
       */
      public DefinitionContainer getConstructorOperationDefinitions() {
          // As in the scalar structure, these two getters return null instead of an empty
          // container.
          return null;
      }

      /**
       * @return null
       */
      public DefinitionContainer getCriteriaDefinitions() {
          return null;
      }

      /**
       * @return the structure definition type
       */
      public int getDefinitionType() {
          return 20;
      }
  } // CollectionStructureImpl
} // OperationDefinitionImpl
