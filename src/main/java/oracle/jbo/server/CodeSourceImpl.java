/*
 * Holds the script for one script class and serves it to the expression engine. The script can
 * come from a classpath resource URI, from one whole text, or from a map of per-method sources
 * keyed by expression identifier. shredCode lazily turns the text into that map through the script
 * engine factory, so that expressions can be added, removed or merged one method at a time.
 * getScriptReader picks the source in the order URI, methods, then text. Method maps shared by the
 * copy constructor are cloned before the first edit. Every edit clears the UUID list used as the
 * cache key, and writeContents then rotates those keys.
 */
package oracle.jbo.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import javax.script.ScriptEngineManager;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.JboException;
import oracle.jbo.NoDefException;
import oracle.jbo.common.ExprDefUtils;
import oracle.jbo.common.ExpressionDef;
import oracle.jbo.common.NamedObjectImpl;
import oracle.jbo.common.OwnerType;
import oracle.jbo.mom.MOMParserMDS;
import oracle.jbo.mom.DiffChildrenMerge;
import oracle.jbo.mom.DiffMergeable;
import oracle.jbo.mom.DiffResolver;
import oracle.jbo.mom.DifferBase;
import oracle.jbo.mom.DifferChangeMap;
import oracle.jbo.mom.DifferChildren;
import oracle.jbo.mom.DifferDetails;
import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefWriter;
import oracle.jbo.script.AbstractExprDef;
import oracle.jbo.script.ExprCodeSource;
import oracle.jbo.script.ExprDef;
import oracle.jbo.script.ExprScriptEngineFactory;

import oracle.adf.share.ADFContext;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.mom.xml.DefXMLParser;
import oracle.mds.core.MDSSession;
import oracle.mds.core.MetadataNotFoundException;
import oracle.mds.core.MetadataObject;
import oracle.mds.xml.MergedXML;
import org.xml.sax.SAXException;
import oracle.mds.exception.MDSException;
import oracle.mds.query.ConditionFactory;
import oracle.mds.query.DocumentQuery;
import oracle.mds.query.DocumentResult;
import oracle.mds.query.QueryFactory;

import org.w3c.dom.Element;

/**
 * Persisted as an ExpressionCodeSource element. As an ExprCodeSource it answers script and
 * expression lookups for the owning component's expression definitions.
 */
public class CodeSourceImpl extends PersistableDefObject implements ExprCodeSource {


    /**
     * Encapsulates source level metadata for a method defined in the code source
     */
    public class MethodSource extends PersistableDefObject implements DiffMergeable {

        /**
         * The expression identifier. It keys this method in the enclosing code source's map.
         */
        private final String mMethodName;
        /**
         * Full method text including the header line and closing brace, one entry per line. It may
         * be null.
         */
        private final List<String> mMethodCodeLines;
        /**
         * The 1-based first line of this method in the assembled script, or -1 when unknown.
         * MethodSourceReader uses it to pad blank lines between methods, and updateCode uses it to
         * shift later methods.
         */
        private final int mLineNumber;
        /**
         * The 1-based last line in the assembled script, or -1 when unknown. A method added at the
         * end starts two lines after this value of the previous method.
         */
        private final int mLastLineNumber;
        /**
         * Column positions are only stored and copied here. No method in this class reads them.
         */
        private final int mColumnNumber;
        private final int mLastColumnNumber;
        /**
         * Fallback key for getExpressionSource when no method has the identifier being looked up.
         */
        private String mCanonicalAnnotation = null;

        /**
         * Stores the given list itself, so the caller must not change it afterwards.
         */
        MethodSource(String methodName, List<String> methodCodeLines, int lineNumber, int lastLineNumber, int columnNumber,
            int lastColumnNumber) {
            this.mMethodName = methodName;
            this.mMethodCodeLines = methodCodeLines;
            this.mLineNumber = lineNumber;
            this.mLastLineNumber = lastLineNumber;
            this.mColumnNumber = columnNumber;
            this.mLastColumnNumber = lastColumnNumber;
        }

        /**
         * The line list must be an ArrayList or null, because it is copied through that cast. Each
         * copy then has its own list, and adding or removing lines in one does not touch the
         * other.
         */
        MethodSource(MethodSource methodSource) {
            this.mMethodName = methodSource.mMethodName;
            this.mMethodCodeLines =
                methodSource.mMethodCodeLines != null ? (List<String>)((ArrayList<String>)methodSource.mMethodCodeLines).clone() :
                null;
            this.mLineNumber = methodSource.mLineNumber;
            this.mLastLineNumber = methodSource.mLastLineNumber;
            this.mColumnNumber = methodSource.mColumnNumber;
            this.mLastColumnNumber = methodSource.mLastColumnNumber;
            this.mCanonicalAnnotation = methodSource.mCanonicalAnnotation;
        }


        @Concealed
        public void setCanonicalAnnotation(String canonicalAnnotation) {
            mCanonicalAnnotation = canonicalAnnotation;
        }

        /**
         * Only the name and the code lines are compared. Positions and the annotation are ignored,
         * so a method moved to other line numbers still equals the original, which lets updateCode
         * skip unchanged updates. Two null line lists count as equal.
         */
        public boolean equals(Object other) {
            if (other instanceof MethodSource) {
                MethodSource ms = (MethodSource)other;
                if (!mMethodName.equals(ms.mMethodName)) {
                    return false;
                }
                if (mMethodCodeLines != null && ms.mMethodCodeLines != null) {
                    if (mMethodCodeLines.size() != ms.mMethodCodeLines.size()) {
                        return false;
                    }
                    for (int i = 0; i < mMethodCodeLines.size(); i++) {
                        if (!mMethodCodeLines.get(i).equals(ms.mMethodCodeLines.get(i))) {
                            return false;
                        }
                    }
                } else if ((mMethodCodeLines == null && ms.mMethodCodeLines != null) ||
                           (mMethodCodeLines != null && ms.mMethodCodeLines == null)) {
                    return false;
                }
                return true;
            }
            return false;
        }

        public String toString() {
            //--- return only the method body, without the method declaration
            return getMethodBody();
        }

        public String getName() {
            return mMethodName;
        }

        /**
         * Identical to getName, so in diffs a method is identified by its expression identifier
         * alone.
         */
        public String getFullName() {
            return mMethodName;
        }

        @Override
        public String getMergeableName() {
            return getName();
        }

        @Override
        public String getMergeableFullName() {
            return getFullName();
        }

        @Concealed
        public String getMethodCode() {
            if (mMethodCodeLines == null || mMethodCodeLines.isEmpty()) {
                return null;
            } else {
                StringBuilder sb = new StringBuilder(mMethodCodeLines.size() * 30);
                for (String line:mMethodCodeLines) {
                    sb.append(line).append("\n");
                }
                return sb.toString();
            }
        }
        
        /**
         * Returns the text after the first '{' up to the last line that starts with '}', with the
         * header lines dropped. When no "\n}" is found, everything from the last '}' onward is cut
         * instead, if there is one. It returns null when there are no lines or no '{'.
         */
        private String getMethodBody() {
            if (mMethodCodeLines == null) {
                return null;
            }
            StringBuilder body = new StringBuilder();
            boolean readingBody = false;
            for (String line:mMethodCodeLines) {
                if (!readingBody) {
                    // Only the first '{' in the method opens the body. Text after it on the same
                    // line is kept as the first body text.
                    int idx = line.indexOf('{');
                    if (idx >= 0) {
                        readingBody = true;
                        line = line.substring(idx+1);
                        if (!line.isEmpty()) {
                            body.append(line);
                        }
                    }
                }
                else {
                    // A newline goes in only once the body has text, so blank lines right after
                    // the header are dropped.
                    if (body.length() > 0) {
                        body.append('\n');
                    }
                    body.append(line);
                }
            }
            // Example: ["def f() {", "  x = 1", "}"] builds "  x = 1\n}" in the loop. The "\n}" at
            // index 7 is cut, which leaves "  x = 1".
            if (readingBody) {
                int idx = body.lastIndexOf("\n}");
                if (idx >= 0) {
                    body.delete(idx, body.length());                    
                }
                else {
                    // A body on one line ends with its closing '}' on that same line.
                    idx = body.lastIndexOf("}");
                    if (idx >= 0) {
                        body.delete(idx, body.length());
                    }
                }
                return body.toString();
            }
            return null;
        }


        @Concealed
        public String getDefXMLElementTag() {
            return "MethodSource";
        }

        @Concealed
        public String getXMLElementTag() {
            return getDefXMLElementTag();
        }
        
        /**
         * Keeps this method's lines up to and including its first '{', then appends the lines of
         * newCode and a closing "}". For example, header "def f() { return 1 }" with newCode "
         * return 2" gives ["def f() {", " return 2", "}"]. Without a '{', the result is the new
         * lines alone. This method's line list must be non-null.
         */
        List<String> buildCodeLines(String newCode) {
            List<String> newCodeLines = new ArrayList<String>(10);
            
            // preserve header lines
            boolean foundLeftCurly = false;
            for (String line:mMethodCodeLines) {
                int idx = line.indexOf('{');
                if (idx >= 0) {
                    line = line.substring(0, idx+1);
                    newCodeLines.add(line);
                    foundLeftCurly = true;
                    break;
                }
                newCodeLines.add(line);
            }
            
            // Without an opening brace there is no header to keep, so the lines copied so far are
            // discarded.
            if (!foundLeftCurly) {
                newCodeLines.clear();
            }

            //--- add the lines of transient code
            LineNumberReader lr = new LineNumberReader(new StringReader(newCode));
            String ln;
            try {
                while ((ln = lr.readLine()) != null) {
                    newCodeLines.add(ln);
                }
            } catch (IOException ex) {
                // StringReader declares IOException, so it is wrapped as the unchecked
                // JboException.
                throw new JboException(ex);
                
            }
            if (foundLeftCurly) {
                newCodeLines.add("}");
            }
            return newCodeLines;                        
        }


        @Concealed
        public String getDefXMLNameSpace() {
            return "http://xmlns.oracle.com/bc4j";
        }


        @Override
        public void writeContents(DefWriter jos) {
            super.writeContents(jos);
            String methodCode = getMethodCode();
            if (methodCode != null) {
                jos.removeElements("Code");
                jos.writeUserObject("Code", methodCode);
            } else {
                jos.removeElements("Code");
            }
        }
        
        // ---method source diffing  ----------------------

        @Override
        public DifferDetails ensureDifferDetails(DifferDetails difDetails) {
            // Details are created lazily, only once a first difference is found.
            if (difDetails == null) {
                difDetails = new DifferDetails(this, "MethodSource", false);
            }
            return difDetails;
        }

        @Override
        public DifferDetails diffObjects(DiffMergeable docDef, DiffMergeable orgDef,
                                         DifferDetails difDetails) {

            // Contents are compared first and children second. MethodSource has no children, so
            // only the body diff counts.
            difDetails = diffContents(docDef, orgDef, difDetails);
            difDetails = diffChildren(docDef, orgDef, difDetails);

            return difDetails;
        }


        @Override
        public DifferDetails diffContents(DiffMergeable docDef, DiffMergeable orgDef,
                                          DifferDetails difDetails) {

            // Only the bodies are compared, so a change confined to the header line is not a
            // difference. The document value is recorded first and the original value second.
            String docCode = (docDef == null ? null : ((MethodSource)docDef).getMethodBody());
            String orgCode = (orgDef == null ? null : ((MethodSource)orgDef).getMethodBody());


            if (DifferBase.diffValues(docCode, orgCode)) {
                difDetails = docDef.ensureDifferDetails(difDetails);
                difDetails.addDiffDetail("MethodSource", String.class, docCode, orgCode); // NOI18N 
            }

            return difDetails;
        }


        @Override
        public DifferDetails diffChildren(DiffMergeable docDef, DiffMergeable orgDef,
                                          DifferDetails difDetails) {
            //--- no children            
            return difDetails;
        }


        @Override
        public void applyDiffContents(DifferDetails dif, DiffResolver resolver) {
            DifferChangeMap detailMap = dif.getDetailMap();

            // Element 0 is the customized body that diffContents recorded first.
            Object[] difDetail = (Object[])detailMap.getValue("MethodSource"); // NOI18N 
            if (difDetail != null) {
                //--- substitute our method body with the customized one
                List<String> lst = buildCodeLines((String)difDetail[0]);
                addMethod(new MethodSource(mMethodName, lst, -1, -1, -1, -1));
            }

            // This setDirty resolves to the inherited method, so it marks the method source
            // itself; addMethod has already marked the enclosing code source. Clearing the
            // enclosing UUID list forces a fresh cache key.
            setDirty(true);
            mUUIDs = null;

        }


        @Override
        public void applyDiffChildren(DifferDetails dif, DiffResolver resolver) {
            //--- no children to apply
        }

    }




    /**
     * Streams a deep copy of the methods taken at construction, so later edits cannot disturb a
     * reader in use. Methods come in map order, with every line followed by '\n'. Blank lines are
     * inserted between methods so that a method with a known mLineNumber starts on that line of
     * the stream.
     */
    private class MethodSourceReader extends Reader {
        /**
         * It is null when there was no method map, and read then reports end of stream at once.
         */
        final Iterator<MethodSource> iter;
        MethodSource method = null;
        /**
         * Index of the current line within method's line list.
         */
        int line = 0;
        /**
         * Character index within the current line. When it equals the length, the line's newline
         * is still to be sent; when it is past the length, the line is done.
         */
        int pos = 0;
        /**
         * Count of padding newlines still to emit before the current method.
         */
        int empty = 0;
        
        MethodSourceReader() {
            Map<String, MethodSource> methods = cloneMethods();
            iter = methods != null ? methods.values().iterator() : null;            
        }
        
        public void close() {
            method = null;
            line = 0;
            pos = 0;
            empty = 0;
        }

        /**
         * Fills all len characters unless the methods run out, and returns the count written or -1
         * at the end. For example, the lines ["a", "bc"] produce 'a', '\n', 'b', 'c', '\n'.
         * Pending padding newlines always come before further characters.
         */
        public int read(char[] cbuf, int off, int len) {
            int i = 0;
            if (iter == null) {
                return -1;
            }
            if (method == null) {
                nextMethod();
            }
            if (method == null) {
                return -1;
            }
            //--- copy bytes
            for (i=0; i<len; i++) {
                if (empty > 0) {
                    cbuf[i+off] = '\n';
                    empty--;
                }
                else if (pos == method.mMethodCodeLines.get(line).length()) {
                    cbuf[i+off] = '\n';
                    pos++;
                }
                else {
                    //--- advance lines / methods if needed, incorporate blank lines
                    if (pos > method.mMethodCodeLines.get(line).length()) {                    
                        nextLine();
                        if (method == null) {
                            //return the last non empty byte
                            return i > 0 ? i : -1;
                        }
                        if (empty > 0) {
                            //--- emit the blank lines that separate methods so line numbers stay aligned
                            cbuf[i+off] = '\n';
                            empty--;                    
                            continue;
                        }
                    }                            
                    cbuf[i+off] = method.mMethodCodeLines.get(line).charAt(pos);
                    pos++;
                }
            }
            return len;
        }
        
        private void nextLine() {
            pos = 0;
            line += 1;
            // Past the last line, the reader moves to the next method, which may set padding and
            // resets line and pos.
            if (line >= method.mMethodCodeLines.size()) {
                nextMethod();
            } 
            if (method == null) {
                return;
            }
            if (method.mMethodCodeLines.get(line).length() <= 0) {
                nextLine();
            }
            
        }

        private void nextMethod() {
            MethodSource old = method;
            method = null;
            line = 0;
            pos = 0;
            while (iter.hasNext()) {
                MethodSource next = iter.next();
                if (next.mMethodCodeLines != null && next.mMethodCodeLines.size() > 0) {
                    method = next;
                    break;
                }
            }
            if (method != null && old != null) {
                if (method.mLineNumber >= 0 && old.mLastLineNumber >= 0) {                
                    empty = method.mLineNumber - old.mLastLineNumber - 1;
                } else {
                    empty = 1;
                }            
            }
        }
    }



    /**
     * Static code sources reject every edit (checkSealed), Dynamic ones mint a random cache key,
     * and Personalization ones persist per-method children instead of Code. The script-class
     * constructor uses Temporary.
     */
    private final Type mType;

    /**
     * When set, the script is read from this resource, and it is also the cache key.
     */
    private URI mURI = null;

    /**
     * Fixed on first need; checkContentType rejects any later mismatch.
     */
    private String mContentType = null;
    
    /**
     * The whole script text. It is used when there is no URI and no method map.
     */
    private String mCode = null;

    /**
     * Set from a constructor, from the document name or the URI, or else derived once by
     * getClassName.
     */
    private String mClassName = null;

    /**
     * A method map that may be shared with another code source through the copy constructor. It is
     * never edited here, and shredCode replaces it with a private clone before any change.
     */
    private Map<String, MethodSource> mImmutableMethods = null;

    /**
     * The map this instance owns and edits. Once it is non-null, getMethods returns it instead of
     * the shared map.
     */
    private Map<String, MethodSource> mMethods = null;

    // Will be an ArrayList if not null
    private List<UUID> mUUIDs = null;

    /**
     * The personalized operations layered over the operations that hold this
     * code source, or null when they are not personalized.
     */
    PDefComponentOperations mPersonalizationParent = null;

    //---public methods -----------------------------------------------

    CodeSourceImpl(String name, Type type) {
        this.mType = type;
        // A null name falls back to the default code source name.
        setName(name == null ? DEFAULT_CODE_SOURCE_NAME : name);
        setEditable(false);
    }

    /**
     * The method map is shared with the source, not copied. This instance clones it in shredCode
     * before its first edit. Text, URI, class name and content type are carried over so the copy
     * yields the same script.
     */
    CodeSourceImpl(CodeSourceImpl codeSource) {
        this(codeSource.getName(), codeSource.getType());
        setParent(codeSource.getParent());
        mClassName = codeSource.mClassName;
        mURI = codeSource.mURI;
        mContentType = codeSource.mContentType;
        mCode = codeSource.mCode;
        mImmutableMethods = codeSource.getMethods();
        mUUIDs = codeSource.mUUIDs;
    }

    /**
     * A code source made for one compilation of a script class: the class's
     * own text rather than the one stored.
     * @param className full name of the class
     * @param text the class's script text
     * @param contentType the script language
     */
    public CodeSourceImpl(String className, String text, String contentType) {
        // The Temporary type leaves edits allowed, since checkSealed rejects only Static. The
        // class name is set directly, so getClassName never needs a parent.
        this(className, Type.Temporary);
        mClassName = className;
        mCode = text;
        mContentType = contentType;
    }

    /**
     * Reads the named script class (a code source stored as a document of its
     * own) from its document, bypassing and not filling the definition cache.
     * @param name full name of the class
     * @return the code source
     * @throws oracle.jbo.NoDefException if there is no document
     */
    public static CodeSourceImpl findDefObjectNoCache(String name) {
        DefElement root;
        Object mdsKey = null;
        // With a metadata store session, the document derived from the class name is parsed with
        // its customizations merged. The metadata object's key is recorded so that later checks
        // can tell whether it changed. Without a session, the base element is loaded instead.
        if (ADFContext.getCurrent().hasMDSSession()) {
            // the store the class names come from (getAllClassNamesFromMDS); the key of the
            // document read tells later whether it changed
            MDSSession session = MOMParserMDS.getMDSSession();
            String docName = JboNameUtil.getDocumentName(name);
            try {
                MetadataObject mo = session.getMetadataObject(docName);
                DefXMLParser parser = new DefXMLParser(MetaObjectManager.getSingleton(), null, false);
                parser.parse(MergedXML.getXMLInputStream(docName, session));
                root = parser.getDefDocument().getRootDefElement();
                mdsKey = mo.getMOKey();
            } catch (MetadataNotFoundException e) {
                // A missing document becomes NoDefException. Any other store, I/O or parse failure
                // is wrapped as JboException.
                throw new NoDefException(0, name);
            } catch (MDSException | IOException | SAXException e) {
                throw new JboException(e);
            }
        } else {
            root = MetaObjectManager.loadBaseElement(name, SCOPE_BASE);
        }
        String type = root.readString("Type"); // NOI18N
        // A document without a Type attribute is read as Static, so it cannot be edited.
        CodeSourceImpl codeSource = new CodeSourceImpl(name, type != null ? Type.valueOf(type) : Type.Static);
        codeSource.loadXMLContents(root, name);
        codeSource.mClassName = name;
        codeSource.setMdsKey(mdsKey);
        // Marked as not new and not dirty, because its content matches the stored document.
        codeSource.setNew(false);
        codeSource.setDirty(false);
        return codeSource;
    }

    /**
     * Returns the full names of the script classes the metadata store holds:
     * its documents whose root is a code source.
     * @param defScope the scope read: the base documents for
     *   {@link #SCOPE_BASE}, else those with the customizations applied
     */
    public static Set<String> getAllClassNamesFromMDS(int defScope) {
        // Every ".xml" document is loaded and checked, so one document that fails to load aborts
        // the whole listing with JboException. The TreeSet returns the names sorted and without
        // duplicates.
        MDSSession session = defScope == SCOPE_BASE ? MOMParserMDS.getBaseMDSSession() : MOMParserMDS.getMDSSession();
        Set<String> names = new TreeSet<String>();
        DocumentQuery query = 
            QueryFactory.createDocumentQuery(session.getMDSInstance(), 
                                             ConditionFactory.createNameCondition(new String[] { "/%.xml" })); // NOI18N
        for (Iterator<DocumentResult> it = query.execute(); it.hasNext();) {
            String docName = it.next().getResourceName().getAbsoluteName();
            Element root;
            try {
                root = session.getMetadataObject(docName).getDocument().getDocumentElement();
            } catch (MDSException e) {
                throw new JboException(e);
            }
            if (root != null && "ExpressionCodeSource".equals(root.getLocalName())) { // NOI18N
                // "/pkg/Name.xml" holds the class pkg.Name
                names.add(docName.substring(1, docName.length() - ".xml".length()).replace('/', '.'));
            }
        }
        return names;
    }

    // @override
    public void setParent(NamedObjectImpl parent) {
        super.setParent(parent);
    }

    /**
     * Returns the definition a script class (this code source as a whole) is
     * compiled under.
     */
    public ExprDef createScriptClassExprDef() {
        // Every getter reads the live code source, so the definition reflects later edits. The
        // cache key ignores the language name.
        return new AbstractExprDef() {
            public String getScriptText() {
                return CodeSourceImpl.this.getScriptText();
            }

            public String getContentType() {
                return CodeSourceImpl.this.getContentType();
            }

            public String getExprIdentifier() {
                return getClassName();
            }

            public String getExpressionClassName() {
                return getClassName();
            }

            public Object getCacheKey(String languageName) {
                return CodeSourceImpl.this.getCacheKey();
            }

            public OwnerType getOwnerType() {
                return OwnerType.Class;
            }

            public ExprCodeSource getCodeSource() {
                return CodeSourceImpl.this;
            }

            public String getCodeSourceName() {
                return getName();
            }
        };
    }

    // @override
    public String getClassName() {
        // Derived once and then cached: the owner name with dots turned into underscores, then "_"
        // and this code source's name. For example, owner "model.EmpVO" with name "Calc" gives
        // "model_EmpVO_Calc". Without an operations parent, a JboException is thrown.
        if (mClassName == null) {
            NamedObjectImpl parent = getParent();
            StringBuilder ownerName = new StringBuilder();
            if (parent instanceof ComponentOperations) {
                ownerName.append(((ComponentOperations)parent).getOwnerName().replace('.', '_'));
            }
            else if (parent instanceof PDefComponentOperations) {
                ownerName.append(((PDefComponentOperations)parent).getOwnerName().replace('.', '_'));
            }
            else {
                throw new JboException("Cannot use a non-temporary CodeSource without an owner."); // NOI18N
            }
            mClassName = ownerName.append("_").append(getName()).toString(); // NOI18N
        }
        return mClassName;
    }

    // @override
    public Object getCacheKey() {
        // The URI wins over everything else, then any existing UUID list. A Dynamic source with no
        // list gets one with a single random UUID, which stays until the next edit clears it.
        // Other types return null until keys are loaded or written.
        if (mURI != null) {
            return mURI;
        }
        else if (mUUIDs != null) {
            return mUUIDs;
        }
        if (mType == Type.Dynamic) {
            mUUIDs = new ArrayList<UUID>(1);
            mUUIDs.add(UUID.randomUUID());
            return mUUIDs;
        }
        return null;
    }

    // @override
    public ExprDef lookupExprDef(OwnerType type, String path) {
        // Delegates to the owner of the parent operations. It returns null when the parent is
        // neither kind of operations.
        NamedObjectImpl parent = getParent();
        if (parent instanceof ComponentOperations) {
             return ((ComponentOperations)parent).getOwner().lookupExprDef(type, path);
        }
        else if (parent instanceof PDefComponentOperations) {
             return ((PDefComponentOperations)parent).getOwner().lookupExprDef(type, path);
        }
        return null;        
    }

    // @override
    public synchronized String getExpressionSource(ExprDef exprDef) {
        // For any content type other than Groovy, the whole script is returned whatever the
        // definition asks for. Groovy sources are split into methods, and only the body of the
        // matching method is returned. The method is looked up by identifier first, then by
        // canonical annotation. It is synchronized because shredCode may build mMethods.
        if (!"application/x-adf-groovy".equals(getContentType())) {
            return getScriptText();
        }
        shredCode();
        Map<String, MethodSource> methods = getMethods();
        MethodSource methodSource = methods.get(exprDef.getExprIdentifier());
        if (methodSource != null) {
            return methodSource.getMethodBody();
        }
        String canonicalAnnotation = ExprDefUtils.buildAnnotation(exprDef); 
        if (canonicalAnnotation != null) {
            for (Map.Entry<String, MethodSource> e:methods.entrySet()) {
                if (canonicalAnnotation.equals(e.getValue().mCanonicalAnnotation)) {
                    return e.getValue().getMethodBody();
                }
            }
        }
        return null;
    }
    
    private Map<String, MethodSource> cloneMethods() {
        // Each method is copied, line list included, in the same map order. It returns null when
        // there is no method map at all.
        Map<String, MethodSource> methods = getMethods();
        if (methods == null) {
            return null;
        }
        Map<String, MethodSource> newMethods = new LinkedHashMap<String, MethodSource>(methods.size());        
        for (Map.Entry<String, MethodSource> e:methods.entrySet()) {
            newMethods.put(e.getKey(), new MethodSource(e.getValue()));            
        }
        return newMethods;
    }

    // @override 
    synchronized public boolean removeExpression(ExprDef exprDef) { 
        // Returns true even when no such method exists, since updateCode then does nothing.
        checkSealed();
        updateCode(exprDef.getExprIdentifier(), null);
        return true;
    }
    
    // @override
    synchronized public boolean addExpression(ExprDef exprDef) {
        checkSealed();
        // The content type is fixed on first use: its own value, else the definition's, else
        // Groovy. After that, a definition in another language is rejected.
        if (mContentType == null) {
            mContentType = exprDef.getContentType();
        }
        if (mContentType == null) {
            mContentType = "application/x-adf-groovy";
        }
        checkContentType(mContentType, exprDef.getContentType());
        
        String methodName = exprDef.getExprIdentifier();
        // The engine factory for the content type must be an ExprScriptEngineFactory. It turns the
        // definition into the method's lines.
        List<String> program = 
            ((ExprScriptEngineFactory)new ScriptEngineManager().getEngineByMimeType(getContentType()).getFactory())
                .getSubProgram(exprDef);
        // When there is no program, nothing is added, but true is still returned.
        if (program != null) {
            updateCode(methodName, program);                
        
            // The definition gets the identifier as its function name, the name its method carries
            // in the script.
            if (exprDef instanceof ExpressionDef) {
                ((ExpressionDef)exprDef).setFunctionName(methodName);
            }
        }
        
        return true;
    }

    void merge(CodeSourceImpl codeSource) {
        // Each method of the other source is copied in through updateCode, in that source's map
        // order. Same-named methods are replaced in place and new ones go at the end. The other
        // source is shredded, so it gets its own method map if it had none.
        checkSealed();
        checkContentType(mContentType, codeSource.mContentType);
        if (mContentType == null) {
            mContentType = codeSource.mContentType;
        }
        codeSource.shredCode();
        Map<String, MethodSource> methods = codeSource.getMethods();
        if (methods != null) {
            for (MethodSource method:methods.values()) {
                updateCode(method.mMethodName, method.mMethodCodeLines);
            }
        }
    }

    private static void checkContentType(String contentType, String newContentType) {
        // A null on either side is compatible with anything.
        if (contentType != null && newContentType != null && !contentType.equals(newContentType)) {
            throw new JboException("ContentType mismatch:  [" + contentType  + ", " + newContentType  + "]"); // NOI18N
        }
    }
    
    /**
     * Central edit. Null lines delete the method; otherwise the method is added or replaced. Line
     * numbers are kept consistent so MethodSourceReader can pad to them. Ends by marking the
     * source dirty and clearing the cache keys.
     */
    private void updateCode(String methodName, List<String> methodCodeLines) {

        int methodLineNumber;
        
        // Ensures mMethods is a private, non-null map before it is changed.
        shredCode();
        
        Map<String, MethodSource> methods = getMethods();
        
        MethodSource update = 
            methodCodeLines != null ? new MethodSource(methodName, methodCodeLines, -1, -1, -1, -1) : null;

        MethodSource existing = methods.get(methodName);
        
        MethodSource last = null;
        // Finds the last entry in map order, which is where a new method is appended.
        for (MethodSource ms:methods.values()) {
            last = ms;
        }

        if (existing == null) {
            if (methodCodeLines == null) {
                //--- Nothing to do, method does not exist and is being deleted
                return;
            }
            // A new method starts after one blank line: if the last one ends at 10, it starts at
            // 12. With an empty map, or a last end of -1, it starts at 1.
            methodLineNumber = last != null ? last.mLastLineNumber + 2 : 1;
        } else if (existing.equals(update)) {
            //--- Nothing to do, method name and code are the same
            return;
        } else {
            // The replacement keeps the old start line. Later methods shift by the line-count
            // difference; for example, 5 lines replaced by 7 gives +2, and a deletion of 5 gives
            // -5.
            methodLineNumber = existing.mLineNumber;
            int adjust = existing.mMethodCodeLines.size() * -1;
            if (update != null) {
                if (ExprCodeSource.mLogger.isWarning()) {
                    StringBuilder warn = new StringBuilder("Updating an expression that already exists in the code source:  "); // NOI18N
                    warn.append(methodName);
                    ExprCodeSource.mLogger.warning(warn.toString());
                }
                adjust += methodCodeLines.size();                
            }
            //--- We're either updating or deleting a method and all subsequent methods need to be compensated
            for (MethodSource ms:methods.values()) {
                if (ms.mLineNumber > existing.mLineNumber) {
                    MethodSource moved = new MethodSource(ms.mMethodName, ms.mMethodCodeLines, ms.mLineNumber + adjust,
                        ms.mLastLineNumber + adjust, ms.mColumnNumber, ms.mLastColumnNumber);
                    moved.mCanonicalAnnotation = ms.mCanonicalAnnotation;
                    methods.put(ms.mMethodName, moved);
                }
            }
        }
        
        if (update != null) {
            // The end line is start + size - 1. For an existing name, the put keeps the method's
            // position in the map.
            addMethod(new MethodSource(methodName, methodCodeLines, methodLineNumber, methodLineNumber+methodCodeLines.size()-1, -1, -1));
        }
        else {
            methods.remove(methodName);
        }
        setDirty(true);
        // Clearing the keys makes getCacheKey and writeContents produce a different key, so caches
        // built from the old text are not reused.
        mUUIDs = null;
    }
    
    private Map<String, MethodSource> getMethods() {
        // It may return the shared map or null. Code that edits must call shredCode first.
        return mMethods != null ? mMethods : mImmutableMethods;
    }
    

    // @override
    public boolean hasExpression(ExprDef exprDef) {
        // With no definition, this reports whether there is any content at all. With a definition,
        // it splits the text into methods first and looks the identifier up.
        if (exprDef == null) {
            return 
                mURI != null || (mCode != null && mCode.length() > 0) || 
                (getMethods() != null && getMethods().size() > 0);
        }
        shredCode();
        Map<String, MethodSource> methods = getMethods();
        return methods != null && methods.get(exprDef.getExprIdentifier()) != null;
    }

    // @override
    synchronized public Reader getScriptReader() {
        // The sources are tried in a fixed order: the URI, then the method map, then the raw text.
        // The method map is used only if one already exists; nothing is shredded here.
        if (!hasExpression(null)) {
            return null;
        }
        if (mURI != null) {
            if (System.getSecurityManager() == null) {
                try {
                    URL url = mURI.toURL();
                    URLConnection connection = url.openConnection();
                    // The charset comes from the connection's content encoding, else the
                    // platform's file.encoding property.
                    String charset = url.openConnection().getContentEncoding();
                    if (charset == null) {
                        charset  = System.getProperty("file.encoding"); // NOI18N
                    }
                    return new BufferedReader(new InputStreamReader(connection.getInputStream(), charset));
                } catch (IOException e) {
                    throw new JboException(e);
                }
                
            }
            try {
                // The same resource opening runs inside a privileged block when a security manager
                // is installed.
                return (Reader)AccessController.doPrivileged(new PrivilegedExceptionAction() {
                    public Object run() {
                        try {
                            URL url = mURI.toURL();
                            URLConnection connection = url.openConnection();
                            String charset = url.openConnection().getContentEncoding();
                            if (charset == null) {
                                charset  = System.getProperty("file.encoding"); // NOI18N
                            }
                            return new BufferedReader(new InputStreamReader(connection.getInputStream(),charset));
                        } catch (IOException e) {
                            throw new JboException(e);
                        }
                    }});
            } catch (PrivilegedActionException pae) {
                throw (JboException)pae.getException();
            }
        }
        //--- assemble the script from the method sources if there are any
        Map<String, MethodSource> methods = getMethods();
        if (methods != null && methods.size() > 0) {
            if (System.getSecurityManager() == null) {
                // A reader over a snapshot of the methods, with padding lines so that known line
                // numbers match.
                return new MethodSourceReader();
            }
            try {
                return AccessController.doPrivileged(new PrivilegedExceptionAction<Reader>() {
                    public Reader run() {                
                        return new MethodSourceReader();
                    }});
            } catch (PrivilegedActionException pae) {
                throw new JboException(pae.getException());
            }
            
        }
        if (mCode == null || mCode.isEmpty()) {
            return null;
        }
        return new StringReader(mCode);
    }

    // @override
    public String getScriptText() {
        // The text is assembled from whichever reader getScriptReader picks.
        return ExprCodeSource.getScriptText(getScriptReader());
    }

    private void checkSealed() {
        // Only Static sources are sealed. Dynamic, Temporary and Personalization sources can be
        // edited.
        if (mType == Type.Static) {
            throw new JboException("Illegal Operation:  Cannot mutate a static code source:  " + getClassName());  // NOI18N
        }
    }


    @Concealed
    public String getDefXMLElementTag() {
        return "ExpressionCodeSource";
    }


    @Concealed
    public String getXMLElementTag() {
        return getDefXMLElementTag();
    }


    @Concealed
    public String getDefXMLNameSpace() {
        return "http://xmlns.oracle.com/bc4j";
    }
    
        

    @Override
    public void writeContents (DefWriter jos) {

        boolean isTipInserted = jos.isTipInserted();
        super.writeContents(jos);
        jos.writeString("Type", mType.toString()); // NOI18N
        
        if (mUUIDs == null) {
            mUUIDs = new ArrayList<UUID>(1);
        }
        LinkedHashMap<String, String> uuids = new LinkedHashMap<String, String>(mUUIDs.size() + 1);
        if (mUUIDs.size() == 0) {
            UUID uuid = UUID.randomUUID();
            mUUIDs.add(uuid);
            uuids.put(uuid.toString(), uuid.toString());
        }
        else {
            //--- during tip insertion the latest known key is replaced with a new one,
            //--- otherwise a new key is appended
            int lim = isTipInserted ? mUUIDs.size() - 1 : mUUIDs.size();
            for (int i = 0; i < lim; i++) {
                UUID uuid = mUUIDs.get(i);
                uuids.put(uuid.toString(), uuid.toString());
            }
            UUID newUUID = UUID.randomUUID();
            uuids.put(newUUID.toString(), newUUID.toString());
            
            if (isTipInserted) {
                mUUIDs.set(lim, newUUID);
            }
            else {
                mUUIDs.add(newUUID);
            }
        }
        jos.writeTable(this, "Caching", "Key", "Id", null, uuids); // NOI18N
        
        if (mContentType != null) {
            jos.writeString("Content-Type", mContentType); // NOI18N
        }

        if (mType != Type.Personalization) {
            if (mURI != null) {
                jos.writeString("URI", mURI.toString()); // NOI18N
            }
            if (mURI == null) {
                // The full assembled script is written, so method edits end up in the persisted
                // Code element.
                String code = getScriptText();                
                if (code != null && !code.isEmpty()) {
                    jos.removeElements("Code");
                    jos.writeUserObject("Code", code);
                }
                else {
                    jos.removeElements("Code");

                }
            }
        }        
    }


    @Override
    public void writeChildren(DefWriter jos) {
        super.writeChildren(jos);
        // Only personalizations write method children, and they are compared against the original
        // object's methods.
        if (mType == Type.Personalization) {
            CodeSourceImpl origObject = (CodeSourceImpl) getOrigObject();
            Map<String, MethodSource> origMethodsMap = (origObject != null) ? origObject.getMethods() : null;
            List origMethods = (origMethodsMap != null) ? new ArrayList(origMethodsMap.values()) : null;
            Map<String, MethodSource> methodsMap = getMethods();
            List methods = (methodsMap != null) ? new ArrayList(methodsMap.values()) : null;
            updateChildrenList(jos, methods, origMethods, false, true, false);
        }
    }


    public void loadXMLContents(DefElement xmlElement, String fullName) {
        super.loadXMLContents(xmlElement, fullName);
        mContentType = xmlElement.getAttribute("Content-Type"); // NOI18N
        // The default is set before loadURI because that method needs the content type to find the
        // engine's file extensions.
        if (mContentType == null) {
            mContentType = "application/x-adf-groovy";
        }
        
        loadURI(xmlElement);

        List<DefElement> cont = xmlElement.getChildrenList("Caching"); // NOI18N
        // Keys come from the first Caching element only, in document order. A malformed Id makes
        // UUID.fromString throw.
        if (cont != null && cont.size() > 0) {
            List<DefElement> keys = cont.get(0).getChildrenList("Key"); // NOI18N
            if (keys != null) {
                mUUIDs = new ArrayList<UUID>(keys.size());
                for (DefElement def:keys) {
                    String uuid = def.readString("Id"); // NOI18N
                    mUUIDs.add(UUID.fromString(uuid));
                }
            }
        }
        if (mURI == null) {
            // Personalization methods get unknown line numbers (-1), so the reader separates them
            // with one blank line. Entries whose code yields no lines are skipped.
            if (mType == Type.Personalization) {
                //--- expressions
                List<DefElement> list = xmlElement.getChildrenList("MethodSource");
                if (list != null) {
                    mMethods = new LinkedHashMap<String, MethodSource>();
                    for (DefElement def:list) {
                        String name = def.readString("Name");
                        String code = def.readUserObject("Code");
                        List<String> lines = ExprDefUtils.readLines(code);
                        if (lines != null) {
                            MethodSource methodSource = new MethodSource(name, lines, -1, -1, -1, -1);
                            mMethods.put(name, methodSource);
                        }
                    }
                }                
            }
            else {
                mCode = xmlElement.readUserObject("Code"); // NOI18N
                if (mCode == null) {
                    // Non-personalization sources without a URI must carry Code.
                    throw new JboException("Illegal CodeSource:  " + fullName + ".  Code or URI must be defined."); // NOI18N
                }
            }
        }
    }

    boolean isEmpty() {
        // Only methods this instance owns in mMethods are counted, not a shared map.
        return mURI == null && mCode == null && (mMethods == null || mMethods.size() == 0);
    }
    
    private void loadURI(DefElement xmlElement) {
        String uriString =  xmlElement.getAttribute("URI"); // NOI18N
        if (uriString != null && !uriString.isEmpty()) {
            // The resource is resolved through the thread context class loader. A failure during
            // lookup is reported the same way as a missing resource.
            ClassLoader cl = getThreadContextClassLoader();
            URL url = null;
            try {
                url = cl.getResource(uriString);
            }
            catch (Exception e) {
                //  DO NOTHING
            }
            if (url == null) {
                throw new JboException("Failed to locate resource:  " + uriString); // NOI18N
            }
            try {
                this.mURI = url.toURI();
            } catch (URISyntaxException e) {
                throw new JboException(e);
            }
            //--- form a class name by stripping the extension from the right-most portion of the resource name
            String className = uriString;
            List<String> exts = 
                new ScriptEngineManager().getEngineByMimeType(getContentType()).getFactory().getExtensions();
            for (String ext:exts) {
                if (className.endsWith(ext)) {
                    className = className.substring(0, className.lastIndexOf('.'));
                    break;
                }
            }
            className = className.replace('/','.');
            className = className.replace('\\','.');
            this.mClassName = className;
        }
    }

    @Concealed
    public static CodeSourceImpl loadFromXML(DefElement xmlElement) {
        String name = xmlElement.readString("Name"); // NOI18N
        // The Type attribute must name a Type constant; unlike findDefObjectNoCache, there is no
        // default here.
        Type type = Type.valueOf(Type.class, xmlElement.readString("Type"));

        CodeSourceImpl codeSource = new CodeSourceImpl(name, type);
        codeSource.loadXMLContents(xmlElement, name);
        return codeSource;
    }



    public DifferDetails diffChildren(DiffMergeable docDef, DiffMergeable orgDef,
                                      DifferDetails difDetails) {

        difDetails = super.diffChildren(docDef, orgDef, difDetails);

        Map<String, MethodSource> methods = getMethods();
        List editOps = (methods != null) ? new ArrayList(methods.values()) : null;
        //-- expressions
        Map<String, MethodSource> orgMethods = (orgDef != null) ? ((CodeSourceImpl)orgDef).getMethods() : null;
        List orgOps = (orgMethods != null) ? new ArrayList(orgMethods.values()) : null;
        if (editOps != null || orgOps != null) {
            difDetails =
                DifferChildren.diffChildrenList(docDef, this, "MethodSources", editOps, orgOps, difDetails);
        }        
        
        return difDetails;

    }


    @Override
    public void applyDiffChildren(DifferDetails dif, DiffResolver resolver) {
        super.applyDiffChildren(dif, resolver);

        DifferChangeMap detailMap = dif.getDetailMap();
        if (detailMap == null) {
            return;
        }

        //
        //--- expressions
        //
        DifferChildren difOp = (DifferChildren)detailMap.getValue("MethodSources");
        if (difOp != null) {
            DiffChildrenMerge dm = new DiffChildrenMerge() {
                // @override
                public void insertChild(Object id, Object value) {
                    addMethod((MethodSource)value);
                }
                // @override
                public void updateChild(Object id, Object value, Object oldValue) {

                }
                // @override
                public void removeChild(Object id) {
                    mMethods.remove(id);

                }
                // @override
                public void applyDiffChanges(Object id, DifferDetails difDetails, DiffResolver res) {
                    if (difDetails.getDef() instanceof MethodSource) {
                    }                            
                    difDetails.applyDiffChanges(res);
                }
            };

            setDirty(true);
            mUUIDs = null;
            difOp.adjustForCombinedUpdate();
            difOp.applyDiffChanges(dm, resolver);
        }

    }


    // @override
    public Type getType() {
        return mType;
    }

    // @override
    public String getContentType() {
        return mContentType;
    }

    private void shredCode() {
        // Idempotent once mMethods exists. A shared map is cloned first, and the shared reference
        // dropped, so edits never reach the other code source.
        if (mMethods != null) {
            return;
        }
        mMethods = cloneMethods();
        mImmutableMethods = null;
        if (mMethods != null) {
            return;
        }
        // After this point mMethods is never null. hasExpression now sees this empty map, so
        // whether to split depends only on the URI or the text.
        mMethods = new LinkedHashMap<String, MethodSource>();
        if (!hasExpression(null)) {
            return;
        }
        // The engine factory splits the whole script into methods. A later method with the same
        // name overwrites an earlier one.
        List<MethodSource> programs = 
            ((ExprScriptEngineFactory)new ScriptEngineManager().getEngineByMimeType(getContentType()).getFactory()).
                getSubPrograms(this);        
        if (programs != null) {
            for (MethodSource program:programs) {
                mMethods.put(program.mMethodName, program);
            }
        }
    }


    @Concealed
    public MethodSource createMethodSource(String name, List<String> statements, int lineNumber, int lastLineNumber,
                int columnNumber, int lastColumnNumber) {
        // Lets code outside this package build method sources, since the constructor is
        // package-private.
        return new MethodSource(name, statements, lineNumber, lastLineNumber, columnNumber, lastColumnNumber);
    }


    private void addMethod(MethodSource methodSource) {
        // Requires a shredded source. An existing name keeps its position in the map, and a new
        // name goes at the end.
        mMethods.put(methodSource.mMethodName, methodSource);
        setDirty(true);
        mUUIDs = null;
    }

    private static final ClassLoader getThreadContextClassLoader() {
        // Under a security manager, the loader is read inside a privileged block.
        if (System.getSecurityManager() == null) {
            return Thread.currentThread().getContextClassLoader();
        }
        return AccessController.doPrivileged(new PrivilegedAction<ClassLoader>() {
            public ClassLoader run() { 
                return Thread.currentThread().getContextClassLoader();
            }});
    }

}
