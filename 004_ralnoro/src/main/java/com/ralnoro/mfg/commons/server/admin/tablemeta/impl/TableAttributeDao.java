/*
 * DAO contract for TableAttribute records keyed by Integer, adding a query that returns a String
 * array.
 */
package com.ralnoro.mfg.commons.server.admin.tablemeta.impl;

import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableAttribute;
import com.ralnoro.mfg.commons.client.db.dao.GenericDao;

public interface TableAttributeDao extends GenericDao<TableAttribute, Integer>
{
   String[] findAllTableAttributes();
}
