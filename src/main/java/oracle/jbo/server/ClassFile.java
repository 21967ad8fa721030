/*
 * Builds, in memory, the bytes of a JVM class file for a public class that extends superName, has
 * a no-argument constructor, and may have a getter and a setter that switch on an int index. Each
 * switch case calls a per-index method of the superclass. The constructor assembles the constant
 * pool and all method bodies, with the two maps keeping one pool entry per UTF8 string and per
 * class name. getBytes then writes the header, the pool, the methods and an empty attribute count,
 * so it must run after construction.
 */
package oracle.jbo.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.HashMap;

class ClassFile extends ClassElement
{
    private ConstantPool    cp = new ConstantPool();
    private HashMap         UTF8map = new HashMap();
    private HashMap         ClassMap = new HashMap();
    private int             nameIndex;
    private int             superIndex;
    /**
     * No code shown here reads or writes this field.
     */
    int[]                   mindexes;
    MethodData              constr;
    MethodData              accessor;
    MethodData              setter;
    /**
     * This is the methods_count written by getBytes. It is 1 for the constructor, plus 1 each when
     * the accessor and the setter are generated.
     */
    private int             nbFuncs;
        
    /**
     * Returns the pool index for s, adding a ConstantUTF8 only on first request. Repeated names
     * and signatures therefore share a single entry.
     */
    private int getUTF8Index(String s)
    {
        Integer index = (Integer)UTF8map.get(s);
        
        if (index == null)
        {
            index = new Integer(cp.addCpElem(new ConstantUTF8(s)));
            UTF8map.put(s, index);
        }
        return index.intValue();
    }

    /**
     * The class name must already be in internal slash form. The UTF8 name entry is cached too, so
     * a class entry and a method name that use the same string share it.
     */
    private int getClassIndex(String s)
    {
        Integer index = (Integer)ClassMap.get(s);
        if (index == null)
        {
            index = new Integer(cp.addCpElem(new Constant1(
                            (byte) 7, // CONSTANT_Class
                            getUTF8Index(s))));
            ClassMap.put(s, index);
        }
        return index.intValue();
    }

    /**
     * For an array class, getName already gives descriptor form, so "[Ljava.lang.String;" becomes
     * "[Ljava/lang/String;", which is the form a class constant takes for arrays.
     */
    private int getClassIndex(Class c)
    {
        return getClassIndex(c.getName().replace('.','/'));
    }
    
    /**
     * Turns a Class into a field descriptor for method signatures. For example, java.lang.String
     * becomes Ljava/lang/String;, and arrays keep their leading '['.
     */
    private String getInternalName(Class c)
    {
        String cn = c.getName();
        if (cn.charAt(0) != '[')
            cn = "L" + cn + ";";
        return cn.replace('.','/');
    }
            
    /**
     * Builds a Methodref from the cached class index and a new NameAndType entry that points at
     * the cached name and signature strings.
     */
    private int getMethodIndex(String clazz, String name, String sign)
    {
        return cp.addCpElem(new Constant2(
                      (byte) 10, // CONSTANT_Methodref
                      getClassIndex(clazz),
                      cp.addCpElem(new Constant2(
                              (byte) 12, // CONSTANT_NameAndType
                              getUTF8Index(name),
                              getUTF8Index(sign)))));
    }
    
    ClassFile(String name, String superName, String getFuncName, String getFNames[], int[] getlindex, Class getCNames[], String getDfltFunc, String setFuncName, String setFNames[], int[] setlindex, Class setCNames[], String setDfltFunc)
    {
        int constrNameIndex_U;
        int constrSignIndex_U;
        int constrMethodIndex;
        int getFuncNameIndex_U = -1;
        int getFuncSignIndex_U = -1;
        int[] getMethodIndexes = null;
        int getDfltMethodIndex = -1;
        int setFuncNameIndex_U = -1;
        int setFuncSignIndex_U = -1;
        int[] setMethodIndexes = null;
        int[] setCastIndexes = null;
        int setDfltMethodIndex = -1;
        int deftarget;
        // A method is generated only if its name is given and it has at least one target. The
        // getter arrays (getFNames, getlindex, getCNames) are read in parallel, as are the
        // setter's, so each set must have equal lengths. Each index array must also be sorted
        // ascending without duplicates.
        boolean isGetFunc = ((getFuncName != null) && (getFNames.length != 0));
        boolean isSetFunc = ((setFuncName != null) && (setFNames.length != 0));

        // Puts the attribute name Code into the pool, because in a class file each method body is
        // stored under an attribute with that name.
        getUTF8Index("Code");
        nameIndex = getClassIndex(name);
        superIndex = getClassIndex(superName);
        nbFuncs ++;
        // Constructor
        // UTF8
        constrNameIndex_U = cp.addCpElem(new ConstantUTF8("<init>"));
        constrSignIndex_U = cp.addCpElem(new ConstantUTF8("()V"));
        // Method
        constrMethodIndex =
            getMethodIndex(superName, "<init>", "()V");
        // The body is aload_0, then invokespecial on the superclass no-argument constructor, then
        // return. The two bytes after the invokespecial opcode hold the big-endian pool index.
        byte[] code = new byte[5];
        code[0] = 42;  // aload_0
        code[1] = -73; // invokespecial: 5 bytes
        code[2] = (byte)(constrMethodIndex >> 8);
        code[3] = (byte)(constrMethodIndex);
        code[4] = -79; // return
        constr = new MethodData(constrNameIndex_U, constrSignIndex_U,
                                new Code(1, 1, code));
        if (isGetFunc)
        {
            // Accessor
            nbFuncs ++;
            // UTF8
            getFuncNameIndex_U = getUTF8Index(getFuncName);
            getFuncSignIndex_U = 
                getUTF8Index("(ILoracle/jbo/server/AttributeDefImpl;)Ljava/lang/Object;");
            // Methods
            getMethodIndexes = new int[getFNames.length];
            getDfltMethodIndex = -1;
            for (int i=0;i<getCNames.length;i++)
            {
                getMethodIndexes[i] =
                    getMethodIndex(superName, getFNames[i],
                        "()"+getInternalName(getCNames[i]));
            }
            if (getDfltFunc != null)
                getDfltMethodIndex =
                    getMethodIndex(superName, getDfltFunc,
                                   "(I)Ljava/lang/Object;");
            /* Compute the jump table to call XXX_N
            switch(index) {
                case <ix>: return XXX_<ix>();
                ..
                default: return xxDflt(index);
            }
            */
            int min = getlindex[0];
            int max = getlindex[getlindex.length - 1];
            int ntargets = max - min + 1;
            int firsttarget = 15 + ntargets*4;
            deftarget = 15 + ntargets*4 + getlindex.length * 5;
            ByteArrayOutputStream res = new ByteArrayOutputStream();
            DataOutputStream os = new DataOutputStream(res);
            try {
              int targetIndex = 0;
              os.writeByte(0x1b); // iload_1
              os.writeByte(0xaa); // tableswitch
              os.writeShort(0); // to be aligned on a 4-bytes boundary
              os.writeInt(deftarget); // default 
              os.writeInt(min); // Low
              os.writeInt(max); // High
              int i;
              // One slot is written for every value from min to max. With {2,3,5}, the slots
              // become 2→31, 3→36, 4→46 (the default) and 5→41. This works only because getlindex
              // is ascending and targetIndex moves forward once per match.
              for (i=min;i<=max;i++) {
                if (i == getlindex[targetIndex]) {
                  os.writeInt(firsttarget);
                  firsttarget += 5;
                  targetIndex ++;
                } else {
                  os.writeInt(deftarget);
                }
              }
              // Each case calls the no-argument superclass getter on this and returns its Object
              // result.
              for (i=0;i<getlindex.length;i++) {
                os.writeByte(0x2a); // aload_0
                os.writeByte(0xb6); // invokevirtual 3 bytes
                os.writeShort(getMethodIndexes[i]);
                os.writeByte(0xb0); // areturn
              }
              // With a default function, indexes that have no case are passed on as dflt(index).
              // Without one, they return null.
              if (getDfltFunc != null) {
                os.writeByte(0x2a); // aload_0
                os.writeByte(0x1b); // iload_1
                os.writeByte(0xb6); // invokevirtual 3 bytes
                os.writeShort(getDfltMethodIndex); // call xxxDflt(int)
                os.writeByte(0xb0); // areturn
              } else {
                os.writeByte(0x01); // aconst_null
                os.writeByte(0xb0); // areturn
              }
              os.flush();
            } catch (Exception exc) { }

            code = res.toByteArray();
            accessor = new MethodData(getFuncNameIndex_U, getFuncSignIndex_U,
                                      new Code(3, 3, code));
        }
        if (isSetFunc)
        {
            // Setter
            nbFuncs ++;
            // UTF8
            setFuncNameIndex_U = getUTF8Index(setFuncName);
            setFuncSignIndex_U = 
                getUTF8Index("(ILjava/lang/Object;Loracle/jbo/server/AttributeDefImpl;)V");
            // Methods & casts
            setMethodIndexes = new int[setFNames.length];
            setCastIndexes = new int[setCNames.length];
            setDfltMethodIndex = -1;
            for (int i=0;i<setCNames.length;i++)
            {
                if (setCNames[i] != Object.class)
                    setCastIndexes[i] = getClassIndex(setCNames[i]);
                else
                    setCastIndexes[i] = -1;
                setMethodIndexes[i] =
                    getMethodIndex(superName, setFNames[i],
                        "("+getInternalName(setCNames[i])+")V");
            }
            if (setDfltFunc != null)
                setDfltMethodIndex =
                    getMethodIndex(superName, setDfltFunc,
                                   "(ILjava/lang/Object;)V");
            /* Compute the jump table to call XXX_N
            switch(index) {
                case <ix>: XXX_<ix>((<cname>)val); return;
                ..
                default: xxDflt(index, val); return;
            }
            */
            int min = setlindex[0];
            int max = setlindex[setlindex.length - 1];
            int ntargets = max - min + 1;
            int firsttarget = 13 + ntargets*4;
            deftarget = 13 + ntargets*4 + setlindex.length * 7;
            ByteArrayOutputStream res = new ByteArrayOutputStream();
            DataOutputStream os = new DataOutputStream(res);
            try {
              int targetIndex = 0;
              os.writeByte(0x2a); // aload_0
              os.writeByte(0x2c); // aload_2
              os.writeByte(0x1b); // iload_1
              os.writeByte(0xaa); // tableswitch
              os.writeInt(deftarget); // default 
              os.writeInt(min); // Low
              os.writeInt(max); // High
              int i;
              for (i=min;i<=max;i++) {
                if (i == setlindex[targetIndex]) {
                  os.writeInt(firsttarget);
                  firsttarget += 7;
                  targetIndex ++;
                } else {
                  os.writeInt(deftarget);
                }
              }
              // A case is either a 3-byte checkcast or, for Object parameters, three nop bytes
              // (opcode 0). This keeps every case exactly 7 bytes wide, which the target offsets
              // depend on.
              for (i=0;i<setlindex.length;i++) {
                if (setCastIndexes[i] == -1) {
                  os.writeByte(0);
                  os.writeByte(0);
                  os.writeByte(0);
                } else {
                  os.writeByte(0xc0); // checkcast
                  os.writeShort(setCastIndexes[i]); // 3 bytes 
                }
                os.writeByte(0xb6); // invokevirtual 3 bytes
                os.writeShort(setMethodIndexes[i]);
                os.writeByte(0xb1); // return
              }
              // The stack holds this and val here. iload_1 followed by swap reorders it to this,
              // index, val, which matches dflt(int, Object). Without a default function, pop2
              // drops both values.
              if (setDfltFunc != null) {
                os.writeByte(0x1b); // iload_1
                os.writeByte(0x5f); // swap
                os.writeByte(0xb6); // invokevirtual 3 bytes
                os.writeShort(setDfltMethodIndex); // call xxxDflt(int, Object)
                os.writeByte(0xb1); // return
              } else {
                os.writeByte(0x58); // pop2
                os.writeByte(0xb1); // return
              }
              os.flush();
            } catch (Exception exc) { }

            code = res.toByteArray();
            setter = new MethodData(setFuncNameIndex_U, setFuncSignIndex_U,
                                    new Code(4, 4, code));
        }
    }
    
    byte[] getBytes()
    {
        ByteArrayOutputStream res = new ByteArrayOutputStream();
        DataOutputStream os = new DataOutputStream(res);
        try {
            // This follows the class-file layout: magic number, version, constant pool, access
            // flags, this class, superclass, empty interface and field tables, then the methods.
            // The constructor is written first, followed by the optional accessor and setter, so
            // their count matches nbFuncs.
            os.writeInt(0xCAFEBABE);  // Magic
            os.writeShort(3);         // Minor version stamp
            os.writeShort(45);        // Major version stamp
            byte entry[] = cp.getBytes();
            os.write(entry, 0, entry.length);
            os.writeShort(33);        // ACC_PUBLIC | ACC_SUPER
            os.writeShort(nameIndex);
            os.writeShort(superIndex);
            os.writeShort(0); // no interfaces
            os.writeShort(0); // no fields
            os.writeShort(nbFuncs);
            entry = constr.getBytes();
            os.write(entry, 0, entry.length);
            if (accessor != null) {
                entry = accessor.getBytes();
                os.write(entry, 0, entry.length);
            }
            if (setter != null) {
                entry = setter.getBytes();
                os.write(entry, 0, entry.length);
            }
            os.writeShort(0);       // No class attributes 
            os.flush();             // should not make a difference
        } catch (Exception e)
        {
            // We used internal data, should not happen
        }
        byte[] dts = res.toByteArray();
        return dts;
    }
}
