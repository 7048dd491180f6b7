/*
 * Implements the message client by handing each call straight to a MessagesServiceCore and adding
 * debug logging for the fetch, save and delete calls. The core must be injected through the setter
 * before any method runs. Bulk delete loops over the list and reuses the single delete for each
 * message.
 */
package com.ralnoro.mfg.solutions.swa.api.messages.service.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.messages.service.MessagesServiceClient;
import com.ralnoro.mfg.solutions.swa.core.messages.domain.Message;
import com.ralnoro.mfg.solutions.swa.core.messages.service.MessagesServiceCore;

import java.util.List;

public class MessagesServiceClientImpl implements MessagesServiceClient {

	private MfgCommonsLogger logger = LoggerUtil.getLogger(MessagesServiceClientImpl.class);

	/**
	 * Set only through setMessagesServiceCore; until then it is null and every method throws
	 * NullPointerException.
	 */
	private MessagesServiceCore messagesServiceCore;

	public void setMessagesServiceCore(MessagesServiceCore messagesServiceCore) {
		this.messagesServiceCore = messagesServiceCore;
	}

	@Override
	public List<Message> getAllMessages() {
		return messagesServiceCore.getAllMessages();
	}

	@Override
	public List<Message> getAllValidMessages(Double date) {
		return messagesServiceCore.getAllValidMessages(date);
	}

	@Override
	public Message getMessageFor(String messageId) {
		logger.debug("Call for message edit with  messageId= " + messageId);
		return messagesServiceCore.getMessageFor(messageId);
	}

	@Override
	public Message saveOrUpdateMessage(Message message) {
		// Reads the title before delegating, so a null message throws here rather than in the
		// core.
		logger.debug("Call for message new/update with  title= " + message.getTitle());
		return messagesServiceCore.saveOrUpdateMessage(message);
	}

	@Override
	public void deleteMessage(Message message) {
		logger.debug("Call for message delete  id= " + message.getId());
		messagesServiceCore.deleteMessage(message);
	}

	@Override
	public void deleteMessages(List<Message> messages) {
		// A null or empty list does nothing; each id is logged here and again inside
		// deleteMessage, so it appears twice in the debug log.
		if ((messages != null) && (messages.size() > 0)) {
			for (Message message : messages) {
				logger.debug("Call for message delete  id= " + message.getId());
				deleteMessage(message);	
			}
		}
		
	}
}
