/*
 * Overrides the generic Hibernate DAO's find-all so that messages come back newest first; no other
 * operation is overridden here.
 */
package com.ralnoro.mfg.solutions.swa.core.messages.dao.impl;

import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.solutions.swa.core.messages.dao.MessagesDAO;
import com.ralnoro.mfg.solutions.swa.core.messages.domain.Message;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;

/**
 * MessagesDAOImpl that extends HibernateGenericDaoImpl 
 * and implements MessagesDAO 
 *
 */
public class MessagesDAOImpl extends HibernateGenericDaoImpl<Message, String>
		implements MessagesDAO {

	/**
	 * @see com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl#findAll()
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<Message> findAll() {
		
		DetachedCriteria criteria = DetachedCriteria.forClass(Message.class); 

		// Sorts descending on the createdDateTime property, so larger Double stamps come first;
		// messages with a null stamp fall wherever the database orders nulls.
		criteria.addOrder(Order.desc("createdDateTime")); 

		return (List<Message>) getHibernateTemplate().findByCriteria(criteria);

	}
}
