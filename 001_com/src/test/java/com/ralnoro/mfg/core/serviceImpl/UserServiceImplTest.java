/*
 * Recreates USER_MAPPING with two rows before each test. It looks users up by SMC id and by key,
 * expecting null for an unknown id and MfgCoreException when an id matches two rows. The third
 * test drives the HQL where-clause builder of BaseHibernateDaoSupport directly through a subclass.
 * It checks that an apostrophe in a value is matched through bound parameters and that several
 * filters must all hold.
 */
package com.ralnoro.mfg.core.serviceImpl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralnoro.mfg.core.Exception.MfgCoreException;
import com.ralnoro.mfg.core.daosupport.BaseHibernateDaoSupport;
import com.ralnoro.mfg.core.entity.User;
import com.ralnoro.mfg.core.fetchcriteria.Criteria;
import com.ralnoro.mfg.core.fetchcriteria.FilterCondition;
import com.ralnoro.mfg.core.service.UserService;

import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit.jupiter.web.SpringJUnitWebConfig;

@SpringJUnitWebConfig(locations = "classpath:com/ralnoro/mfg/core/ddcf-test-context.xml")
class UserServiceImplTest {

	@Autowired
	private UserService userService;

	@Autowired
	private DataSource dataSource;

	@Autowired
	private SessionFactory sessionFactory;

	private JdbcTemplate jdbc;

	@BeforeEach
	void fillUserMappingTable() {
		jdbc = new JdbcTemplate(dataSource);
		// The table is rebuilt for every test, so rows added by one test, such as the extra key 3,
		// never reach another.
		jdbc.execute("drop table if exists USER_MAPPING");
		jdbc.execute("create table USER_MAPPING (USER_RK int primary key, SMC_ID varchar(255))");
		jdbc.update("insert into USER_MAPPING (USER_RK, SMC_ID) values (?, ?)", 1, "A5MFG001");
		jdbc.update("insert into USER_MAPPING (USER_RK, SMC_ID) values (?, ?)", 2, "A5MFG002");
	}

	@Test
	void findsUserBySmcIdAndByKey() throws Exception {
		assertEquals(1, userService.getUser("A5MFG001").getUserRk());
		assertEquals("A5MFG002", userService.getUser(2).getSmcId());
		assertNull(userService.getUser("UNKNOWN"));
	}

	@Test
	void smcIdMappedToSeveralRowsIsRefused() {
		// A second row for A5MFG001 under key 3 makes the lookup by SMC id ambiguous.
		jdbc.update("insert into USER_MAPPING (USER_RK, SMC_ID) values (?, ?)", 3, "A5MFG001");

		assertThrows(MfgCoreException.class, () -> userService.getUser("A5MFG001"));
	}

	@Test
	void hqlWhereConditionMatchesSmcIdWithApostrophe() {
		jdbc.update("insert into USER_MAPPING (USER_RK, SMC_ID) values (?, ?)", 3, "O'NEIL");
		// The anonymous subclass reaches getHibernateTemplate and convertToHqlWhereCondition. It
		// passes the alias u and a list, and that list is then bound as the query's parameters.
		var userDao = new BaseHibernateDaoSupport<User>(User.class) {
			List<?> find(Criteria criteria) {
				List<Object> values = new ArrayList<Object>();
				return getHibernateTemplate().find("from User u" + convertToHqlWhereCondition(criteria.getFilterCriteria(), "u", values), values.toArray());
			}
		};
		userDao.setSessionFactory(sessionFactory);

		// Trace: row 3 (O'NEIL) starts with O'N and its key is in {2, 3}. Row 2 fails the prefix,
		// and row 1 fails both filters. So only key 3 comes back, which shows that the two filters
		// are combined so that both must match.
		List<?> users = userDao.find(new Criteria().filterBy("smcId", FilterCondition.STARTS_WITH, "O'N").filterBy("userRk", FilterCondition.IN, new Object[] {2, 3}));
		assertEquals(List.of(3), users.stream().map(user -> ((User) user).getUserRk()).toList());
	}
}
