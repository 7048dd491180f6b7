/*
 * Runs store-neutral Criteria objects through TableColumnMetaDaoImpl on an in-memory H2 database
 * whose schema Hibernate builds from the table-metadata mapping. The session factory and DAO are
 * built once for the class. Before each test the table is emptied and the same six rows are
 * written: column ids 1–3 in table 1 and 4–6 in table 2. The filter tests read results through
 * ids, which sorts the column ids so only membership is checked. The sorting and paging tests use
 * idsInOrder, which keeps the order the DAO returned.
 */
package com.ralnoro.mfg.commons.server.db.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnMeta;
import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.db.dao.FilterCondition;
import com.ralnoro.mfg.commons.client.db.dao.SelectExpression;
import com.ralnoro.mfg.commons.server.admin.tablemeta.impl.TableColumnMetaDaoImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.hibernate5.HibernateTransactionManager;
import org.springframework.orm.hibernate5.LocalSessionFactoryBuilder;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The store-neutral Criteria as the generic Hibernate DAO runs it: on H2 with the table-metadata mapping
 * (hbm/commons-tablemeta.hbm.xml) and six column rows.
 */
class HibernateCriteriaDaoTest {

	private static SessionFactory sessionFactory;
	private static TableColumnMetaDaoImpl dao;

	@BeforeAll
	static void startSessionFactory() {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive between sessions; without it H2
		// drops the database, schema included, once its last connection closes.
		DriverManagerDataSource dataSource = new DriverManagerDataSource("jdbc:h2:mem:criteriadao;DB_CLOSE_DELAY=-1", "sa", "");
		LocalSessionFactoryBuilder builder = new LocalSessionFactoryBuilder(dataSource);
		builder.addResource("hbm/commons-tablemeta.hbm.xml");
		builder.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
		// create-drop generates the schema from the mapping when the factory is built and drops it
		// when the factory is closed in close().
		builder.setProperty("hibernate.hbm2ddl.auto", "create-drop");
		sessionFactory = builder.buildSessionFactory();
		// The DAO gets its session factory through the setter, so it has to be wired here before
		// any test calls it.
		dao = new TableColumnMetaDaoImpl();
		dao.setSessionFactory(sessionFactory);
	}

	@AfterAll
	static void close() {
		sessionFactory.close();
	}

	@BeforeEach
	void insertRows() {
		// Uses a plain session rather than the DAO. The HQL delete clears rows left by the
		// previous test, so saving the fixed ids again does not collide. The commit makes the rows
		// visible to the sessions the DAO opens.
		try (Session session = sessionFactory.openSession()) {
			session.beginTransaction();
			session.createQuery("delete from TableColumnMeta").executeUpdate();
			// Rows 1 and 5 have no format name; the NULL and NON_NULL filters below depend on
			// that.
			session.save(column(1, 1, "PRODUCT_ID", "Product Id", null));
			session.save(column(2, 1, "PRODUCT_NM", "Product identifier", "$CHAR40."));
			session.save(column(3, 1, "PRODUCTION_DT", "Production Date", "DATE9."));
			session.save(column(4, 2, "CLAIM_AMT", "Claim amount", "COMMA12.2"));
			session.save(column(5, 2, "CLAIM_ID", "Claim Id", null));
			session.save(column(6, 2, "REPAIR_NM", "Repair Name", "$CHAR40."));
			session.getTransaction().commit();
		}
	}

	@Test
	void comparisonFiltersSelectTheMatchingRows() {
		// Example: tableId = 2 selects rows 4, 5 and 6, and NOT_EQUAL_TO selects the other three.
		assertEquals(List.of(4, 5, 6), ids(new Criteria().filterBy("tableId", FilterCondition.EQUAL_TO, 2)));
		assertEquals(List.of(1, 2, 3), ids(new Criteria().filterBy("tableId", FilterCondition.NOT_EQUAL_TO, 2)));
		// Strict and inclusive bounds differ only at the bound: columnId > 4 gives 5 and 6, and >=
		// 4 adds 4.
		assertEquals(List.of(5, 6), ids(new Criteria().filterBy("columnId", FilterCondition.GREATER_THAN, 4)));
		assertEquals(List.of(4, 5, 6), ids(new Criteria().filterBy("columnId", FilterCondition.GREATER_THAN_OR_EQUAL_TO, 4)));
		assertEquals(List.of(1), ids(new Criteria().filterBy("columnId", FilterCondition.LESS_THAN, 2)));
		assertEquals(List.of(1, 2), ids(new Criteria().filterBy("columnId", FilterCondition.LESS_THAN_OR_EQUAL_TO, 2)));
		// all filters must hold
		assertEquals(List.of(2, 3), ids(new Criteria().filterBy("tableId", FilterCondition.EQUAL_TO, 1)
				.filterBy("columnId", FilterCondition.GREATER_THAN, 1)));
	}

	@Test
	void likeFiltersEscapeWildcardsAndHonourCase() {
		// Matches PRODUCT_ID, PRODUCT_NM and PRODUCTION_DT: all three names begin with "PRODUCT".
		assertEquals(List.of(1, 2, 3), ids(new Criteria().filterBy("name", FilterCondition.STARTS_WITH, "PRODUCT")));
		// "_" is taken literally by CONTAINS: PRODUCTION_DT has no "T_"
		assertEquals(List.of(1, 2), ids(new Criteria().filterBy("name", FilterCondition.CONTAINS, "T_")));
		// No label contains lowercase "name"; "Repair Name" has it capitalised, so only the
		// case-insensitive form finds row 6.
		assertEquals(List.of(), ids(new Criteria().filterBy("label", FilterCondition.CONTAINS, "name")));
		assertEquals(List.of(6), ids(new Criteria().filterBy("label", FilterCondition.CONTAINS_CASE_INSENSITIVE, "name")));
	}

	@Test
	void setRangeAndNullFilters() {
		// A value in the list that no row has, such as "NONE", simply adds nothing.
		assertEquals(List.of(5, 6), ids(new Criteria().filterByInClause("name", new Object[] { "CLAIM_ID", "REPAIR_NM", "NONE" })));
		// Both ends are inclusive: 2 to 4 gives rows 2, 3 and 4.
		assertEquals(List.of(2, 3, 4), ids(new Criteria().filterByBetweenClause("columnId", 2, 4)));
		assertEquals(List.of(1, 5), ids(new Criteria().filterByNullClause("columnFormatName", FilterCondition.NULL)));
		assertEquals(List.of(2, 3, 4, 6), ids(new Criteria().filterByNullClause("columnFormatName", FilterCondition.NON_NULL)));
	}

	@Test
	void textualSearchMatchesAnyOfItsFieldsAndStillHonoursTheFilters() {
		// A row matches if any listed field contains the text. "id" ignoring case hits
		// PRODUCT_ID/Product Id (1), Product identifier (2) and CLAIM_ID (5); Production Date has
		// no "id".
		assertEquals(List.of(1, 2, 5), ids(new Criteria().filterForTextualSearch(new String[] { "name", "label" },
				FilterCondition.CONTAINS_CASE_INSENSITIVE, "id")));
		// Only the format name $CHAR40. of rows 2 and 6 contains "char", so adding that field is
		// what finds them.
		assertEquals(List.of(2, 6), ids(new Criteria().filterForTextualSearch(new String[] { "name", "label", "columnFormatName" },
				FilterCondition.CONTAINS_CASE_INSENSITIVE, "char")));
		// The textual search is combined with the ordinary filter: of rows 1, 2 and 5, only 5 lies
		// in table 2.
		assertEquals(List.of(5), ids(new Criteria().filterBy("tableId", FilterCondition.EQUAL_TO, 2)
				.filterForTextualSearch(new String[] { "name", "label" }, FilterCondition.CONTAINS_CASE_INSENSITIVE, "id")));
	}

	@Test
	void sortingPagingAndRowCounts() {
		// Table 1 comes first. Descending by name gives PRODUCT_NM, PRODUCT_ID, PRODUCTION_DT,
		// because '_' sorts above 'I'. Table 2 gives REPAIR_NM, CLAIM_ID, CLAIM_AMT.
		Criteria sorted = new Criteria().sortByAscending("tableId").sortByDescending("name");
		assertEquals(List.of(2, 1, 3, 6, 5, 4), idsInOrder(dao.findBy(sorted)));
		// With the order 2,1,3,6,5,4 from above, paginateBy(2, 3) skips two rows and returns the
		// next three, 3,6,5. The first argument is therefore a zero-based offset and the second a
		// row count.
		assertEquals(List.of(3, 6, 5), idsInOrder(dao.findBy(new Criteria().sortByAscending("tableId").sortByDescending("name").paginateBy(2, 3))));
		assertEquals(6, dao.getAllRowCount());
		// Only the filter counts here: table 1 holds three rows.
		assertEquals(3, dao.getRowCount(new Criteria().filterBy("tableId", FilterCondition.EQUAL_TO, 1)));
		assertEquals(6, dao.findAll().size());
		// Looks the row up by its column id, the value saved as 5 in insertRows.
		assertEquals("CLAIM_ID", dao.findById(5).getName());
	}

	@Test
	void countingAPageCountsAllMatchingRowsAndLeavesTheCriteriaForTheFetch() {
		// Paging applies to findBy only. The count below ignores it and reports all 3 matching
		// rows rather than the 2 on the page.
		Criteria page = new Criteria().filterBy("tableId", FilterCondition.EQUAL_TO, 2).paginateBy(1, 2);
		assertEquals(3, dao.getRowCount(page));
		// The same Criteria, now sorted, still fetches the page: offset 1 and count 2 of rows
		// 4,5,6 give 5 and 6.
		assertEquals(List.of(5, 6), idsInOrder(dao.findBy(page.sortByAscending("columnId"))));
	}

	@Test
	void deleteByCriteriaRemovesTheSelectedRowsOnlyAndRefusesASelectExpression() {
		// The delete runs inside a Spring transaction on the same session factory the DAO uses.
		TransactionTemplate transaction = new TransactionTemplate(new HibernateTransactionManager(sessionFactory));
		transaction.executeWithoutResult(status -> dao.delete(new Criteria().filterBy("tableId", FilterCondition.EQUAL_TO, 1)));
		// An empty Criteria selects every row, so this proves that only table 1's rows were
		// removed.
		assertEquals(List.of(4, 5, 6), ids(new Criteria()));

		// A count-all select expression; deleting with a Criteria that carries any select
		// expression is refused with IllegalArgumentException.
		SelectExpression count = new SelectExpression();
		count.setCountAll();
		assertThrows(IllegalArgumentException.class, () -> dao.delete(new Criteria().selectBy(count)));
	}

	/**
	 * Sorts the ids so that assertions compare membership and not the order the database happened
	 * to return.
	 */
	private static List<Integer> ids(Criteria criteria) {
		List<Integer> ids = idsInOrder(dao.findBy(criteria));
		Collections.sort(ids);
		return ids;
	}

	private static List<Integer> idsInOrder(List<TableColumnMeta> columns) {
		List<Integer> ids = new ArrayList<Integer>();
		for (TableColumnMeta column : columns) {
			ids.add(column.getColumnId());
		}
		return ids;
	}

	/**
	 * Only the ids, name, label and format vary between rows. The description copies the label,
	 * the other fields are fixed, and the format may be null.
	 */
	private static TableColumnMeta column(int columnId, int tableId, String name, String label, String format) {
		TableColumnMeta column = new TableColumnMeta();
		column.setColumnId(columnId);
		column.setTableId(tableId);
		column.setSolutionCode("WRNA");
		column.setName(name);
		column.setLabel(label);
		column.setDescription(label);
		column.setDataType(Integer.valueOf(2));
		column.setColumnFormatName(format);
		return column;
	}
}
