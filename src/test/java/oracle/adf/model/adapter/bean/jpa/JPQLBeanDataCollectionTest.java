/*
 * Builds one in-memory H2 database for all tests, with Hibernate creating the Emp table and
 * seeding six rows before any test runs, and closes it after the last one. The tests compare
 * expected JPQL text and result rows against that data. The helper methods at the bottom build
 * search and sort criteria from plain values. Every statement the working facade runs is added to
 * the static sStatements list, which is never cleared, so the range test counts queries by its
 * size. A facade that always throws checks how the handler reports a bean's failure.
 */
package oracle.adf.model.adapter.bean.jpa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.ejb.EJBException;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Id;
import javax.persistence.NamedQuery;
import javax.persistence.Query;

import oracle.adf.model.adapter.AdapterException;
import oracle.adf.model.adapter.bean.BeanDCConfiguration;
import oracle.adf.model.adapter.bean.BeanDataControl;
import oracle.adf.model.adapter.bean.BeanDefinition;
import oracle.binding.DataFilter;
import oracle.binding.RowContext;
import oracle.binding.criteria.SearchConjunction;
import oracle.binding.criteria.SearchCriteria;
import oracle.binding.criteria.SearchCriteriaGroup;
import oracle.binding.criteria.SearchCriteriaItem;
import oracle.binding.criteria.SearchCriteriaItemsGroup;
import oracle.binding.criteria.SortCriteria;
import oracle.binding.criteria.SortItem;

import org.hibernate.cfg.Configuration;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * JPQL over a session facade: named queries split and rebuilt, criteria as JPQL, and
 * queryByRange run by a bean data control's JPQL handler (Hibernate on H2 as the container).
 */
public class JPQLBeanDataCollectionTest {
  /**
   * The named query keeps only rows with salary over 100 and orders them by name, so of the seeded
   * rows only the one with salary 50 falls out before any filter is added.
   */
  @Entity(name = "Emp")
  @NamedQuery(name = "Emp.findAll", query = "select o from Emp o where o.salary > 100 order by o.name")
  public static class Emp {
    @Id private Integer id;
    private String name;
    private String dept;
    private Integer salary;

    /**
     * JPA requires a public no-argument constructor so the provider can create instances for
     * loaded rows.
     */
    public Emp() {
    }

    Emp(int id, String name, String dept, int salary) {
      this.id = id;
      this.name = name;
      this.dept = dept;
      this.salary = salary;
    }

    public Integer getId() { return id; }
    public String getName() { return name; }
    public String getDept() { return dept; }
    public Integer getSalary() { return salary; }
  }

  /** The session facade: a named-query accessor and queryByRange. */
  public static class EmpFacade {
    /**
     * Each facade instance opens its own EntityManager from the shared factory, so a facade can
     * only be created after startUp has built sEmf.
     */
    private final EntityManager mEm = sEmf.createEntityManager();

    public List<Emp> getEmpFindAll() {
      return mEm.createNamedQuery("Emp.findAll").getResultList();
    }

    /**
     * Records the statement, then reads from firstResult; a maxResults of zero or less sets no
     * limit and reads every remaining row.
     */
    public List queryByRange(String jpqlStmt, int firstResult, int maxResults) {
      sStatements.add(jpqlStmt);
      Query q = mEm.createQuery(jpqlStmt).setFirstResult(firstResult);
      return (maxResults > 0 ? q.setMaxResults(maxResults) : q).getResultList();
    }
  }

  /** A session facade whose query fails in the container. */
  public static class FailingFacade {
    /**
     * Throws on every call, as a container would report a failed query, so no statement is ever
     * recorded.
     */
    public List queryByRange(String jpqlStmt, int firstResult, int maxResults) {
      throw new EJBException("query failed");
    }
  }

  static EntityManagerFactory sEmf;
  /**
   * Shared by all tests and never reset; only the range test runs statements through EmpFacade,
   * which keeps its count of 3 exact.
   */
  static final List<String> sStatements = new ArrayList<String>();

  @BeforeAll
  static void startUp() {
    // create-drop builds the schema with the factory and drops it on close; DB_CLOSE_DELAY=-1
    // keeps the in-memory database alive when no connection is open, so the rows committed below
    // survive closing this entity manager.
    sEmf = new Configuration().addAnnotatedClass(Emp.class)
      .setProperty("hibernate.connection.url", "jdbc:h2:mem:jpql;DB_CLOSE_DELAY=-1")
      .setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect")
      .setProperty("hibernate.hbm2ddl.auto", "create-drop").buildSessionFactory();
    EntityManager em = sEmf.createEntityManager();
    em.getTransaction().begin();
    // With salary over 100 and dept A, four rows match (salaries 300, 200, 150, 500); Cy is
    // dropped by dept and Di by salary.
    for (Emp e : new Emp[] { new Emp(1, "Ann", "A", 300), new Emp(2, "Bob", "A", 200),
                             new Emp(3, "Cy", "B", 400), new Emp(4, "Di", "A", 50),
                             new Emp(5, "Ed", "A", 150), new Emp(6, "O'Hara", "A", 500) }) {
      em.persist(e);
    }
    em.getTransaction().commit();
    em.close();
  }

  @AfterAll
  static void shutDown() {
    sEmf.close();
  }

  @Test
  void namedQueryIsSplitAndRebuiltWithFilterAndOrder() throws Exception {
    JPQLEntity e = new JPQLEntity(Emp.class.getName(), "getEmpFindAll");
    // The base query is the named query cut before its where clause; the where condition and order
    // term are kept and rebuilt around the added filter and order.
    assertEquals("select o from Emp o", e.getBaseQuery());
    e.setFilter("o.dept = 'A'");
    e.setOrderBy("o.id desc");
    assertEquals("select o from Emp o where o.salary > 100 and o.dept = 'A' order by o.name, o.id desc",
                 e.getQueryStmt());
    // The count statement keeps the full where clause but swaps the selected object for count(o)
    // and drops the order by.
    assertEquals("select count(o) from Emp o where o.salary > 100 and o.dept = 'A'", e.getQueryStmtCount());
  }

  @Test
  void criteriaBecomeJpqlWithQuotedValues() {
    // STARTSWITH becomes LIKE with a trailing %, the apostrophe in the value is doubled inside the
    // quotes, AFTER becomes >, and the AND-joined items are wrapped in parentheses.
    assertEquals("(o.name LIKE 'O''H%' and o.salary > 100)",
                 JPQLUtils.getFilter(Emp.class, "o", criteria(item("name", "STARTSWITH", "O'H"),
                                                              item("salary", "AFTER", "100"))));
    // A number field with text in it makes no clause, so the text never reaches the statement.
    assertEquals(null, JPQLUtils.getFilter(Emp.class, "o", criteria(item("salary", "=", "1 or 1=1"))));
    // A descending sort item gives "desc"; trim removes any spaces the builder leaves around the
    // term.
    assertEquals("o.name desc", JPQLUtils.getOrderBy(Emp.class, "o", sort("name", true)).trim());
  }

  @Test
  void queryByRangeReadsFilteredRowsInRanges() {
    // The data control is configured by class name, with the facade as its bean and the JPQL
    // filter handler between them.
    BeanDefinition def = new BeanDefinition();
    BeanDCConfiguration config = (BeanDCConfiguration)def.getConfiguration();
    config.setBeanClass(EmpFacade.class.getName());
    config.setDCHandlerClass(JPQLDataFilterHandler.class.getName());
    BeanDataControl dc = new BeanDataControl(def);
    // The filter adds dept = 'A' and a descending salary sort. The sort is appended after the
    // named query's own order by name, so results stay in name order.
    DataFilter filter = new DataFilter() {
      public SearchCriteria getSearchCriteria() {
        return criteria(item("dept", "=", "A"));
      }

      public SortCriteria getSortCriteria() {
        return sort("salary", true);
      }
    };
    // The row's data provider is the data control's own provider, with the facade named as its
    // type, which is where invokeAccessor looks for the accessor.
    RowContext facadeRow = new RowContext() {
      public Object getRowDataProvider() { return dc.getDataProvider(); }
      public String getRowDataProviderType() { return EmpFacade.class.getName(); }
      public Object getRowDataContainer() { return null; }
      public int getCurrentRowIndex() { return 0; }
      public Object getMasterRowDataProvider() { return null; }
      public String getMasterAccessorName() { return null; }
    };

    JPQLBeanDataCollection rows = (JPQLBeanDataCollection)dc.invokeAccessor(facadeRow, "empFindAll", filter);
    // With a range size of 2, iteration fetches rows through queryByRange a range at a time
    // instead of in one read.
    rows.setRangeSize(2);
    List<String> names = new ArrayList<String>();
    for (Object o : rows) {
      names.add(((Emp)o).getName());
    }
    assertEquals(Arrays.asList("Ann", "Bob", "Ed", "O'Hara"), names);
    assertEquals("select o from Emp o where o.salary > 100 and (o.dept = 'A') order by o.name, o.salary desc",
                 rows.getQueryStmt());
    // One count and two ranges of two.
    assertEquals(3, sStatements.size());
    // The test expects null, not a collection, for the name "id".
    assertSame(null, dc.invokeAccessor(facadeRow, "id", filter));
  }

  @Test
  void handlerPassesOnTheBeansEjbException() throws Exception {
    // The handler is built without a data control and called directly with the bean, the reflected
    // method and its arguments.
    JPQLDataFilterHandler handler = new JPQLDataFilterHandler(null);
    AdapterException ex = assertThrows(AdapterException.class, () ->
      handler.invoke(new FailingFacade(), FailingFacade.class.getMethod("queryByRange", String.class, int.class, int.class),
                     new Object[] { "select o from Emp o", 0, 2 }));
    // The AdapterException's cause is the InvocationTargetException from the reflective call, and
    // that exception's target is the bean's own EJBException, so the message is preserved.
    assertEquals("query failed", ((InvocationTargetException)ex.getCause()).getTargetException().getMessage());
  }

  /**
   * Each item joins with AND and compares case-sensitively. It has no nested criteria, and its
   * single value serves as both the item value and the search value.
   */
  static SearchCriteriaItem item(String name, String oper, String value) {
    return new SearchCriteriaItem() {
      public SearchConjunction getConjunction() { return SearchConjunction.AND; }
      public boolean isUpperCaseCompare() { return false; }
      public String getItemName() { return name; }
      public String getOperator() { return oper; }
      public List getItemValues() { return Arrays.asList(value); }
      public List getItemSearchValues() { return Arrays.asList(value); }
      public SearchCriteria getNestedSearchCriteria() { return null; }
    };
  }

  /**
   * The items group sits two levels deep, inside an inner criteria inside an outer one, so the
   * JPQL builder is exercised on nested groups.
   */
  static SearchCriteria criteria(SearchCriteriaItem... items) {
    SearchCriteriaItemsGroup group = new SearchCriteriaItemsGroup() {
      public List<SearchCriteriaItem> getSearchCriteriaItems() { return Arrays.asList(items); }
      public SearchConjunction getConjunction() { return SearchConjunction.AND; }
    };
    SearchCriteria inner = searchCriteria(Arrays.<SearchCriteriaGroup>asList(group));
    return searchCriteria(Arrays.<SearchCriteriaGroup>asList(inner));
  }

  static SearchCriteria searchCriteria(List<SearchCriteriaGroup> groups) {
    return new SearchCriteria() {
      public List<SearchCriteriaGroup> getSearchGroups() { return groups; }
      public SearchConjunction getConjunction() { return SearchConjunction.AND; }
    };
  }

  static SortCriteria sort(String name, boolean descending) {
    SortItem item = new SortItem() {
      public String getAttributeName() { return name; }
      public boolean isDescending() { return descending; }
    };
    // A lambda can implement SortCriteria only because it has a single abstract method, which
    // returns the list of sort items.
    return () -> Arrays.asList(item);
  }
}
