/*
 * Hibernate-backed DAO for TableColumnAttribute records that adds nothing to
 * HibernateGenericDaoImpl. TableMetaServiceImpl uses it through findBy and saveOrUpdate.
 */
package com.ralnoro.mfg.commons.server.admin.tablemeta.impl;

import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnAttribute;
import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;

public class TableColumnAttributeDaoImpl extends HibernateGenericDaoImpl<TableColumnAttribute, Integer> implements
         TableColumnAttributeDao
{
}
