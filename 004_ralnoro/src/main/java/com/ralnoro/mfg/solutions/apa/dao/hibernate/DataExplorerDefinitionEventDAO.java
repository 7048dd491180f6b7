package com.ralnoro.mfg.solutions.apa.dao.hibernate;

import com.ralnoro.mfg.solutions.apa.model.domain.DataExplorerDefinitionEvent;
import com.ralnoro.mfg.solutions.apa.model.domain.DataExplorerDefinitionEventId;

import java.util.List;

public abstract interface DataExplorerDefinitionEventDAO extends GenericHibernateDAO<DataExplorerDefinitionEvent, DataExplorerDefinitionEventId>  {

	/**
	 * Looks up events by data explorer definition id rather than by the composite event id.
	 */
	List<DataExplorerDefinitionEvent> findDataExplorerDefinitionEventListById(String dataExpDefId);

}
