/*
 * Keeps the debugger's model of types for Groovy scripts and the Java classes they touch: classes,
 * arrays and primitives, their fields and methods, and each method's line and variable tables. All
 * of these take ids from one shared counter. The constructor registers primitives, core classes
 * and synthetic types (List, Map entries, Map, Script, Attribute, Row, RowIterator) whose Tie
 * computes field values from the mirrored object, and prepareScript adds Groovy script classes and
 * announces them with class-prepare events. findClass registers arrays and loadable classes on
 * first use, and newInstance hands values to the ObjectManager after getClassTypeForObject picks
 * the best registered type. The write methods serialize types into PacketStream replies, with the
 * shared maps guarded by the manager's own lock.
 */
package oracle.jbo.script.debug.server;

import groovy.lang.MetaClass;
import groovy.lang.MetaMethod;
import groovy.lang.Script;

import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.atomic.AtomicLong;

import oracle.jbo.AttributeDef;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.ExprEval;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.StructureDef;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.OwnerType;
import oracle.jbo.common.RowSetIteratorHelper;
import oracle.jbo.common.StringManager;
import oracle.jbo.script.ExprCodeSource;
import oracle.jbo.script.ExprDef;
import oracle.jbo.script.ScriptHelper;
import oracle.jbo.script.debug.common.DebugExprDef;
import oracle.jbo.script.debug.server.GroovyMachineMirror.ThreadMirror;
import oracle.jbo.script.debug.server.ObjectManager.ObjectMirror;
import oracle.jbo.script.groovy.ExprValueSupplierWrapper;
import oracle.jbo.server.NamedObjectImpl;
import oracle.jbo.server.OperationDefinitionsImpl;
import oracle.jbo.server.ViewRowSetImpl;

import org.codehaus.groovy.runtime.typehandling.DefaultTypeTransformation;

class TypeManager {
  /**
   * The machine mirror reaches the ObjectManager that builds value mirrors, and the debugger that
   * receives script sources and class-prepare events.
   */
  private final GroovyMachineMirror mMachine;

  //----------------------------------------------------------------------------
  //-----------------------------------  Type
  //----------------------------------------------------------------------------
  abstract class Type {
    /**
     * Each class, field, method and variable takes the next value of the manager's shared counter,
     * so ids are unique across all these kinds and start at 1; the manager's maps key on them.
     */
    private final long mId = mTypeID.getAndIncrement();

    long getId() {
      return mId;
    }

    /**
     * Writes only the id; subclasses call this to write their id and add their own parts around
     * it.
     */
    void write(PacketStream ps) {
      ps.writeID(4, mId);
    }
  }

  //----------------------------------------------------------------------------
  //-----------------------------------  TaggedType
  //----------------------------------------------------------------------------
  abstract class TaggedType extends Type {
    /**
     * For ClassType this comes from PacketStream.getJDWPTag of the name, not from a tag the caller
     * passes in.
     */
    private final byte mTag;
    private final String mName;

    private TaggedType(byte tag, String name) {
      super();
      mTag = tag;

      mName = name;
    }

    byte getTag() {
      return mTag;
    }

    String getName() {
      return mName;
    }

    abstract boolean isPrimitive();

    /**
     * Turns a plain value into what the debugger sends for this type: the converted value for
     * PrimitiveType, the ObjectManager's result for class types; pin is passed through to the
     * ObjectManager.
     */
    abstract Object newInstance(Object theObject, boolean pin, Object... args);
  }

  //----------------------------------------------------------------------------
  //-----------------------------------  PrimitiveType
  //----------------------------------------------------------------------------
  class PrimitiveType extends ClassType {

    private final Class mTheClass;

    /**
     * The tag byte becomes a one-character signature ("I" for int, whose name is "int"), while the
     * tag itself is still taken from the name; the ClassType constructor also gives primitives the
     * two display fields.
     */
    private PrimitiveType(byte tag, Class clz) {
      super(clz.getName(), new String(new byte[] { tag }));
      mTheClass = clz;
    }

    @Override
    boolean isPrimitive() {
      return true;
    }

    @Override
    Object newInstance(Object theObject, boolean pin, Object... args) {
      // Returns the value converted to the primitive class itself, not an object mirror, since
      // primitive values are sent as they are.
      return DefaultTypeTransformation.castToType(theObject, mTheClass);
    }
  }

  //----------------------------------------------------------------------------
  //-----------------------------------  ClassType
  //----------------------------------------------------------------------------
  abstract class ClassType extends TaggedType {
    /**
     * Kept with dots; getSignature swaps them for slashes when it is sent.
     */
    private final String mSignature;
    /**
     * Fields added before resolve() stay unresolved until it runs; fields added afterwards are
     * resolved at once by addField.
     */
    private boolean mIsResolved = false;
    /**
     * Every class starts with the base Tie, which only computes the two display fields; the
     * constructor's synthetic types replace it with subclasses answering their own fields.
     */
    private Tie mTie = new Tie();
    /**
     * Live list: getMethods returns it as is, and writeAllMethods writes it in the order methods
     * were added.
     */
    private List<MethodType> mMethods = new ArrayList<MethodType>();
    private List<FieldType> mFields = new ArrayList<FieldType>();
    /**
     * When false, getClassTypeForObject never picks this type for a runtime value; the 'def' and
     * Attribute types are set this way.
     */
    private boolean mIsAssignable = true;

    private ClassType(String name) {
      // Reference types get 'L' + name + ';', so "java.util.List" has the signature
      // "Ljava.util.List;" and is sent as "Ljava/util/List;".
      this(name, 'L' + name + ';');
    }

    private ClassType(String name, String signature) {
      super(PacketStream.getJDWPTag(name), name);
      mSignature = signature;

      // Runs for every ClassType, primitives and arrays included, so each has the two display
      // fields the base Tie answers.
      prepare();
    }

    private void prepare() {
      addField(new FieldType(this, "debug_displayValue", "Ljava.lang.String;"));
      addField(new FieldType(this, "debug_displayType", "Ljava.lang.String;"));
    }

    /**
     * With no superclass, field lookups stop at this class; GroovyClassType returns the Script
     * type here so script classes also reach Script's fields.
     */
    ClassType getSuperclass() {
      return null;
    }

    //----------------------------------------------------------------------------
    //-----------------------------------  FIELDS
    //----------------------------------------------------------------------------
    protected void addField(FieldType field) {
      // If the class is resolved, the field's type is looked up now, which can register a new
      // class through findClass, such as the array type behind List's values field.
      mFields.add(field);

      if (mIsResolved) {
        field.resolve();
      }
    }

    List<FieldType> getFields() {
      return mFields;
    }

    /**
     * Matches by id among own fields first, then walks the superclass chain; null when no class in
     * the chain has it.
     */
    FieldType getField(long fieldId) {
      for (FieldType field : mFields) {
        if (fieldId == field.getId()) {
          return field;
        }
      }

      ClassType superType = getSuperclass();
      if (superType != null) {
        return superType.getField(fieldId);
      }

      return null;
    }

    /**
     * The first field with the name wins, so a field here hides one of the same name in the
     * superclass.
     */
    FieldType findField(String name) {
      for (FieldType field : mFields) {
        if (name.equals(field.getName())) {
          return field;
        }
      }

      ClassType superType = getSuperclass();
      if (superType != null) {
        return superType.findField(name);
      }

      return null;
    }

    //----------------------------------------------------------------------------
    //-----------------------------------  METHODS
    //----------------------------------------------------------------------------
    protected void addMethod(MethodType method) {
      // The list is guarded by this ClassType's lock, while the id map is guarded by the manager's
      // lock inside addMethodType.
      synchronized (this) {
        mMethods.add(method);
      }

      // Registration in the manager's method map is what lets findMethod and createLocation reach
      // the method by id.
      addMethodType(method);
    }

    List<MethodType> getMethods() {
      return mMethods;
    }

    /**
     * Overloads share a name; the one added first is returned.
     */
    MethodType getMethod(String name) {
      for (MethodType method : mMethods) {
        if (name.equals(method.getName())) {
          return method;
        }
      }

      return null;
    }

    MethodType getMethod(long methodId) {
      for (MethodType method : mMethods) {
        if (methodId == method.getId()) {
          return method;
        }
      }

      return null;
    }

    /**
     * Each method normalizes the number by its own offset before comparing, and the first method
     * holding the line wins.
     */
    MethodType getMethodForLineNumber(int lineNumber) {
      for (MethodType method : mMethods) {
        if (method.hasLine(lineNumber)) {
          return method;
        }
      }

      return null;
    }

    //----------------------------------------------------------------------------
    //-----------------------------------  ACCESSORS
    //----------------------------------------------------------------------------
    /**
     * The signature a client's JDI reads the type by: the JNI form, with '/' between the parts of
     * the name ("Ljava/lang/String;"), as JDI turns it into the type's name.
     */
    final String getSignature() {
      return mSignature.replace('.', '/');
    }

    @Override
    boolean isPrimitive() {
      return false;
    }

    /**
     * JDWP reference type tag that write sends first; ArrayType overrides it with 3.
     */
    byte getRefType() {
      return 1;
    }

    protected String getSourceFileName() {
      // prepareScript registers script text with the debugger under the same name the script class
      // carries, so the name serves as the source file name.
      return getName();
    }

    void setTie(Tie tie) {
      mTie = tie;
    }

    Tie getTie() {
      return mTie;
    }

    void setAssignable(boolean isAssignable) {
      mIsAssignable = isAssignable;
    }

    boolean isAssignable() {
      return mIsAssignable;
    }

    final void resolve() {
      // The flag is set before the fields are resolved, so a second call returns at once and any
      // field added meanwhile is resolved by addField.
      if (mIsResolved) {
        return;
      }

      mIsResolved = true;

      for (FieldType field : mFields) {
        field.resolve();
      }
    }

    @Override
    void write(PacketStream ps) {
      ps.writeByte(getRefType()); // ID ref_type_tag
      super.write(ps);            // ID classID
      ps.writeString(getSignature()); // String signature
      // The dotted name goes in the generic-signature slot.
      ps.writeString(getName());      // String genericSignature
      ps.writeInt(2); // int status
    }

    //----------------------------------------------------------------------------
    //-----------------------------------  newInstance
    //----------------------------------------------------------------------------
    @Override
    Object newInstance(Object theObject, boolean pin, Object... args) {
      // Picks the most specific registered type for the runtime value, with this type as fallback
      // and stopping point, then lets the ObjectManager build the mirror.
      ClassType objectType = getClassTypeForObject(theObject, this);
      return mMachine.getObjectManager().newInstance(objectType, theObject, pin, args); 
    }

    //----------------------------------------------------------------------------
    //-----------------------------------  Tie
    //----------------------------------------------------------------------------
    class Tie {
      /**
       * debug_displayValue is the object's toString, with a null object passed through as null,
       * and debug_displayType is the mirror type's name; any other field yields null. The
       * constructor's subclass ties answer their own fields and defer here for the rest.
       */
      Object getValue(FieldType field, ObjectMirror mirror) {
        Object theField = null;
        if (PROPERTY_DISPLAY_VALUE.equals(field.getName())) {
          Object theObject = mirror.getTheObject();
          if (theObject == null) {
            return field.newInstance(theObject);
          } else {
            return field.newInstance(theObject.toString());
          }
        } else if (PROPERTY_DISPLAY_TYPE.equals(field.getName())) {
          return field.newInstance(mirror.getType().getName());
        }

        return null;
      }

      /**
       * Null means the tie does not handle the call, so JavaMethodType.invoke falls back to
       * calling the method reflectively.
       */
      Object invoke(MethodType method, ThreadMirror thread, ObjectMirror obj, Object[] args, ObjectManager mgr) {
        return null;
      }
    }
  }

  //----------------------------------------------------------------------------
  //-----------------------------------  ArrayType
  //----------------------------------------------------------------------------
  class ArrayType extends ClassType {
    private final TaggedType mElementType;

    private ArrayType(String signature) {
      // Arrays use the signature as both name and signature, which is the key findClass and
      // parseClassNameFromSignature use for them.
      super(signature, signature);

      if (signature.charAt(0) != '[') {
        throw new IllegalArgumentException("Illegal array signature:  " + signature);
      }

      // For "[Ljava.lang.Object;" the rest "Ljava.lang.Object;" parses to "java.lang.Object"; for
      // "[[I" the rest "[I" stays a signature and findClass registers that array as well.
      mElementType = findClass(parseClassNameFromSignature(signature.substring(1)));
    }

    @Override
    byte getRefType() {
      return 3;
    }

    TaggedType getElementType() {
      return mElementType;
    }
  }

  //----------------------------------------------------------------------------
  //-----------------------------------  JavaClassType
  //----------------------------------------------------------------------------
  private class JavaClassType extends ClassType {
    private final Class mTheClass;

    private JavaClassType(Class theClass) {
      this(theClass.getName(), theClass);
    }

    private JavaClassType(String className, Class theClass) {
      super(className);
      mTheClass = theClass;

      // Class.getMethods on an interface leaves out Object's methods, so for an interface Object's
      // public methods are added first, then the interface's own.
      if (theClass.isInterface()) {
        prepare(Object.class);
      }

      prepare(mTheClass);
    }

    protected void prepare(Class theClass) {
      // Adds one JavaMethodType per public method with line offset 0; each becomes findable by id
      // through addMethod.
      Method[] methods = theClass.getMethods();
      for (Method method : methods) {
        addMethod(method, 0);
      }
    }

    protected MethodType addMethod(Method method, int offset) {
      MethodType methodType = new JavaMethodType(this, method, offset);
      addMethod(methodType);
      return methodType;
    }

    Class getTheClass() {
      return mTheClass;
    }
  }

  //----------------------------------------------------------------------------
  //-----------------------------------  GroovyClassType
  //----------------------------------------------------------------------------
  private class GroovyClassType extends JavaClassType {
    private final MetaClass mMetaClass;

    private GroovyClassType(String scriptName, Script script) {
      // Named after the script or expression, while methods still reflect on the metaclass's
      // class; prepare is overridden as empty, so no reflective methods are added and only
      // prepareOperation adds methods.
      super(scriptName, script.getMetaClass().getTheClass());
      mMetaClass = script.getMetaClass();
    }

    @Override
    ClassType getSuperclass() {
      // Looked up by name each time, so script classes share the Script type's fields through
      // getField and findField.
      return TypeManager.this.getClass(Script.class.getName());
    }

    //----------------------------------------------------------------------------
    //-----------------------------------  newInstance
    //----------------------------------------------------------------------------
    @Override
    Object newInstance(Object theObject, boolean pin, Object... args) {
      return super.newInstance(theObject, pin, args);
    }

    //----------------------------------------------------------------------------
    //-----------------------------------  prepare
    //----------------------------------------------------------------------------
    @Override
    protected void prepare(Class theClass) { }

    //----------------------------------------------------------------------------
    //-----------------------------------  prepareOperation
    //----------------------------------------------------------------------------
    private void prepareOperation(Script script, Method method, MetaMethod gMethod, DebugExprDef exprDef) {
      // Adds the method, then appends each implicit variable of the definition as an extra
      // argument after those from the method's VariableTable, typed "Ljava/lang/Object;" and
      // flagged as a binding variable.
      MethodType methodT = addMethod(method, gMethod, exprDef, 0);

      for (String implicitVarName : exprDef.getImplicitVariableNames()) {
        MethodType.Variable var = methodT.addArgVariable(implicitVarName, findClass(Object.class.getName()).getSignature());
        var.mIsBindingVariable = true;
      }
    }

    //----------------------------------------------------------------------------
    //-----------------------------------  addMethod
    //----------------------------------------------------------------------------
    private MethodType addMethod(Method method, MetaMethod gMethod, DebugExprDef exprDef, int offset) {
      MethodType methodType = new GroovyMethodType(this, method, gMethod, exprDef, offset);
      addMethod(methodType);
      return methodType;
    }
  }

  //----------------------------------------------------------------------------
  //-----------------------------------  FieldType
  //----------------------------------------------------------------------------
  class FieldType extends Type {
    /**
     * Null for Variables, which are modelled as fields with no owner.
     */
    private final ClassType mOwner;
    private final String mName;
    private final String mSignature;
    /**
     * Null until resolve(); getTag, isPrimitive and newInstance need it set.
     */
    private TaggedType mType = null;

    private FieldType(ClassType owner, String name, String signature) {
      super();
      mOwner = owner;
      mName = name;
      mSignature = signature;
    }

    //----------------------------------------------------------------------------
    //-----------------------------------  resolve
    //----------------------------------------------------------------------------
    protected void resolve() {
      if (mType == null) {
        // The signature becomes a class name and is looked up, registering the class if new:
        // "Ljava.lang.String;" resolves to the String type, "[Ljava.lang.Object;" to an array
        // type.
        mType = findClass(parseClassNameFromSignature(mSignature));
      }
    }

    //----------------------------------------------------------------------------
    //-----------------------------------  ACCESSORS
    //----------------------------------------------------------------------------
    ClassType getOwner() {
      return mOwner;
    }

    String getName() {
      return mName;
    }

    TaggedType getType() {
      return mType;
    }

    String getSignature() {
      return mSignature;
    }

    byte getTag() {
      return mType.getTag();
    }

    boolean isPrimitive() {
      return mType.isPrimitive();
    }

    //----------------------------------------------------------------------------
    //-----------------------------------  newInstance
    //----------------------------------------------------------------------------
    Object newInstance(Object theObject, Object... args) {
      // Field values are always made pinned.
      return mType.newInstance(theObject, true, args);
    }

    /**
     * A default value for the field's tag: reference tags get a mirror of null, primitive tags a
     * boxed zero or false, void gives null, and an unknown tag throws.
     */
    Object initialValue() {
      // JDWP tags
      switch (getTag()) {
        // JDWP's seven reference tags: array, string, object, thread, thread group, class loader
        // and class object.
        case '[':
        case 's':
        case 'L':
        case 't':
        case 'g':
        case 'l':
        case 'c':
          return newInstance(null);
        case 'B':
          return (byte) 0;
        case 'C':
          return (char) 0;
        case 'S':
          return (short) 0;
        case 'I':
          return 0;
        case 'J':
          return (long) 0;
        case 'F':
          return 0.0f;
        case 'D':
          return 0.0d;
        case 'V':
          return null;
        case 'Z':
          return false;
        default:
          throw new IllegalArgumentException("Unrecognized JDWP tag:  " + getTag());
      }
    }

    @Override
    void write(PacketStream ps) {
      super.write(ps);                    // ID fieldID
      ps.writeString(mName);              // String name
      // Written as stored, without the dot-to-slash swap ClassType.getSignature applies.
      ps.writeString(mSignature);         // String signature
      ps.writeString(mSignature);         // String genericSignature
      // -(1 << 28) is 0xF0000000, setting the top four bits of the modifier word.
      ps.writeInt(-(1 << 28));            // int modbits
    }
  }

  //----------------------------------------------------------------------------
  //-----------------------------------  MethodType
  //----------------------------------------------------------------------------
  abstract class MethodType extends Type {
    private final ClassType mClassType;
    private final String mName;
    private final String mSignature;
    
    /**
     * Line entries, with numbers stored already reduced by mOffset.
     */
    private final List<Line> mLines = new ArrayList<Line>();
    /**
     * Variables in slot order: arguments first, then locals; arguments are inserted ahead of
     * existing locals.
     */
    private final List<Variable> mVariables = new LinkedList<Variable>();

    /**
     * Subtracted from each non-negative line number passed in, so stored and looked-up lines share
     * one scale.
     */
    private int mOffset = 0;
    /**
     * Count of argument variables so far, which is also the slot the next argument takes.
     */
    private int mArgVariableCount = 0;

    private MethodType(ClassType classType, String name, String signature, int offset) {
      super();
      mClassType = classType;
      mName = name;
      mSignature = signature;

      mOffset = offset;
    }

    protected ClassType getClassType() {
      return mClassType;
    }

    abstract int getArgCount();

    long getClassId() {
      return mClassType.getId();
    }

    String getName() {
      return mName;
    }

    //----------------------------------------------------------------------------
    //-----------------------------------  LINE
    //----------------------------------------------------------------------------
    private int normalizeLineNum(int lineNumber) {
      // a negative line number means no line; we default to the first line of the
      // functions implementation
      if (lineNumber < 0) {
        if (mLines.size() > 0) {
          return mLines.get(0).mLineNumber;
        } else {
          return 1;
        }
      }
      
      return lineNumber - mOffset;
    }
    
    protected void addLine(long lineCodeIndex, int lineNumber) {
      // Callers pass source lines; addLine and the lookups all normalize, so they must be given
      // numbers on the same scale.
      lineNumber = normalizeLineNum(lineNumber);
      mLines.add(new Line(lineCodeIndex, lineNumber));
    }
    
    private boolean hasLine(int lineNumber) {
      lineNumber = normalizeLineNum(lineNumber);
      for (Line line : mLines) {
        if (line.mLineNumber == lineNumber) {
          return true;
        }
      }

      return false;
    }
    
    long getCodeIndex(int lineNumber) {
      // Returns the code index of the first entry with the normalized line, or -1 when none
      // matches; a negative input picks the first line's index.
      lineNumber = normalizeLineNum(lineNumber);
      for (Line line : mLines) {
        if (line.mLineNumber == lineNumber) {
          return line.mCodeIndex;
        }
      }
      
      return -1;
    }

    protected DebugExprDef getExprDef() {
      // Only GroovyMethodType carries a definition.
      return null;
    }

    //----------------------------------------------------------------------------
    //-----------------------------------  VARIABLE
    //----------------------------------------------------------------------------
    protected Variable addArgVariable(String name, String sig) {
      // The argument takes the next argument slot, and every local after it moves up by one.
      int slot = mArgVariableCount;
      mArgVariableCount++;
      // Line -1 and length -1 make the argument start at the first line's code index and span the
      // whole line table.
      return addVariable(name, sig, -1, -1, slot);
    }

    protected Variable addVariable(String name, String sig, int lineNumber, int length) {
      // Locals are appended at the end, after all arguments.
      return addVariable(name, sig, lineNumber, length, mVariables.size());
    }

    private Variable addVariable(String name, String sig, int lineNumber, int length, int slot) {
      // -1 when the line is not in the table.
      long codeIndex = (int) getCodeIndex(lineNumber);
      if (length < 0) {
        // A negative length stands for the whole method, measured as the number of lines.
        length = mLines.size();
      }
      Variable var = new Variable(codeIndex, slot, name, sig, length);
      // Inserting shifts later entries: with [a, x] where a is argument 0, adding argument b at
      // slot 1 gives [a, b, x].
      mVariables.add(slot, var);
      
      // renumber the slots of the following variables
      for (int i = 0; i < mVariables.size() - slot; i++) {
        // In that example x's slot becomes 2; afterwards each entry's mSlot equals its list index.
        mVariables.get(slot + i).mSlot = slot + i;
      }
      
      return var;
    }

    List<Variable> getVariables() {
      return mVariables;
    }
    
    Variable getVariable(String name) {
      // The first variable with the name wins.
      for (Variable var : mVariables) {
        if (name.equals(var.getName())) {
          return var;
        }
      }
      
      return null;
    }
    
    //----------------------------------------------------------------------------
    //-----------------------------------  invoke
    //----------------------------------------------------------------------------
    abstract PacketStream.Value invoke(ThreadMirror thread, ObjectMirror obj, Object[] args, ObjectManager mgr);

    //----------------------------------------------------------------------------
    //-----------------------------------  write
    //----------------------------------------------------------------------------
    @Override
    void write(PacketStream ps) {
      super.write(ps);                    // ID methodID
      ps.writeString(mName);              // String name
      ps.writeString(mSignature);         // String signature
      ps.writeString(mSignature);         // String genericSignature
      ps.writeInt(-(1 << 28));            // int modbits
    }

    void writeLineTable(PacketStream ps) {
      // When the table came from a LineTable annotation, code indexes run from 1 to the line
      // count, matching this start and end.
      ps.writeLong(1);                  // long start
      ps.writeLong(mLines.size());      // long end
      ps.writeInt(mLines.size());       // int lines

      for (Line line : mLines) {
        ps.writeLong(line.mCodeIndex);  // long codeIndex
        ps.writeInt(line.mLineNumber);  // int lineNumber
      }
    }

    void writeVariableTable(PacketStream ps) {
      // For Java methods this is the reflective parameter count, which leaves out implicit binding
      // variables added as arguments.
      int argCount = getArgCount();

      ps.writeInt(argCount);                // int argCnt
      ps.writeInt(mVariables.size());       // int variables

      for (int i = 0; i < mVariables.size(); i++) {
        Variable var = mVariables.get(i);

        ps.writeLong(var.mCodeIndex);       // long codeIndex
        ps.writeString(var.getName());      // String name
        ps.writeString(var.getSignature()); // String signature
        ps.writeString(var.getSignature()); // String genericSignature
        ps.writeInt(var.mLength);           // int length
        // The list index is sent as the slot; addVariable keeps mSlot equal to it.
        ps.writeInt(i);                     // int slot
      }
    }

    //----------------------------------------------------------------------------
    //-----------------------------------  Variable
    //----------------------------------------------------------------------------
    class Variable extends FieldType {
      final long mCodeIndex;
      int mSlot;
      final int mLength;
      /**
       * Set for variables that stand for a definition's implicit variables rather than declared
       * parameters.
       */
      boolean mIsBindingVariable = false;

      private Variable(long codeIndex, int slot, String name, String signature, int length) {
        super(null, name, signature);
        // Resolved at once so the variable's type and tag are known as soon as it exists.
        resolve();
        mCodeIndex = codeIndex;
        mSlot = slot;
        mLength = length;
      }
    }

    //----------------------------------------------------------------------------
    //-----------------------------------  Line
    //----------------------------------------------------------------------------
    class Line {
      /**
       * One line-table entry: the code index and its normalized source line.
       */
      final long mCodeIndex;
      final int mLineNumber;

      private Line(long codeIndex, int lineNumber) {
        mCodeIndex = codeIndex;
        mLineNumber = lineNumber;
      }
    }
  }

  //----------------------------------------------------------------------------
  //-----------------------------------  JavaMethodType
  //----------------------------------------------------------------------------
  class JavaMethodType extends MethodType {
    private final Method mTheMethod;

    private JavaMethodType(JavaClassType classType, Method theMethod, int offset) {
      // The signature is built from the method's erased reflective types.
      super(classType, theMethod.getName(), buildSignature(theMethod), offset);
      mTheMethod = theMethod;

      prepareMethod();
    }

    @Override
    int getArgCount() {
      return mTheMethod.getParameterTypes().length;
    }

    private void prepareMethod() {
      LineTable lineTable = mTheMethod.getAnnotation(LineTable.class);
      if (lineTable == null) {
        addLine(1, getClassType().getMethods().size() + 1);
        return;
      }
      
      // The annotation carries its bounds as strings; a non-numeric value throws
      // NumberFormatException.
      int sourceBegin = Integer.parseInt(lineTable.beginLinenum());
      int sourceEnd = Integer.parseInt(lineTable.endLinenum());
      
      // One entry per source line from begin to end inclusive, code indexes counting from 1: begin
      // 12 and end 14 give (1,12), (2,13), (3,14); an end below begin gives no lines.
      for (int i = 0; (i + sourceBegin <= sourceEnd); i++) {
        addLine(i + 1, sourceBegin + i);
      }
      
      VariableTable varTable = mTheMethod.getAnnotation(VariableTable.class);
      if (varTable != null) {
        String varArr = varTable.variableTable();
        // The table is a flat comma list of name, type, start and length groups; a token count
        // that is not a multiple of four makes nextToken throw NoSuchElementException.
        StringTokenizer tok = new StringTokenizer(varArr, ",");
        while (tok.hasMoreTokens()) {
          String varName = tok.nextToken();
          String varType = tok.nextToken();
          int start = Integer.parseInt(tok.nextToken());
          int length = Integer.parseInt(tok.nextToken());

          // A negative start marks an argument; otherwise start is a source line, and the local
          // begins at that line's code index.
          if (start < 0) {
            addArgVariable(varName, buildClassSignature(varType));
          } else {
            addVariable(varName, buildClassSignature(varType), start, length);
          }
        }
      }
    }

    @Override
    PacketStream.Value invoke(ThreadMirror thread, ObjectMirror obj, Object[] args, ObjectManager mgr) {
      // The declared return type is looked up, registering it if new; a void method maps to the
      // primitive type registered as "void".
      ClassType returnType = findClass(mTheMethod.getReturnType().getName());
      Object rtn = null;
      // A tie may answer the call itself; the base Tie never does.
      if (getClassType().getTie() != null) {
        rtn = getClassType().getTie().invoke(this, thread, obj, args, mgr);
      }

      if (rtn == null) {
        Object theRtn = null;
        try {
          // Calls the method on the mirrored object with the given arguments.
          theRtn = mTheMethod.invoke(obj.getTheObject(), args);
        } catch (IllegalAccessException | InvocationTargetException exception) {
          // The failure (for a call that threw, what it threw) goes to the command, which
          // answers the client with it.
          throw new RuntimeException(exception instanceof InvocationTargetException ? exception.getCause() : exception);
        }
        // The reflective result is mirrored as the declared return type.
        rtn = returnType.newInstance(theRtn, true);
      }

      // Pairs the return type's name with the mirrored result.
      PacketStream.Value val = new PacketStream.Value(returnType.getName(), rtn);

      return val;
    }
  }

  //----------------------------------------------------------------------------
  //-----------------------------------  GroovyMethodType
  //----------------------------------------------------------------------------
  class GroovyMethodType extends JavaMethodType {
    /**
     * The Groovy MetaMethod and the definition the method came from; getExprDef exposes the
     * definition.
     */
    private final MetaMethod mMetaMethod;
    private final DebugExprDef mExprDef;

    private GroovyMethodType(GroovyClassType classType, Method theMethod, MetaMethod metaMethod, DebugExprDef exprDef, int offset) {
      super(classType, theMethod, offset);
      mMetaMethod = metaMethod;
      mExprDef = exprDef;
    }

    @Override
    protected DebugExprDef getExprDef() {
      return mExprDef;
    }

    @Override
    PacketStream.Value invoke(ThreadMirror thread, ObjectMirror obj, Object[] args, ObjectManager mgr) {
      throw new RuntimeException("Not supported yet");
    }
  }
  
  //----------------------------------------------------------------------------
  //-----------------------------------  Location
  //----------------------------------------------------------------------------
  class Location {
    private final MethodType mMethod;
    private final long mIndex;
    private final int mDepth;

    /**
     * A place in a method: its code index and the stack depth it was seen at.
     */
    private Location(MethodType method, long index, int depth) {
      mMethod = method;
      mIndex = index;
      mDepth = depth;
    }
    
    MethodType getMethod() {
      return mMethod;
    }
    
    long getIndex() {
      return mIndex;
    }
    
    int getDepth() {
      return mDepth;
    }

    @Override
    public boolean equals(Object obj) {
      if (obj instanceof Location) {
        Location loc = (Location)obj;
        // Depth is not compared, so the same method and code index at two stack depths count as
        // equal.
        return mMethod.getId() == loc.getMethod().getId() && mIndex == loc.getIndex();
      }
      
      return false;
    }
  }

  /**
   * Builds a method signature from class names with dots kept: a method taking java.util.List and
   * returning java.lang.Object, both tagged 'L', gives "(Ljava.util.List;)Ljava.lang.Object;".
   */
  private static String buildSignature(Method method) {
    StringBuilder sig = new StringBuilder("(");
    // Parameter and return types are written erased, so a parameterized or variable type (such as
    // the E of List.get) is written as its class.
    for (Class<?> type : method.getParameterTypes()) {
      sig.append(buildClassSignature(type.getName()));
    }
    sig.append(")");

    Class<?> returnType = method.getReturnType();
    if (returnType == null) {
      sig.append(Character.toString('V'));
    } else {
      sig.append(buildClassSignature(returnType.getName()));
    }

    return sig.toString();
  }

  /**
   * Maps a single-type signature back to the name used as key in the manager's maps; there is no
   * case for 'V', so a void signature throws.
   */
  private static String parseClassNameFromSignature(String signature) {
    switch (signature.charAt(0)) {
      case 'Z':
        return boolean.class.getName();
      case 'B':
        return byte.class.getName();
      case 'C':
        return char.class.getName();
      case 'S':
        return short.class.getName();
      case 'I':
        return int.class.getName();
      case 'J':
        return long.class.getName();
      case 'F':
        return float.class.getName();
      case 'D':
        return double.class.getName();
      case 'L':
        // Removes the leading 'L' and the trailing ';'. For example, "Ljava/lang/String;" becomes
        // "java.lang.String". Array signatures are returned unchanged, because array types are
        // registered under their signature.
        return signature.substring(1, signature.length() - 1).replace('/', '.');
      case '[':
        return signature;
      default:
        throw new RuntimeException("Unrecognized signature:  " + signature);
    }
  }

  private static String parseGroovySignature(String gSignature) {
    // Keeps the part from the first '('; a string without one throws
    // StringIndexOutOfBoundsException, since indexOf returns -1.
    int start = gSignature.indexOf('(');
    return gSignature.substring(start, gSignature.length());
  }

  private static String buildClassSignature(String className) {
    // Names tagged 'L' or 's' are wrapped as 'L' + name + ';', array names pass through unchanged,
    // and any other name becomes its one-character tag.
    byte jdwpTag = PacketStream.getJDWPTag(className);
    if (jdwpTag == 'L' || jdwpTag == 's') {
      return Character.toString('L') + className + ";";
    } else if (jdwpTag == '[') {
      return className;
    }

    return Character.toString((char) jdwpTag);
  }
  
  /**
   * Names of the two display fields every ClassType gets from prepare(), answered by the base Tie.
   */
  static final String PROPERTY_DISPLAY_VALUE = "debug_displayValue";
  static final String PROPERTY_DISPLAY_TYPE = "debug_displayType";
  
  /**
   * Primitives live only here, not in the id map, so writeAllClasses and findClass(long) never see
   * them.
   */
  private Map<String, PrimitiveType> mPrimitiveTypes = new HashMap<String, PrimitiveType>();
  /**
   * Iteration order is registration order, which getClassTypeForObject walks backwards to prefer
   * later, more specific types.
   */
  private Map<Long, ClassType> mClassMap = new LinkedHashMap<Long, ClassType>();
  /**
   * A later class with the same name replaces the earlier one here, while the id map keeps both.
   */
  private Map<String, ClassType> mClassMapByName = new HashMap<String, ClassType>();
  private Map<Long, MethodType> mMethodMap = new HashMap<Long, MethodType>();
  /**
   * Shared id source for every Type, starting at 1.
   */
  private AtomicLong mTypeID = new AtomicLong(1);

  //----------------------------------------------------------------------------
  //-----------------------------------  TypeManager
  //----------------------------------------------------------------------------
  TypeManager(GroovyMachineMirror machine) {
    mMachine = machine;

    // Primitives come first, so findClass answers primitive names without loading anything.
    preparePrimitive(Byte.TYPE, (byte) 'B');
    preparePrimitive(Boolean.TYPE, (byte) 'Z');
    preparePrimitive(Character.TYPE, (byte) 'C');
    preparePrimitive(Double.TYPE, (byte) 'D');
    preparePrimitive(Float.TYPE, (byte) 'F');
    preparePrimitive(Integer.TYPE, (byte) 'I');
    preparePrimitive(Long.TYPE, (byte) 'J');
    preparePrimitive(Short.TYPE, (byte) 'S');
    preparePrimitive(Void.TYPE, (byte) 'V');

    // Core classes are registered unresolved and resolved together afterwards: resolving a field
    // looks up its type through findClass, which would load and register String on its own if
    // String were not yet known.
    prepareClass(Object.class, false);
    prepareClass(String.class, false);
    prepareClass(Thread.class, false);
    prepareClass(Exception.class, false);
    prepareClass(Byte.class, false);
    prepareClass(Boolean.class, false);
    prepareClass(Character.class, false);
    prepareClass(Double.class, false);
    prepareClass(Float.class, false);
    prepareClass(Integer.class, false);
    prepareClass(Long.class, false);
    prepareClass(Short.class, false);

    resolveClasses();

    // define a 'def'; it never matches an object's type
    ClassType type = prepareClass("def", Object.class, true);
    type.setAssignable(false);

    // define a 'List'
    type = prepareClass(List.class, true);
    // List is already resolved, so this addField registers the array type for values right away.
    type.addField(new FieldType(type, "values", "[Ljava.lang.Object;"));
    type.setTie(type.new Tie() {
      @Override
      Object getValue(FieldType field, ObjectMirror mirror) {
        if ("values".equals(field.getName())) {
          // The list's contents are copied to an array and mirrored as that array type.
          return field.newInstance(((List<?>)mirror.getTheObject()).toArray());
        } else {
          return super.getValue(field, mirror);
        }
      }
    });

    // define a 'MapEntry'
    type = prepareClass(Map.Entry.class, true);
    // Entries are mirrored as two-element Object arrays built by the Map tie, key at index 0 and
    // value at index 1; getClassTypeForObject keeps the requested type for any array, so these
    // arrays stay entries.
    type.addField(new FieldType(type, "key", "Ljava.lang.Object;"));
    type.addField(new FieldType(type, "value", "Ljava.lang.Object;"));
    type.setTie(type.new Tie() {
      @Override
      Object getValue(FieldType field, ObjectMirror mirror) {
        if ("key".equals(field.getName())) {
          return field.newInstance(((Object[])mirror.getTheObject())[0]);
        } else if ("value".equals(field.getName())) {
          return field.newInstance(((Object[])mirror.getTheObject())[1]);
        } else {
          return super.getValue(field, mirror);
        }
      }
    });

    // define a 'map'
    type = prepareClass(Map.class, true);
    // "java.util.Map$Entry" is the name Class.getName gives the nested interface, so the element
    // type is the entry type just registered.
    type.addField(new FieldType(type, "entries", "[L" + Map.Entry.class.getName() + ";"));
    type.setTie(type.new Tie() {
      @Override
      Object getValue(FieldType field, ObjectMirror mirror) {
        if ("entries".equals(field.getName())) {
          Object[] entries = ((Map<?,?>)mirror.getTheObject()).entrySet().toArray();
          Object[] myEntries = null;
          // An empty map sends a null array rather than an empty one; {a=1, b=2} gives [[a, 1],
          // [b, 2]].
          if (entries != null && entries.length > 0) {
            int i = 0;
            myEntries = new Object[entries.length];

            for (Object entry : entries) {
              myEntries[i] = new Object[]{((Map.Entry)entry).getKey(), ((Map.Entry)entry).getValue()};
              i++;
            }
          }
          return field.newInstance(myEntries);
        } else {
          return super.getValue(field, mirror);
        }
      }
    });

    // define a 'script'
    type = prepareClass(Script.class, true);
    // For these fields the mirrored object is cast to an expression definition (DebugExprDef or
    // ExprDef), not to a Script.
    type.addField(new FieldType(type, "ownerName", "Ljava.lang.String;"));
    type.addField(new FieldType(type, "ownerType", "Ljava.lang.String;"));
    type.addField(new FieldType(type, "ownerAttrName", "Ljava.lang.String;"));
    type.addField(new FieldType(type, "triggerName", "Ljava.lang.String;"));
    type.setTie(type.new Tie() {
      @Override
      Object getValue(FieldType field, ObjectMirror mirror) {
        if ("ownerName".equals(field.getName())) {
          return field.newInstance(((DebugExprDef)mirror.getTheObject()).getDebugComponentName());
        } else if ("ownerType".equals(field.getName())) {
          OwnerType ownerType = ((ExprDef)mirror.getTheObject()).getOwnerType();
          // A null owner type gives a mirror of null.
          if (ownerType != null) {
            return field.newInstance(ownerType.toString());
          } else {
            return field.newInstance(null);
          }
        } else if ("ownerAttrName".equals(field.getName())) {
          return field.newInstance(((DebugExprDef)mirror.getTheObject()).getDebugAttrName());
        } else if ("triggerName".equals(field.getName())) {
          return field.newInstance(((DebugExprDef)mirror.getTheObject()).getDebugTriggerName());
        } else {
          return super.getValue(field, mirror);
        }
      }
    });
    
    // define an 'Attribute'
    type = prepareClass("oracle.jbo.Attribute", Object.class, true);
    // A synthetic name backed by Object and never picked for a runtime value; its mirrored object
    // is the [name, value] pair the Row tie builds.
    type.setAssignable(false);
    type.addField(new FieldType(type, "name", "Ljava.lang.String;"));
    type.addField(new FieldType(type, "value", "Ljava.lang.Object;"));
    type.setTie(type.new Tie() {
      @Override
      Object getValue(FieldType field, ObjectMirror mirror) {
        if ("name".equals(field.getName())) {
          return field.newInstance(((Object[])mirror.getTheObject())[0]);
        } else if ("value".equals(field.getName())) {
          return field.newInstance(((Object[])mirror.getTheObject())[1]);
        } else if (PROPERTY_DISPLAY_TYPE.equals(field.getName())) {
          // An attribute shows the display type of its value: the value is mirrored through the
          // value field's type without pinning, and for a reference result, which is an object id,
          // the value mirror's own display field is returned.
          Object theValue = ((Object[])mirror.getTheObject())[1];
          
          FieldType valueF = mirror.getType().findField("value");
          Object value = valueF.getType().newInstance(theValue, false);
          if (!valueF.isPrimitive()) {
            ObjectMirror valueMirror = mMachine.getObjectManager().getObject((Long)value);
            return valueMirror.getValue(valueMirror.getType().findField(PROPERTY_DISPLAY_TYPE));
          } else {
            return value;
          }
        } else if (PROPERTY_DISPLAY_VALUE.equals(field.getName())) {
          // Same route as the display type, ending in the value mirror's display value.
          Object theValue = ((Object[])mirror.getTheObject())[1];

          FieldType valueF = mirror.getType().findField("value");
          Object value = valueF.getType().newInstance(theValue, false);
          if (!valueF.isPrimitive()) {
            ObjectMirror valueMirror = mMachine.getObjectManager().getObject((Long)value);
            return valueMirror.getValue(valueMirror.getType().findField(PROPERTY_DISPLAY_VALUE));
          } else {
            return value;
          }
        } else {
          return super.getValue(field, mirror);
        }
      }
    });

    // define a 'Row'
    type = prepareClass(Row.class, true);
    type.addField(new FieldType(type, "attributes", "[Loracle.jbo.Attribute;"));
    type.setTie(type.new Tie() {
      @Override
      Object getValue(FieldType field, ObjectMirror mirror) {
        if (PROPERTY_DISPLAY_TYPE.equals(field.getName())) {
          // The display type shows the row's structure definition name.
          return field.newInstance(((Row)mirror.getTheObject()).getStructureDef().getName());
        } else if ("attributes".equals(field.getName())) {
          Object[] attrs = null;
          Row row = (Row)mirror.getTheObject();
          StructureDef sd = row.getStructureDef();
          // A row with no structure definition or no attributes gives a null array.
          AttributeDef[] attrDefs = (sd != null ? sd.getAttributeDefs() : null);
          if (attrDefs != null && attrDefs.length > 0) {
            attrs = new Object[attrDefs.length];
            
            for (int i = 0; i < attrDefs.length; i++) {
              // read the attribute's value, or a message if it can't be read
              Object attrVal = null;
              // An unselected attribute shows message 01393 from the bundle instead of a value.
              if (attrDefs[i].isSelected() == false) {
                attrVal = StringManager.getString(CSMessageBundle.class.getName(), "01393", null);
              } else {
                try {
                  attrVal = row.getAttribute(attrDefs[i].getIndex());
                } catch (Exception e) {
                  if (Debugger.getLogger().isFinest()) {
                    Debugger.getLogger().finest(e);
                  }
                  // A failed read is logged at finest level and shows message 01392, so one bad
                  // attribute does not fail the whole row.
                  attrVal = StringManager.getString(CSMessageBundle.class.getName(), "01392", null);
                }
              }
              // Pairs in the [name, value] form the Attribute type reads.
              attrs[i] = new Object[]{attrDefs[i].getName(), attrVal};
            }
          }
          return field.newInstance(attrs);
        } else {
          return super.getValue(field, mirror);
        }
      }
    });

    // define a 'RowsetIterator'
    type = prepareClass(RowIterator.class, true);
    type.addField(new FieldType(type, "rows", "[L" + Row.class.getName() + ";"));
    type.setTie(type.new Tie() {
      @Override
      Object getValue(FieldType field, ObjectMirror mirror) {
        if (PROPERTY_DISPLAY_TYPE.equals(field.getName()) || PROPERTY_DISPLAY_VALUE.equals(field.getName())) {
          Object theObject = mirror.getTheObject();
          String typeName = null;
          // Both display fields show a name: a named object's own, a RowSetIteratorHelper's, or a
          // view row set's view object name; with none of these the base display applies.
          if (theObject instanceof NamedObjectImpl) {
            typeName = ((NamedObjectImpl)theObject).getName();
          } else if (theObject instanceof RowSetIteratorHelper) {
            typeName = ((RowSetIteratorHelper)theObject).getName();
          } else if (theObject instanceof ViewRowSetImpl) {
            typeName = ((ViewRowSetImpl)theObject).getViewObject().getName();
          }
          if (typeName != null) {
            return field.newInstance(typeName);
          } else {
            return super.getValue(field, mirror);
          }
        } else if ("rows".equals(field.getName())) {
          RowIterator iter = (RowIterator)mirror.getTheObject();
          // Only the rows in the iterator's current range are mirrored.
          return field.newInstance(iter.getAllRowsInRange());
        } else {
          return super.getValue(field, mirror);
        }
      }
    });
  }

  //----------------------------------------------------------------------------
  //-----------------------------------  preparePrimitive
  //----------------------------------------------------------------------------
  private PrimitiveType preparePrimitive(Class clz, byte tag) {
    PrimitiveType type = new PrimitiveType(tag, clz);
    // Kept by Java primitive name, such as "int", and never added to the id map.
    mPrimitiveTypes.put(clz.getName(), type);
    return type;
  }

  //----------------------------------------------------------------------------
  //-----------------------------------  prepareClass
  //----------------------------------------------------------------------------
  private ArrayType prepareArray(String name) {
    ArrayType type = new ArrayType(name);
    // Registered as built; the ArrayType constructor has already looked up the element type.
    addClass(type);
    return type;
  }

  private ClassType prepareClass(String name, Class theClass, boolean resolve) {
    ClassType type = new JavaClassType(name, theClass);
    // Registration comes before resolve, so fields referring back to this class find it instead of
    // loading it again.
    addClass(type);

    if (resolve) {
      type.resolve();
    }

    return type;
  }

  private ClassType prepareClass(Class theClass, boolean resolve) {
    ClassType type = new JavaClassType(theClass);
    addClass(type);

    if (resolve) {
      type.resolve();
    }

    return type;
  }

  /**
   * Registers a class the script class loader defined, under its name, unless a type of that name
   * is known already. Returns the new type, or null when the name was known.
   */
  ClassType prepareScriptClass(Class theClass) {
    // The check and the creation share one lock, so concurrent calls register a given name once.
    synchronized (this) {
      if (getClass(theClass.getName()) != null) {
        return null;
      }
      return prepareClass(theClass, true);
    }
  }

  //----------------------------------------------------------------------------
  //-----------------------------------  resolveClasses
  //----------------------------------------------------------------------------
  private void resolveClasses() {
    synchronized (this) {
      // Resolves every registered class; resolve skips classes already resolved.
      for (ClassType type : mClassMap.values()) {
        type.resolve();
      }
    }
  }

  //----------------------------------------------------------------------------
  //-----------------------------------  prepareScript
  //----------------------------------------------------------------------------
  void prepareScript(Script script, ExprDef exprDef, ThreadMirror thread) {
    // Nothing is prepared without a definition.
    if (exprDef == null) {
      return;
    }

    DebugExprDef myExprDef = null;
    ExprCodeSource codeSource = null;
    String classTypeName = null;
    ClassType type = null;

    // A plain expression with a code source becomes one class for the whole source, named by its
    // class name; operations and expressions without a code source get one class per method below.
    if (!exprDef.isOperationsExpression() && exprDef.getCodeSource() != null) {
      codeSource = exprDef.getCodeSource();
      classTypeName = codeSource.getClassName();

      // make sure there's not a name collision for the Script name
      if (getClass(classTypeName) != null) {
        // A taken name skips the whole source, including registering its text.
        return;
      }

      // The debugger keeps the script text under the class name the type also carries.
      mMachine.mDebugger.addSource(codeSource.getClassName(), codeSource.getScriptText());
      type = new GroovyClassType(codeSource.getClassName(), script);
    }

    MetaClass metaClass = script.getMetaClass();
    for (Object obj : metaClass.getMethods()) {
      MetaMethod gMethod = (MetaMethod) obj;

      Method method = null;
      try {
        // Each metaclass method is matched to the Java method declared on its declaring class with
        // the same name and native parameter types; a missing match is rethrown unchecked.
        method = gMethod.getDeclaringClass().getTheClass().getDeclaredMethod(gMethod.getName(), gMethod.getNativeParameterTypes());
      } catch (NoSuchMethodError e) {
        throw new RuntimeException(e);
      } catch (NoSuchMethodException e) {
        throw new RuntimeException(e);
      }

      // Methods without a LineTable annotation are skipped.
      if (method.getAnnotation(LineTable.class) == null) {
        continue;
      }

      String className = null;

      // operations take their identifier from the operation definition
      if (exprDef.isOperationsExpression()) {
        // Each method maps to its own operation definition, whose identifier names its class; a
        // name already registered skips the method.
        myExprDef = ScriptHelper.getOperationDefinitionForMethod((OperationDefinitionsImpl) exprDef, method);
        classTypeName = myExprDef.getExprIdentifier();
        if (getClass(classTypeName) != null) {
          continue;
        }
      } else if (codeSource != null) {
        final Method myMethod = method;
        final ExprCodeSource myCodeSource = codeSource;
        // Per-method definition: modes, owner, trigger, object and attribute names come from the
        // method's META annotation, with a missing annotation or empty string giving null, and the
        // script text comes from the code source's expression source for this definition.
        myExprDef = new DebugExprDef() {
          @Override
          public ExprDef.OverrideMode getOverrideMode() {
            return ExprDef.OverrideMode.NotOverridable;
          }

          @Override
          public ExprDef.Visibility getVisibility() {
            return ExprDef.Visibility.Public;
          }

          @Override
          public String getPath() {
            return null;
          }

          @Override
          public ExprEval.TrustMode getTrustMode() {
            ExprDef.META meta = myMethod.getAnnotation(ExprDef.META.class);
            if (meta != null) {
              return meta.trustMode();
            } else {
              return null;
            }
          }

          @Override
          public boolean hasReturn() {
            return false;
          }

          @Override
          public String getExprIdentifier() {
            // The method name serves as the identifier.
            return myMethod.getName();
          }

          @Override
          public String getCacheKey(String exprStr) {
            return null;
          }

          @Override
          public boolean isOperationsExpression() {
            return false;
          }

          @Override
          public String getScriptClassName(String exprStr) {
            // Class names, code source and its name delegate to the outer definition.
            return exprDef.getScriptClassName(exprStr);
          }

          @Override
          public String getExpressionClassName() {
            return exprDef.getExpressionClassName();
          }

          @Override
          public ExprEval.TypeCheckedMode getTypeCheckedMode() {
            ExprDef.META meta = myMethod.getAnnotation(ExprDef.META.class);
            if (meta != null) {
              return meta.typeCheckedMode();
            } else {
              return null;
            }
          }

          @Override
          public OwnerType getOwnerType() {
            ExprDef.META meta = myMethod.getAnnotation(ExprDef.META.class);
            if (meta != null) {
              return meta.type();
            } else {
              return null;
            }
          }

          @Override
          public ExprCodeSource getCodeSource() {
            return exprDef.getCodeSource();
          }

          @Override
          public String getCodeSourceName() {
            return exprDef.getCodeSourceName();
          }

          @Override
          public String getTriggerType() {
            ExprDef.META meta = myMethod.getAnnotation(ExprDef.META.class);
            if (meta != null) {
              String rtn = meta.triggerName();
              return (rtn.isEmpty() ? null : rtn);
            } else {
              return null;
            }
          }

          @Override
          public boolean supportsAnnotation() {
            return false;
          }

          @Override
          public Object getProperty(String name) {
            return null;
          }

          @Override
          public String getContentType() {
            return myCodeSource.getContentType();
          }

          @Override
          public Reader getScriptReader() {
            return myCodeSource.getScriptReader();
          }

          @Override
          public String getScriptText() {
            return myCodeSource.getExpressionSource(this);
          }

          @Override
          public String getFunctionName() {
            return null;
          }

          @Override
          public boolean isResolved() {
            return true;
          }

          @Override
          public List<String> getImplicitVariableNames() {
            // a script class's definition (of the code source as a whole) names none
            return exprDef instanceof DebugExprDef ? ((DebugExprDef)exprDef).getImplicitVariableNames() : new ArrayList<String>(0);
          }

          @Override
          public String getDebugComponentName() {
            ExprDef.META meta = myMethod.getAnnotation(ExprDef.META.class);
            if (meta != null) {
              String rtn = meta.objectName();
              return (rtn.isEmpty() ? null : rtn);
            } else {
              return null;
            }
          }

          @Override
          public String getDebugAttrName() {
            ExprDef.META meta = myMethod.getAnnotation(ExprDef.META.class);
            if (meta != null) {
              String rtn = meta.attributeName();
              return (rtn.isEmpty() ? null : rtn);
            } else {
              return null;
            }
          }

          @Override
          public String getDebugTriggerName() {
            // The trigger name is the same META value as the trigger type.
            return getTriggerType();
          }

          @Override
          public String getDebugExpressionSource() {
            return myCodeSource.getExpressionSource(this);
          }

          @Override
          public int getDebugOffset() {
            return 0;
          }
          
        };
      } else {
        // Otherwise the definition itself is used and names the class; once the first annotated
        // method registers that name, each later one is skipped, so such a definition yields at
        // most one method.
        myExprDef = (DebugExprDef)exprDef;
        classTypeName = myExprDef.getExprIdentifier();
        if (getClass(classTypeName) != null) {
          continue;
        }
      }

      // Without a code source each method gets a class of its own, named and sourced by its
      // definition.
      if (codeSource == null) {
        String source = myExprDef.getDebugExpressionSource();
        mMachine.mDebugger.addSource(myExprDef.getExprIdentifier(), source);
        type = new GroovyClassType(myExprDef.getExprIdentifier(), script);
      }

      ((GroovyClassType) type).prepareOperation(script, method, gMethod, myExprDef);
      // A per-method class is registered and announced right after its method is added; a
      // code-source class waits until the loop ends.
      if (codeSource == null) {
        addClass(type);
        mMachine.mDebugger.getEventRequestManager().publishClassPrepareEvent(thread, type);
      }
    }

    // The code-source class is registered and announced once after every annotated method was
    // added, even when none was.
    if (codeSource != null) {
      addClass(type);
      mMachine.mDebugger.getEventRequestManager().publishClassPrepareEvent(thread, type);
    }
  }

  //----------------------------------------------------------------------------
  //-----------------------------------  getClass
  //----------------------------------------------------------------------------
  ClassType getClass(String name) {
    ClassType type;

    synchronized (this) {
      // Read under the lock so a lookup does not race with addClass.
      type = mClassMapByName.get(name);
    }

    return type;
  }

  //----------------------------------------------------------------------------
  //-----------------------------------  findClassBySignature
  //----------------------------------------------------------------------------
  ClassType findClassBySignature(String signature) {
    // "Ljava/lang/String;" becomes "java.lang.String" and is found by name.
    return findClass(parseClassNameFromSignature(signature));
  }

  //----------------------------------------------------------------------------
  //-----------------------------------  findClass
  //----------------------------------------------------------------------------
  ClassType findClass(String name) {
    // Primitive names need no lock, as the primitive map is filled only in the constructor.
    ClassType type = mPrimitiveTypes.get(name);
    if (type != null) {
      return type;
    }

    type = getClass(name);

    // if it's an array, then we need to register it once we consume it
    if ((type == null) && (name.charAt(0) == '[')) {
      // Arrays are created on first use; the lookup repeats under the lock so two threads register
      // one array type.
      synchronized (this) {
        type = getClass(name);
        if (type == null) {
          type = prepareArray(buildClassSignature(name));
        }
      }
    }

    if (type == null) {
      try {
        // Any other unknown name is loaded and registered resolved; a class that cannot be loaded
        // becomes a JboException.
        Class clazz = JBOClass.forName(name);
        return prepareClass(clazz, true);
      } catch (ClassNotFoundException e) {
        throw new JboException(e);
      }
    }

    return type;
  }

  private ClassType getClassTypeForObject(Object theObject, ClassType stop) {
    if (theObject == null) {
      // A null value keeps the requested type.
      return stop;
    }

    // A wrapper is judged by the class of the value it wraps.
    Class theObjectClass = (theObject instanceof ExprValueSupplierWrapper ? ((ExprValueSupplierWrapper)theObject).unwrap().getClass() : theObject.getClass());
    if (theObjectClass.isArray()) {
      // Arrays keep the requested type, which is how the [key, value] and [name, value] pairs keep
      // the entry and Attribute types.
      return stop;
    }

    // descend the available classes to see if theObject is instance of (if anything)
    // NOTE:  we reverse the order of classes in search of the "most" accurate match.
    ClassType[] types = mClassMap.values().toArray(new ClassType[0]);
    // From the latest registration backwards, the first assignable Java type the value's class
    // fits, or stop itself, wins: an ArrayList with the Object type as stop reaches List before
    // Object, unless a type registered later also fits.
    for (int i = types.length - 1; i >= 0; i--) {
      if ((types[i] instanceof JavaClassType) && types[i].isAssignable()) {
        JavaClassType type = (JavaClassType) types[i];
        if (type.getTheClass().isAssignableFrom(theObjectClass) || type.equals(stop)) {
          return type;
        }
      }
    }

    return stop;
  }

  //----------------------------------------------------------------------------
  //-----------------------------------  addClass
  //----------------------------------------------------------------------------
  private void addClass(ClassType clazz) {
    synchronized (this) {
      // Both maps change under one lock, so id and name lookups agree.
      mClassMap.put(clazz.getId(), clazz);
      mClassMapByName.put(clazz.getName(), clazz);
    }
  }

  //----------------------------------------------------------------------------
  //-----------------------------------  addMethodType
  //----------------------------------------------------------------------------
  private void addMethodType(MethodType method) {
    synchronized (this) {
      // Lets findMethod and createLocation resolve method ids from any class.
      mMethodMap.put(method.getId(), method);
    }
  }

  //----------------------------------------------------------------------------
  //-----------------------------------  writeClass
  //----------------------------------------------------------------------------
  void writeClass(long id, PacketStream ps) {
    synchronized (this) {
      // An unknown id writes nothing.
      Type type = mClassMap.get(id);
      if (type != null) {
        type.write(ps);
      }
    }
  }

  //----------------------------------------------------------------------------
  //-----------------------------------  writeAllClasses
  //----------------------------------------------------------------------------
  void writeAllClasses(PacketStream ps) {
    synchronized (this) {
      // The count, then each type in registration order; primitive types are not in this map and
      // are not written.
      ps.writeInt(mClassMap.size());

      for (Type type : mClassMap.values()) {
        type.write(ps);
      }
    }
  }

  //----------------------------------------------------------------------------
  //-----------------------------------  writeAllMethods
  //----------------------------------------------------------------------------
  void writeAllMethods(PacketStream ps, long classId) {
    synchronized (this) {
      // An unknown id throws NoClassDefFoundError.
      ClassType clazz = findClass(classId);

      ps.writeInt(clazz.getMethods().size());
      for (Type type : clazz.getMethods()) {
        type.write(ps);
      }
    }
  }

  //----------------------------------------------------------------------------
  //-----------------------------------  writeAllFields
  //----------------------------------------------------------------------------
  void writeAllFields(PacketStream ps, long classId) {
    synchronized (this) {
      ClassType clazz = findClass(classId);

      // Only the class's own fields; a script class's inherited Script fields are not listed.
      ps.writeInt(clazz.getFields().size());
      for (Type type : clazz.getFields()) {
        type.write(ps);
      }
    }
  }
  
  //----------------------------------------------------------------------------
  //-----------------------------------  createLocation
  //----------------------------------------------------------------------------
  Location createLocation(long methodId, long idx, int depth) {
    // Throws when the method id is unknown.
    MethodType method = findMethod(methodId);
    return new Location(method, idx, depth);
  }

  //----------------------------------------------------------------------------
  //-----------------------------------  createLocation
  //----------------------------------------------------------------------------
  Location createLocation(MethodType method, long idx, int depth) {
    return new Location(method, idx, depth);
  }

  //----------------------------------------------------------------------------
  //-----------------------------------  findClass
  //----------------------------------------------------------------------------
  ClassType findClass(long classId) {
    ClassType clazz = null;

    synchronized (this) {
      clazz = mClassMap.get(classId);
      if (clazz == null) {
        // Unknown ids throw rather than returning null.
        throw new NoClassDefFoundError(String.valueOf(classId));
      }
    }

    return clazz;
  }

  //----------------------------------------------------------------------------
  //-----------------------------------  findMethod
  //----------------------------------------------------------------------------
  MethodType findMethod(long methodId) {
    MethodType method = null;

    synchronized (this) {
      method = mMethodMap.get(methodId);
      if (method == null) {
        // An unknown method id throws rather than returning null.
        throw new RuntimeException("Could not locate method reference:  " + methodId);
      }
    }

    return method;
  }
}
