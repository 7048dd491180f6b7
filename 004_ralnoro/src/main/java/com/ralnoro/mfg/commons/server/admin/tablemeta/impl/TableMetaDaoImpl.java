/*
 * Hibernate-backed DAO for TableMeta records; everything it does comes from
 * HibernateGenericDaoImpl.
 */
package com.ralnoro.mfg.commons.server.admin.tablemeta.impl;

import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableMeta;
import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;

public class TableMetaDaoImpl extends HibernateGenericDaoImpl<TableMeta, Integer> implements TableMetaDao
{
}
