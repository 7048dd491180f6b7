/*
 * Declares the message operations a client can call: list all messages or those valid for a date,
 * fetch one by id, save or update one, and delete one or many.
 */
package com.ralnoro.mfg.solutions.swa.api.messages.service;

import com.ralnoro.mfg.solutions.swa.core.messages.domain.Message;

import java.util.List;

public interface MessagesServiceClient {

	public List<Message> getAllMessages();
	public List<Message> getAllValidMessages(Double date);
	public Message getMessageFor(String messageId);
	public Message saveOrUpdateMessage(Message message);
	public void deleteMessages(List<Message> messages);
	public void deleteMessage(Message message);
}
