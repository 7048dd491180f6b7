/*
 * Hibernate-backed DAO for TableAttribute records whose save, find and query operations come from
 * HibernateGenericDaoImpl. TableMetaServiceImpl reads distinct attribute names through findBy.
 */
package com.ralnoro.mfg.commons.server.admin.tablemeta.impl;

import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableAttribute;
import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;

public class TableAttributeDaoImpl extends HibernateGenericDaoImpl<TableAttribute, Integer> implements TableAttributeDao
{

   public String[] findAllTableAttributes()
   {
      // Not implemented; always returns null
      return null;
   }
}
