// Stand-in for the vendor platform class com.ralnoro.svcs.mail.client.MailServiceInterface (not available here).
// The code only holds it; notifications go through the event sender.
package com.ralnoro.svcs.mail.client;

public interface MailServiceInterface {
}
