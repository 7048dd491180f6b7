package com.ralnoro.mfg.solutions.swa.core.messages.service;

import com.ralnoro.mfg.solutions.swa.core.messages.domain.Message;

import java.util.List;

/**
 * Front door to message data access
 */
public interface MessagesServiceCore {

   /**
    * Get all messages
    * 
    * @return
    */
   List<Message> getAllMessages();

   /**
    * Get a message with a given id
    * 
    * @param messageId
    * @return
    */
   Message getMessageFor(String messageId);

   /**
    * Save or update an existing message
    * 
    * @param message
    * @return
    */
   Message saveOrUpdateMessage(Message message);

   /**
    * Delete a message
    * 
    * @param message
    */
   void deleteMessage(Message message);

   /**
    * Get all messages that are valid (that is, not expired) for a given date.
    * 
    * @param date
    *           -- SAS date
    * @return
    */
   List<Message> getAllValidMessages(Double date);

}
