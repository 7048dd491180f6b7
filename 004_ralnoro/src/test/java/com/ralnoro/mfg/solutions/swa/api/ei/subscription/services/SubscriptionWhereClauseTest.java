/*
 * Checks the WHERE clause EISubscriptionServiceClientImpl builds from a subscription's components
 * and attributes. Before each test, a GenericApplicationContext is put into SpringContext; it
 * holds a proxy swaTableMetaService that returns a cached PRODUCT table with two typed columns.
 * After each test the earlier context is put back. The tests cover quoting by type, exclusion,
 * unknown columns and empty input.
 */
package com.ralnoro.mfg.solutions.swa.api.ei.subscription.services;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnMeta;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableMeta;
import com.ralnoro.mfg.commons.server.util.SpringContext;
import com.ralnoro.mfg.solutions.swa.core.ei.subscription.dto.EISubscriptionComponentAttributeDTO;
import com.ralnoro.mfg.solutions.swa.core.ei.subscription.dto.EISubscriptionComponentAttributeValueDTO;
import com.ralnoro.mfg.solutions.swa.core.ei.subscription.dto.EISubscriptionComponentDTO;
import com.ralnoro.mfg.solutions.swa.core.ei.subscription.dto.EISubscriptionDTO;
import com.ralnoro.mfg.solutions.swa.core.system.misc.CacheTableMeta;
import com.ralnoro.mfg.solutions.swa.core.system.services.SWATableMetaService;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.GenericApplicationContext;

/**
 * The WHERE clause an EI subscription adds to the alert queries: attributes of a component joined by
 * AND, components by OR, values quoted by the column's type from the table metadata.
 */
class SubscriptionWhereClauseTest {

	/**
	 * The SpringContext application context found before the test, restored afterwards so other
	 * tests see it unchanged.
	 */
	private ApplicationContext previous;
	private final EISubscriptionServiceClientImpl client = new EISubscriptionServiceClientImpl();

	@BeforeEach
	void tableMetadata() {
		previous = SpringContext.getApplicationContext();
		CacheTableMeta product = new CacheTableMeta(table("PRODUCT"));
		// data type codes of the table metadata: 2 character, 3 integer
		product.addColumns(new TableColumnMeta[] { column("MODEL_NM", 2), column("BUILD_YEAR", 3) });
		Map<String, CacheTableMeta> cache = Collections.singletonMap("PRODUCT", product);
		// Every call on this proxy, whatever the method, returns the one-entry cache, so any
		// metadata lookup sees only PRODUCT.
		SWATableMetaService service = (SWATableMetaService) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { SWATableMetaService.class }, (proxy, method, args) -> cache);
		GenericApplicationContext context = new GenericApplicationContext();
		context.getBeanFactory().registerSingleton("swaTableMetaService", service);
		// The singleton instance is registered directly, without a bean definition, and the
		// context is refreshed before use.
		context.refresh();
		new SpringContext().setApplicationContext(context);
	}

	@AfterEach
	void restore() {
		new SpringContext().setApplicationContext(previous);
	}

	@Test
	void componentsAreOredAndAttributesAnded() {
		EISubscriptionDTO subscription = subscription(
				component(attribute("model_nm", false, "Sedan", "O'Neil"), attribute("BUILD_YEAR", true, " 2019 ", "n/a")),
				component(attribute("MODEL_NM", false)));

		// model_nm matches MODEL_NM regardless of case and is written uppercase, and character
		// values are quoted with the apostrophe doubled (O''Neil). On the integer column, " 2019 "
		// is trimmed and left bare while n/a is quoted, and exclude gives NOT IN. The second
		// component's attribute has no values and becomes (1=1), and the two components join with
		// OR.
		assertEquals(" ( (MODEL_NM IN  ('Sedan','O''Neil')  AND BUILD_YEAR NOT  IN  (2019,'n/a') )  OR  (1=1) ) ",
				client.getSubscriptionWhereClauseCriteria(subscription));
	}

	@Test
	void unknownAttributeMatchesNoRow() {
		EISubscriptionDTO subscription = subscription(component(attribute("NO_SUCH_COLUMN", false, "x")));

		// A column missing from the metadata becomes (1=0), a condition no row satisfies.
		assertEquals(" ( (1=0) ) ", client.getSubscriptionWhereClauseCriteria(subscription));
	}

	@Test
	void subscriptionWithoutAttributesGivesNoClause() {
		EISubscriptionComponentDTO empty = new EISubscriptionComponentDTO();
		empty.setSubscriptionComponentAttributes(new ArrayList<EISubscriptionComponentAttributeDTO>());

		// A component with no attributes and a null subscription both give an empty string.
		assertEquals("", client.getSubscriptionWhereClauseCriteria(subscription(empty)));
		assertEquals("", client.getSubscriptionWhereClauseCriteria(null));
	}

	private static TableMeta table(String name) {
		TableMeta table = new TableMeta();
		table.setName(name);
		return table;
	}

	private static TableColumnMeta column(String name, int dataType) {
		TableColumnMeta column = new TableColumnMeta();
		column.setName(name);
		column.setDataType(dataType);
		return column;
	}

	/**
	 * Each value is passed as both constructor arguments, so the tests never depend on which of
	 * the two the clause uses.
	 */
	private static EISubscriptionComponentAttributeDTO attribute(String name, boolean exclude, String... values) {
		EISubscriptionComponentAttributeDTO attribute = new EISubscriptionComponentAttributeDTO();
		attribute.setAttributeName(name);
		attribute.setBlnIsExclude(exclude);
		List<EISubscriptionComponentAttributeValueDTO> selected = new ArrayList<EISubscriptionComponentAttributeValueDTO>();
		for (String value : values) {
			selected.add(new EISubscriptionComponentAttributeValueDTO(value, value));
		}
		attribute.setSelectedAttributeValues(selected);
		return attribute;
	}

	private static EISubscriptionComponentDTO component(EISubscriptionComponentAttributeDTO... attributes) {
		EISubscriptionComponentDTO component = new EISubscriptionComponentDTO();
		component.setSubscriptionComponentAttributes(Arrays.asList(attributes));
		return component;
	}

	private static EISubscriptionDTO subscription(EISubscriptionComponentDTO... components) {
		EISubscriptionDTO subscription = new EISubscriptionDTO();
		subscription.setEiSubscriptionComponents(Arrays.asList(components));
		return subscription;
	}
}
