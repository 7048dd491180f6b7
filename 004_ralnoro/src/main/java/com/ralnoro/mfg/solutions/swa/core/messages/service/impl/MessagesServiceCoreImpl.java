/*
 * Wraps a message DAO to read, save and delete messages, and fills each returned message's creator
 * display name by matching its creator user name against the identities from the identity service.
 * Saving first fills a missing id, creator and creation time and clears an unset expiry, then
 * persists and enriches the same object. The DAO and identity service arrive through setters and
 * must both be set before any method is called.
 */
package com.ralnoro.mfg.solutions.swa.core.messages.service.impl;

import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.commons.common.IDGenerator;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.messages.dao.MessagesDAO;
import com.ralnoro.mfg.solutions.swa.core.messages.domain.Message;
import com.ralnoro.mfg.solutions.swa.core.messages.service.MessagesServiceCore;
import com.ralnoro.text.SASDateTimeFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Message service that also fills in the display name of the user who created each message.
 */
public class MessagesServiceCoreImpl implements MessagesServiceCore {
   private MessagesDAO messagesDAO;
   private SWAIdentityService swaIdentityService;

   public void setMessagesDAO(MessagesDAO messagesDAO) {
      this.messagesDAO = messagesDAO;
   }

   public void setSwaIdentityService(SWAIdentityService swaIdentityService) {
      this.swaIdentityService = swaIdentityService;
   }

   @Override
   public List<Message> getAllMessages() {
      List<Message> messages = messagesDAO.findAll();

      // When the DAO returns null or an empty list, the identity lookup is skipped and that result
      // is returned as it is.
      if (messages != null && messages.size() > 0) {
         try {
            // Identities are fetched once per call rather than once per message; a
            // WarrantyException leaves every display name unset but the messages are still
            // returned.
            List<IdentityDTO> swaUsers = swaIdentityService.getAllSWAIdentities(true, false, false);
            Map<String, IdentityDTO> swaUsersMap = getSWAUsersMap(swaUsers);

            for (Message message : messages) {
               // A creator user name with no matching identity name leaves that message's display
               // name untouched.
               IdentityDTO identityDTO = swaUsersMap.get(message.getCreatedByUserName());
               if (identityDTO != null) {
                  message.setCreatedByUserDisplayName(identityDTO.getDisplayName());
               }
            }
         } catch (WarrantyException e) {
            // Do nothing; the display name of user will be blank
         }
      }
      return messages;
   }

   @Override
   public List<Message> getAllValidMessages(Double date) {
      // Null, zero and NaN all mean no date was given and fall back to today's date in SAS date
      // form.
      if (date == null || date == 0 || date.isNaN()) {
         date = SASDateTimeFormat.javaDateToSASDate(new Date().getTime());
      }
      
      List<Message> validMessages = new ArrayList<Message>();
      // Going through getAllMessages means the valid messages also carry display names.
      List<Message> allMessages = getAllMessages();

      for (Message message : allMessages) {

         // A message is dropped only when its expiry is strictly earlier than the date, so a null
         // expiry never expires; for example, expiry 100 against date 101 is dropped, while expiry
         // 101 against date 101 is kept.
         if (message.getExpireDate() != null && message.getExpireDate().compareTo(date) < 0) {
            // Don't add this message; it is expired.
            continue;
         } else {
            validMessages.add(message);
         }

      }

      return validMessages;
   }

   /**
    * When two identities share a name, the later one overwrites the earlier one.
    */
   private Map<String, IdentityDTO> getSWAUsersMap(List<IdentityDTO> swaUsers) {
      Map<String, IdentityDTO> returnMap = new HashMap<String, IdentityDTO>();
      for (IdentityDTO identityDTO : swaUsers) {
         returnMap.put(identityDTO.getName(), identityDTO);
      }
      return returnMap;

   }

   @Override
   public Message getMessageFor(String messageId) {
      Message message = messagesDAO.findById(messageId);
      message = populateIdentityInformationIntoMessage(message);
      return message;
   }

   /**
    * Mutates and returns the same message object; on a WarrantyException it comes back unchanged.
    */
   private Message populateIdentityInformationIntoMessage(Message message) {
      try {
         List<IdentityDTO> swaUsers = swaIdentityService.getAllSWAIdentities(true, false, false);
         Map<String, IdentityDTO> swaUsersMap = getSWAUsersMap(swaUsers);

         IdentityDTO identityDTO = swaUsersMap.get(message.getCreatedByUserName());
         if (identityDTO != null) {
            message.setCreatedByUserDisplayName(identityDTO.getDisplayName());
         }

      } catch (WarrantyException e) {
         // Do nothing; the display name of user will be blank
      }

      return message;
   }

   @Override
   public Message saveOrUpdateMessage(Message message) {
      if (message.getId() == null) {
         // Generate a unique id ...
         message.setId(IDGenerator.generateUniqueID("MSG"));
      }
      // The creator defaults to the user id that ThreadLocalUtil holds for the current thread.
      if (message.getCreatedByUserName() == null) {
         message.setCreatedByUserName(ThreadLocalUtil.getUserId());
      }
      // Creation time is stored in SAS date-time form, while the expiry compared in
      // getAllValidMessages is in SAS date form.
      if (message.getCreatedDateTime() == null || message.getCreatedDateTime() == 0 || message.getCreatedDateTime().isNaN()) {
         message.setCreatedDateTime(SASDateTimeFormat.javaDateToSASDateTime(new Date().getTime()));
      }
      // A zero or NaN expiry is stored as null, which getAllValidMessages treats as never
      // expiring.
      if (message.getExpireDate() == null || message.getExpireDate() == 0 || message.getExpireDate().isNaN()) {
         message.setExpireDate(null);
      }
      // Defaults are applied before this call so the saved object carries them; the display name
      // is set on the object only after the save.
      messagesDAO.saveOrUpdate(message);

      // Also populate user's display name
      message = populateIdentityInformationIntoMessage(message);
      return message;
   }

   @Override
   public void deleteMessage(Message message) {
      messagesDAO.delete(message);
   }
}
