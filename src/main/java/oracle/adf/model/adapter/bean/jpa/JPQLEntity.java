/*
 * Parses the named JPQL query on a JPA entity class into separate pieces (select and from text,
 * where filter, join, group by, having, order by) and recombines them with filter, order, group
 * and having fragments supplied by a caller. The constructor loads the class and calls
 * setNamedQuery. That method looks up the query text, replaces join phrases and function calls
 * with numbered placeholders, splits the text into _namedMap entries, and then sets the bit flags
 * in _queryOperator. The getters rebuild statements from _namedMap, the flags and the caller
 * fragments, and formatQueryString finally puts the saved placeholder text back from _params.
 * Calling setNamedQuery again clears the map and the placeholders and replaces the earlier parse.
 */
package oracle.adf.model.adapter.bean.jpa;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

import oracle.adfinternal.model.adapter.bean.BeanDCUtils;
import oracle.jbo.common.JBOClass;

/**
 * JPQLEntity class is responsible for parsing the JPQL query string stored in the
 * annotation. 
 */
public class JPQLEntity implements JPQLConstants{
    private Class _entityClass;
    private String _entityName;
    private String _aliasName;
    private boolean _isEntity;
    /**
     * Caller-supplied fragments, given without their leading keyword; null or empty means none.
     * They are only read when a statement is built, so they can be set before or after the named
     * query.
     */
    private String _filter;
    private String _orderBy;
    private String _groupBy;
    private String _having;
    /**
     * Bit set of the SELECT..LEFT_OUTER_JOIN flags below, filled by initNamedQueryMap and tested
     * with isQueryOperator.
     */
    private int _queryOperator;
    private List<NamedQuery> _namedQueryList = new ArrayList<NamedQuery>();
    /**
     * Parsed pieces of the current named query, keyed by the QUERY* constants; values hold
     * placeholders, not the original join or function text.
     */
    private Map<String, String> _namedMap = new HashMap<String, String>();
    /**
     * Original text cut out during parsing; entry i is what placeholder {i} stands for in the
     * _namedMap values.
     */
    private List<String> _params = new ArrayList<String>();

    /**
     * Keywords whose calls platenQueryString replaces with a placeholder, from the keyword through
     * the second parenthesis found after it.
     */
    private String[] _jqplFunctions =  {ABS_S,
                                        AVG_S,
                                        CONCAT_S,
                                        COUNT_S,
                                        LENGTH_S,
                                        LOCATE_S,
                                        LOWER_S,
                                        MAX_S,
                                        MIN_S,
                                        MOD_S,
                                        UPPER_S,
                                        SUBSTRING_S,
                                        SQRT_S,
                                        SUM_S,
                                        TRIM_S,
    IN_S};


    /**
     * Multi-word joins come before the bare JOIN so that JOIN does not take the JOIN out of INNER
     * JOIN and leave INNER behind.
     */
    private String[] _jpqlJoins = {INNER_JOIN_S,
                                   LEFT_JOIN_S,
                                   LEFT_OUTER_JOIN_S,
                                   JOIN_FETCH_S,
                                   JOIN_S};
    /**
     * Splitting a base query on these keywords leaves the select list and the from part, e.g.
     * "select e from Emp e" gives "e" and "Emp e".
     */
    private static final String PATTERN_SELECT_FROM =  SELECT_S + 
                                            "|" + FROM_S;
    
    private static final String PATTERN_SELECT_DISTINCT_FROM =  SELECT_S + 
                                            "|" + FROM_S + "|" + DISTINCT_S;

    /**
     * The join keywords are alternatives to SELECT, FROM and DISTINCT, so tokenize yields three
     * pieces (select list, text before the join, text after it), which _getJoin needs.
     */
    private static final String PATTERN_JOIN =  SELECT_S + "|" + FROM_S + "|" + 
                                            DISTINCT_S + "|" + JOIN_S;

    private static final String PATTERN_INNER_JOIN =  SELECT_S + "|" + FROM_S + 
                                                      "|" + DISTINCT_S + 
                                                      "|(\\s+" + INNER_S +
                                                      "+\\s+" + JOIN_S +
                                                      "+\\s)";

    private static final String PATTERN_LEFT_JOIN =  SELECT_S + "|" + FROM_S + 
                                                      "|" + DISTINCT_S + 
                                                      "|(\\s+" + LEFT_S +
                                                      "+\\s+" + JOIN_S +
                                                      "+\\s)";

    private static final String PATTERN_LEFT_OUTER_JOIN =  SELECT_S + "|" + FROM_S + 
                                                      "|" + DISTINCT_S + 
                                                      "|(\\s+" + LEFT_S +
                                                      "+\\s+" + "OUTER" +
                                                      "+\\s+" + JOIN_S +
                                                      "+\\s)";

    private static final String PATTERN_ORDER_BY =  "(" + ORDER_BY_S + ")";
    private static final String PATTERN_GROUP_BY =  "(" + GROUP_BY_S + ")";
    private static final String PATTERN_HAVING =  HAVING_S;
    
    /**
     * IN followed by optional whitespace and an opening parenthesis; initNamedQueryMap uses it to
     * add the IN flag.
     */
    private static final String PATTERN_IN =  "\\s+" + IN_S +
                                              "+(|\\s)+\\("; 

                                              
    /**
     * Keys of _namedMap.
     */
    private static final String QUERY = "_query";
    private static final String QUERY_FILTER = "_filter";
    private static final String QUERY_JOIN = "_join";
    private static final String QUERY_GROUP_BY = "_groupBy";
    private static final String QUERY_HAVING = "_having";
    private static final String QUERY_ORDER_BY = "_orderBy";

    /**
     * Flag values added into _queryOperator. JOIN and INNER_JOIN share 64, and LEFT_JOIN and
     * LEFT_OUTER_JOIN share 128, so isQueryOperator cannot tell the members of each pair apart.
     */
    private static final int SELECT = 1;
    private static final int WHERE = 2;
    private static final int GROUP_BY = 4;
    private static final int HAVING = 8;
    private static final int ORDER_BY = 16;
    private static final int IN = 32;
    private static final int JOIN = 64;
    private static final int INNER_JOIN = 64;
    private static final int LEFT_JOIN = 128;
    private static final int LEFT_OUTER_JOIN = 128;

    /**
     * Constructor that takes in class name.
     * @param className the entity class name that's fully qualified
     * @throws ClassNotFoundException thrown when the given class name is not found.
     */
    public JPQLEntity(String className) throws ClassNotFoundException{
        _entityClass = JBOClass.forName(className);
        Entity entity = (Entity)_entityClass.getAnnotation(Entity.class);
        if (entity != null) {
            _isEntity = true;
            // An empty @Entity name falls back to the short form of the class name that
            // BeanDCUtils.getShortName returns.
            _entityName = (!entity.name().isEmpty()?entity.name():BeanDCUtils.getShortName(className));
            NamedQueries nqs = (NamedQueries)_entityClass.getAnnotation(NamedQueries.class);
            if (nqs != null) {
                for (NamedQuery nq:nqs.value()){
                    _namedQueryList.add(nq);
                    // Only the first annotation is parsed here; later entries are only collected,
                    // so the first query is the default until setNamedQuery picks another.
                    if (_namedQueryList.size() == 1) {
                        setNamedQuery(nq.name());
                    }
                }
            }else {
                NamedQuery nq = (NamedQuery)_entityClass.getAnnotation(NamedQuery.class);
                if (nq != null) {
                    _namedQueryList.add(nq);
                    setNamedQuery(nq.name());
                }
            }
            
        }
    }

    /**
     * Constructor that takes in class name and the name of the query.
     * @param className the entity class name that's fully qualified
     * @param namedQuery the name to the query that's in the named query annotation.
     * @throws ClassNotFoundException thrown when the given class name is not found.
     */
    public JPQLEntity(String className, String namedQuery) throws ClassNotFoundException {
        this(className);
        // This second parse replaces the default one from this(className), because setNamedQuery
        // clears _namedMap and _params first.
        setNamedQuery(namedQuery);
    }
    
    /**
     * Returns the query string stored in the Entity class annotation.
     * @param name the name of the query in the annotation
     * @return the query string in the annotation.
     * 
     */

    public String findNamedQuery(String name) {
        // Matching is by suffix: the requested name matches when it ends with the query's short
        // name, either as is or as BeanDCUtils.capitalize returns it, and the first match in list
        // order wins.
        for (NamedQuery nq: _namedQueryList) {
            String sname = BeanDCUtils.getShortName(nq.name());
            if (name.endsWith(BeanDCUtils.capitalize(sname)) || 
                name.endsWith(sname))
                return nq.query();
        }
        // With no match, an entity still gets the statement JPQLUtils.getDefaultStmt builds from
        // its name; a class without @Entity gets null.
        return isEntity()?JPQLUtils.getDefaultStmt(_entityName):null;
    }

    /**
     * Sets the filter that will be AND'ed in with the filter from the
     * named query.
     */
    public void setFilter(String filter) {
        _filter = filter;
    }
    
    /**
     * Sets the order by.
     */
    public void setOrderBy(String orderBy) {
        _orderBy = orderBy;
    }
    
    /**
     * Sets the group by
     */
    public void setGroupBy(String groupBy) {
        _groupBy = groupBy;
    }
    
    /**
     * Sets the having
     */
    public void setHaving(String having) {
        _having = having;
    }

    /**
     * Return the named query string
     * @return query string
     */
    public String getBaseQuery() {
        return formatQueryString(getBaseQueryString(), _params);
    }

    /**
     * Return the unformatted named query string
     * @return query string
     */
    public String getBaseQueryString() {
        // A base query exists only after initNamedQueryMap saw SELECT in it. One trailing comma is
        // dropped, so "select e," comes back as "select e".
        if (isQueryOperator(JPQLEntity.SELECT) && _namedMap.get(QUERY) != null){
            int len = _namedMap.get(QUERY).length(); 
            if (_namedMap.get(QUERY).charAt(len-1) == ',')
                return _namedMap.get(QUERY).substring(0,len-1);
            else
                return _namedMap.get(QUERY);
        }else return "";
    }

    /**
     * Return the joins
     * @return join string
     */
    public String getJoin(){
        String operator = _namedMap.get(QUERY_JOIN); 
        return (operator != null?operator:"");
    }
    
    /**
     * Return the named query filter string
     * @return filter string/
     */
    public String getBaseFilter() {
        return formatQueryString(getBaseFilterString(),_params);
    }

    private String getBaseFilterString() {
        // QUERY_FILTER keeps its leading "where", so buildClauseString can append it as it is.
        if (isQueryOperator(JPQLEntity.WHERE))
            return _namedMap.get(QUERY_FILTER);
        else
            return "";
    }

    /**
     * Return the modified query statement.  This statement is a
     * composite of the named query and the filers.
     * @return query statement
     */
    public String getQueryStmt() {
        return formatQueryString(getQueryString(),_params);
    }
    
    String getQueryString() {
        // Unformatted: placeholders stay in the result until getQueryStmt passes it through
        // formatQueryString.
        return getBaseQueryString()+buildClauseString(false);
    }

    /**
     * Return the count of the query statement.
     * @return query count
     */
    public String getQueryStmtCount() {
        String qry = getBaseQueryString();

        // tokenize drops the empty piece before SELECT, so a query of the form "select X from Y"
        // gives exactly two parts.
        String [] parts = tokenize(qry, PATTERN_SELECT_FROM);
        if (parts.length > 0) {
            // Only a two-part query is rewritten; anything else, including an empty base query,
            // keeps its text and just gets the clauses appended.
            if (parts.length == 2) {
                qry = SELECT_S.toLowerCase();
                if (parts[0].toUpperCase().startsWith(DISTINCT_S)){
                    String[] distinctParts = 
                        tokenize(parts[0], DISTINCT_S + "|,");
                    // The first item after DISTINCT is counted: "select distinct e.dept from Emp
                    // e" becomes "select count(distinct e.dept) from Emp e".
                    qry = qry + " " + COUNT_S.toLowerCase() + "(" + DISTINCT_S.toLowerCase() + " " + 
                          distinctParts[0] + ") ";
                    qry = qry + FROM_S.toLowerCase()+" "+parts[1];
                }else {
                    // Without DISTINCT the alias is counted: "select e from Emp e" becomes "select
                    // count(e) from Emp e".
                    qry = qry + " " + COUNT_S.toLowerCase() + "(" + _aliasName + ") ";
                    qry = qry + FROM_S.toLowerCase()+" "+parts[1];
                }  
            }
        }
        // Passing true leaves out group by, having and order by, so the count is taken over the
        // filtered rows only.
        return formatQueryString(qry+buildClauseString(true),_params);
    }
    
    boolean hasNamedQuery() {
        String query = getBaseQueryString();
        return (query != null) && (!query.isEmpty());
    }

    boolean isQueryOperator(int mod){
        // Tests one flag, e.g. with _queryOperator 19 (1+2+16), WHERE (2) is set and GROUP_BY (4)
        // is not.
        return (mod & _queryOperator) != 0;
    }
    
    /**
     * Splits case-insensitively with no word boundaries, trims each piece and drops empty ones, so
     * results never hold blank entries.
     */
    String [] tokenize(String jpqlStmt, String regex){
        List<String> list = new ArrayList<String>();
        Pattern p = Pattern.compile(regex,Pattern.CASE_INSENSITIVE);
        String[] tokens = p.split(jpqlStmt);
        for (int i=0; i < tokens.length; i++) {
            String token = tokens[i].trim();
            if (token.length() > 0) {
                list.add(token);
            }
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * Return the where clause based on its filters.
     * @return where string
     */
    public String getWhereClause() {
        // Built with skipOrderByGroupBy false, so any group by, having and order by follow the
        // where part.
        return formatQueryString(buildClauseString(false),_params);
    }

    /**
     * The named filter wins the WHERE keyword and a caller filter is joined with "and"; without a
     * named filter the caller filter opens its own "where". Group by is written before order by,
     * and having only appears inside getGroupBy's text.
     */
    private String buildClauseString(boolean skipOrderByGroupBy) {
        StringBuffer buf = new StringBuffer();
        
        if (isQueryOperator(JPQLEntity.WHERE)){
            buf.append(" " + getBaseFilterString());
            if (_filter != null && !_filter.isEmpty()) {
                buf.append(" " + AND_S.toLowerCase() + " " + _filter);
            }
        }else {
            if (_filter != null && !_filter.isEmpty()) {
                buf.append(" " + WHERE_S.toLowerCase() + " " + _filter);
            }
        }
        if (!skipOrderByGroupBy) {
            if (isQueryOperator(JPQLEntity.GROUP_BY) || 
                (_groupBy != null && !_groupBy.isEmpty() )) {
                buf.append(" " + getGroupBy());
            }
            if (isQueryOperator(JPQLEntity.ORDER_BY) || 
                (_orderBy != null && !_orderBy.isEmpty() )) {
                buf.append(" " + getOrderBy());
            }
        }
        return buf.toString();
    }

    /**
     * Gets the entity class.
     * 
     * @return Class 
     */
    public Class getEntityClass() {
        return _entityClass;
    }
    /**
     * Return the entity name.
     * @return entity name
     */
    public String getEntityName() {
        return _entityName;
    }
    
    /**
     * Returns the alias name.
     * @return alias name
     */
    public String getAliasName(){
        return _aliasName;    
    }
    
    /**
     * Gets the order structure for the query.
     * 
     * @return the order structure
     */
    public String getOrderBy() {
        // A caller order is appended after the named one with a comma: named "order by e.name"
        // plus "e.id desc" gives "order by e.name, e.id desc"; without a named clause the result
        // is "order by e.id desc".
        String operator = _namedMap.get(QUERY_ORDER_BY); 
        if (_orderBy != null) {
            if (!_orderBy.isEmpty() && operator != null)
                operator += ", " + _orderBy;
            else if (!_orderBy.isEmpty())
                operator = ORDER_BY_S.toLowerCase() + " " + _orderBy;
        }
        return (operator != null?operator:"");
    }

    /**
     * Gets the group structure for the query.
     * 
     * @return the group structure
     */
    public String getGroupBy() {
        // Merges like getOrderBy: a named "group by e.d" plus "e.x" gives "group by e.d, e.x".
        String operator = _namedMap.get(QUERY_GROUP_BY);
        if (_groupBy != null) {
            if (!_groupBy.isEmpty() && operator != null)
                operator += ", " + _groupBy;
            else if (!_groupBy.isEmpty())
                operator = GROUP_BY_S.toLowerCase() + " " + _groupBy;
        }
        // Having is added when the named query had both group by and having, or when the caller
        // set a non-empty having.
        if ((isQueryOperator(JPQLEntity.GROUP_BY) && 
            isQueryOperator(JPQLEntity.HAVING)) || 
            (_having != null && !_having.isEmpty()))
            operator += " " + getHaving();
        return (operator != null?operator:"");
    }

    /**
     * Gets the having structure for the query.
     * 
     * @return the having structure
     */
    public String getHaving() {
        // Named "having count(e) > 1" plus caller "sum(e.s) > 5" gives "having count(e) > 1 and
        // sum(e.s) > 5".
        String operator = _namedMap.get(QUERY_HAVING);
        if (_having != null) {
            // A caller's having is joined to an existing HAVING with AND.
            if (!_having.isEmpty() && operator != null)
                operator += " " + AND_S.toLowerCase() + " " + _having;
            else if (!_having.isEmpty())
                operator = HAVING_S.toLowerCase() + " " + _having;
        }
        return (operator != null?operator:"");
    }    
    
    boolean isEntity(){
        return _isEntity;
    }
    
    boolean containsDistinct(String query) {
        return containsPattern(DISTINCT_S,query);
    }

    boolean containsSelect(String query) {
        return containsPattern(SELECT_S,query);
    }
    
    boolean containsFrom(String query) {
        return containsPattern(FROM_S,query);
    }

    boolean containsWhere(String query) {
        return containsPattern(WHERE_S,query);
    }
    
    boolean containsJoin(String query) {
        return containsPattern(JOIN_S,query);
    }
    
    boolean containsInnerJoin(String query) {
        return containsPattern(INNER_JOIN_S,query);
    }
    
    boolean containsInJoin(String query) {
        return containsPattern(PATTERN_IN,query);
    }
    
    boolean containsLeftJoin(String query) {
        return containsPattern(LEFT_JOIN_S,query);
    }

    boolean containsLeftOuterJoin(String query) {
        return containsPattern(LEFT_OUTER_JOIN_S,query);
    }
    
    boolean containsOrderBy(String query) {
        return containsPattern(PATTERN_ORDER_BY,query);
    }

    boolean containsGroupBy(String query) {
        return containsPattern(PATTERN_GROUP_BY,query);
    }
    
    boolean containsHaving(String query) {
        return containsPattern(PATTERN_HAVING,query);
    }
    
    /**
     * Compiles the pattern on every call and matches anywhere in the text, case-insensitively,
     * with no word boundaries, so "select" inside a longer word also counts.
     */
    boolean containsPattern(String regex, String input) {
        Pattern p = Pattern.compile(regex,Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(input);
        return m.find();                            
    }

    /**
     * sets the named query
     * 
     */
    public void setNamedQuery(String namedQuery) {
        String q = findNamedQuery(namedQuery);
        // Nothing changes when the class is not an entity, and findNamedQuery returns null only
        // for such classes.
        if (isEntity() && q != null) {
            q = platenQueryStmt(q);
            _namedMap.clear();
            
            // split2 breaks at the first WHERE with whitespace on both sides; the second part
            // keeps the WHERE keyword, which initFilter and initNamedQueryMap rely on.
            String [] qs = split2(q, "\\s" + WHERE_S + "\\s");
            
            if (qs.length == 2) {
                _namedMap.put(QUERY, qs[0]);
                // initFilter returns false when the where part has no group by or order by, and
                // then the whole part is the filter.
                if (!initFilter(qs[1]))
                    _namedMap.put(QUERY_FILTER, qs[1]);
                String join = _getJoin(qs[0]);
                if (join != null && !join.isEmpty())
                    _namedMap.put(QUERY_JOIN, join);
                initNamedQueryMap();
            }else {
                // With no WHERE, initFilter sees the SELECT as its first token and stores the
                // select part under QUERY.
                initFilter(q);
                initNamedQueryMap();
                
            }
        }
    }

    private String platenQueryStmt(String stmt){
        // The placeholder numbering restarts from zero for each parse because the list is cleared
        // here.
        _params.clear();
        
        for (String s:_jpqlJoins){
            stmt = platenNameString(stmt, s, _params);
        }
        for (String s:_jqplFunctions){
            stmt = platenQueryString(stmt, s, _params);
        }
        return stmt;
    }

    /**
     * Puts the saved text back in index order, e.g. "select {0} from Emp e" with params
     * ["count(e)"] gives "select count(e) from Emp e".
     */
    private String formatQueryString(String stmt, List<String> params ){
        if (!params.isEmpty()) {
            for (int i=0; i < params.size(); i++ ) {
                stmt = stmt.replace("{"+i+"}",params.get(i));
            }
        }
        return stmt;
    }
    
    private String platenNameString(String stmt, String name, List<String> params ){
        Pattern p;
        Matcher m;
        String regex = getRegex(name);
        if (!regex.isEmpty()) {
            p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            m = p.matcher(stmt);

            // The matcher is rebuilt after each replacement because stmt changes, and replaceFirst
            // replaces the match just found, so each join phrase gets the next placeholder number.
            while (m.find()) {
                params.add(stmt.substring(m.start(),m.end()));
                stmt = m.replaceFirst("{"+(params.size()-1)+"}");
                m = p.matcher(stmt);
            }
        }
        return stmt;
    }

    private String getRegex(String name) {
        // Turns a keyword phrase into a regex allowing any whitespace between words, e.g. "LEFT
        // OUTER JOIN" becomes "LEFT\s+OUTER\s+JOIN".
        String[] tokens = name.split("\\s");
        String regex = "";
        for (int i = 0; i < tokens.length; i++) {
            if (!tokens[i].isEmpty()) {
                if (!regex.isEmpty())
                    regex += "\\s+";
                
                regex += tokens[i];
            }
        }
        return regex;
    }

    private String platenQueryString(String stmt, String func, List<String> params ){
        Pattern p;
        Matcher m;
        StringBuffer sb = new StringBuffer();

        // Needs whitespace before the function name and a delimiter after it, so a name at the
        // very start of the text is not matched.
        String regex = "\\s" + func + "[|\\s-(]";
        p = Pattern.compile(regex,Pattern.CASE_INSENSITIVE);
        m = p.matcher(stmt);

        while (m.find()) {
            sb.append(stmt.substring(0,m.start()));
            String remainder = stmt.substring(m.start());
            // "(-)" is a character range holding only the two parentheses, so two finds land on
            // the closing parenthesis of a simple call such as count(e).
            Pattern pp = Pattern.compile("[(-)]");
            Matcher mm = pp.matcher(remainder);
            // With fewer than two parentheses after the name, the loop stops and the rest of the
            // text is kept unchanged.
            if (mm.find() && mm.find()){
                stmt = remainder.substring(mm.start()+1);
                
                // Trace: "select count(e) from Emp e" becomes "select {0} from Emp e" with
                // "count(e)" saved as entry 0, the number taken from the list size before the add.
                sb.append(" {"+params.size()+"}");
                params.add(remainder.substring(0,mm.start()+1).trim());
            }else {
                break;
            }
            m = p.matcher(stmt);
        }
        sb.append(stmt);
        return sb.toString();
    }
    boolean initFilter(String stmt) {
        boolean found = false;
        String [] token = null; 
        String name = null;
        String by = null;
        // The first word decides where the part before GROUP BY or ORDER BY goes: under
        // QUERY_FILTER for WHERE, under QUERY for SELECT.
        String operation = _getFirstToken(stmt);
        if (operation != null) {
            operation = operation.toUpperCase();
            if (operation.startsWith(WHERE_S)){
                name = QUERY_FILTER;
            }else if (operation.startsWith(SELECT_S)){
                name = QUERY;
            }
            
            // Trace: "where e.a = 1 group by e.d having {0} > 1 order by e.d" stores filter "where
            // e.a = 1", order "order by e.d", having "having {0} > 1" and group "group by e.d".
            if (containsGroupBy(stmt)) {
                token = tokenize(stmt, PATTERN_GROUP_BY);
                if (containsOrderBy(token[1])) {
                    String[] groupBy = tokenize(token[1], PATTERN_ORDER_BY);
                    _namedMap.put(QUERY_ORDER_BY, ORDER_BY_S.toLowerCase() + " " + groupBy[1]);
                    // Having is only split out when an ORDER BY follows the group by; otherwise it
                    // stays inside the group by text.
                    if (containsHaving(groupBy[0])) {
                        groupBy = tokenize(groupBy[0], PATTERN_HAVING);
                        _namedMap.put(QUERY_HAVING,HAVING_S.toLowerCase() + " " + groupBy[1]);
                        token[1] = groupBy[0];
                    }else {
                        token[1] = groupBy[0];
                    }
                }
                by = QUERY_GROUP_BY;
                found = true;
            }else if (containsOrderBy(stmt)) {
                token = tokenize(stmt, PATTERN_ORDER_BY);
                by = QUERY_ORDER_BY;
                found = true;
            }
            if (found) {
                _namedMap.put(name, token[0]);
                if (token.length > 1 && by != null) {
                    _namedMap.put(by,(by.equals(QUERY_GROUP_BY)?GROUP_BY_S:ORDER_BY_S).toLowerCase() + " " + token[1]);
                }
            }else if (_namedMap.get(QUERY) == null) {
                _namedMap.put(QUERY, stmt);
            }
        }
        return found;
    }

    /**
     * Flags are summed from what setNamedQuery stored, e.g. select, where and order by give 1+2+16
     * = 19; the SELECT assignment also drops flags left from an earlier parse.
     */
    void initNamedQueryMap(){
        String value = _namedMap.get(QUERY);
        if (containsSelect(value)) {
            _queryOperator = SELECT;
            // The alias is read only here, so getQueryStmtCount can count it later.
            _aliasName = _getAliasName(value);
            if (containsInJoin(value)) {
                _queryOperator += IN;
            }
        }
        value = _namedMap.get(QUERY_JOIN);
        if (value != null) {
            if (containsInnerJoin(value)) {
                _queryOperator += INNER_JOIN;
            }
            if (containsLeftJoin(value)) {
                _queryOperator += LEFT_JOIN;
            }
            if (containsLeftOuterJoin(value)) {
                _queryOperator += LEFT_OUTER_JOIN;
            }
            // A join that is neither inner nor left is flagged with the plain JOIN value.
            if (!isQueryOperator(INNER_JOIN) && !isQueryOperator(LEFT_JOIN) &&
                !isQueryOperator(LEFT_JOIN)) {
                _queryOperator += JOIN;
            }
        }
        // Group by and order by flags depend only on whether initFilter stored the key.
        if (_namedMap.containsKey(QUERY_GROUP_BY))
            _queryOperator += GROUP_BY;

        // a HAVING split off the named query must be re-appended by getGroupBy
        if (_namedMap.containsKey(QUERY_HAVING))
            _queryOperator += HAVING;

        if (_namedMap.containsKey(QUERY_ORDER_BY))
            _queryOperator += ORDER_BY;
        
        value = _namedMap.get(QUERY_FILTER);
        // The WHERE flag needs the stored filter to start with the word where, which the split in
        // setNamedQuery guarantees.
        if (value != null && 
            _getFirstToken(value).equalsIgnoreCase(WHERE_S)) {
            _queryOperator += WHERE;
        }
    }
    
    /**
     * Returns two trimmed halves split at the first match, the second starting with the matched
     * text, or a single element holding the whole query when nothing matches.
     */
    private String [] split2(String qry, String regex) {
        Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(qry);
        if (m.find()) {
            String [] qs = new String[2]; 
            qs[0]= qry.substring(0,m.start()).trim();
            qs[1]= qry.substring(m.start()).trim();
            return qs;
        }
        return new String[]{qry};
    
    }
    
    /**
     * Takes the trimmed text up to the first space and drops anything from a comma on, so "e, d
     * from" gives "e"; null gives an empty string.
     */
    private String _getFirstToken(String stmt) {
        String token = "";
        if (stmt != null) {
            stmt = stmt.trim();
            int index = stmt.indexOf(' ');
            if (index != -1) {
                String [] parts = tokenize(stmt.substring(0,index),",");
                token = parts[0];
            }else{
                token = stmt;
            }
        }
        return token;
    }

    /**
     * Splits on SELECT and on "from" plus the entity name, so "select o from Emp as o" gives "as
     * o"; a leading AS is skipped to return "o". An empty string means no alias was found.
     */
    private String _getAliasName(String stmt){
        String [] parts = tokenize(stmt,"select|(from\\s+"+getEntityName()+")");
        if (parts.length > 1) {
            String alias = _getFirstToken(parts[1]);
            return (alias.equalsIgnoreCase(AS_S)?_getFirstToken(parts[1].substring(2)):alias);
        }
        return "";
    }
    /**
     * The join text is rebuilt from the pieces before and after the keyword, e.g. "select e from
     * Emp e left join e.dept d" gives "Emp e left join e.dept d". It stays empty unless the split
     * yields exactly three pieces.
     */
    private String _getJoin(String stmt){
        String [] s2 = null;
        String join = "";
        if (stmt != null) {
            if (containsLeftJoin(stmt)) {
                s2 = tokenize(stmt, PATTERN_LEFT_JOIN);
                if (s2.length == 3)
                {
                    join = s2[1]+" " + LEFT_JOIN_S.toLowerCase()+" "+s2[2];
                }
            }else if (containsLeftOuterJoin(stmt)) {
                s2 = tokenize(stmt, PATTERN_LEFT_OUTER_JOIN);
                if (s2.length == 3)
                {
                    join = s2[1]+" " + LEFT_OUTER_JOIN_S.toLowerCase()+" "+s2[2];
                }
            }else if (containsJoin(stmt)) {
                s2 = tokenize(stmt, PATTERN_JOIN);
                if (s2.length == 3)
                {
                    join = s2[1]+" " + JOIN_S.toLowerCase()+" "+s2[2];
                }
            }else  if (containsInnerJoin(stmt)) {
                s2 = tokenize(stmt, PATTERN_INNER_JOIN);
                if (s2.length == 3)
                {
                    join = s2[1]+" " + INNER_JOIN_S.toLowerCase()+" "+s2[2];
                }
            }
        }
        return join;
    }
}
