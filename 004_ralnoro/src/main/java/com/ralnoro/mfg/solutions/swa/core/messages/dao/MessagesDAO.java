package com.ralnoro.mfg.solutions.swa.core.messages.dao;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.solutions.swa.core.messages.domain.Message;

/**
 * 
 * MessagesDAO interface
 *
 */
public interface MessagesDAO extends GenericDao<Message, String> {

}
