// Stand-in for the vendor platform class com.ralnoro.svcs.events.client.senders.LocalEventSender (not available here).
// No mail or event server is contacted: sent events are kept in memory (newest last) and logged.
package com.ralnoro.svcs.events.client.senders;

import com.ralnoro.svcs.events.workflow.SimpleWorkflowNotifiableEvent;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LocalEventSender {
	private static final Log LOG = LogFactory.getLog(LocalEventSender.class);
	private final List<SimpleWorkflowNotifiableEvent> sent = new ArrayList<SimpleWorkflowNotifiableEvent>();

	public synchronized void send(SimpleWorkflowNotifiableEvent event) {
		sent.add(event);
		LOG.info("Notification sent: " + event);
	}

	public synchronized List<SimpleWorkflowNotifiableEvent> getSentEvents() {
		return new ArrayList<SimpleWorkflowNotifiableEvent>(sent);
	}
}
