package com.ralnoro.mfg.solutions.swa.core.messages.domain;

import java.util.List;

/**
 * Plain bean for an admin message. The audit advices read its title, text, hyperlinks and expiry
 * date.
 */
public class Message
{
	/** The message id.*/
	private String id;
	
	/** The message title.*/
	private String title;
	
	/**
	 * The message body text.
	 */
	private String text;
	
	/**
	 * The message expire date .
	 */
	private Double expireDate;
	
	/**
	 * A list of hyper links associated with this message.
	 */
	private List<MessageHyperLink> hyperLinks;
	
	/**
	 * Who created this message
	 */
	private String createdByUserName;
	
	private String createdByUserDisplayName;
		
	/**
	 * When this message was created.
	 */
	private Double createdDateTime;		
			
	/**
	 * @return the id
	 */
	public String getId()
	{
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id)
	{
		this.id = id;
	}
	
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	/**
	 * @param text the text to set
	 */
	public void setText(String text) {
		this.text = text;
	}
	
	/**
	 * @return the expireDate
	 */
	public Double getExpireDate() {
		return expireDate;
	}

	/**
	 * @param expireDate the expireDate to set
	 */
	public void setExpireDate(Double expireDate) {
		this.expireDate = expireDate;
	}
	
	/**
	 * @return the hyperLinks
	 */
	public List<MessageHyperLink> getHyperLinks() {
		return hyperLinks;
	}

	/**
	 * @param hyperLinks the hyperLinks to set
	 */
	public void setHyperLinks(List<MessageHyperLink> hyperLinks) {
		this.hyperLinks = hyperLinks;
	}

	/**
	 * @return the createdByUserName
	 */
	public String getCreatedByUserName() {
		return createdByUserName;
	}

	/**
	 * @param createdByUserName the createdByUserName to set
	 */
	public void setCreatedByUserName(String createdByUserName) {
		this.createdByUserName = createdByUserName;
	}
	
	public String getCreatedByUserDisplayName() {
		return createdByUserDisplayName;
	}

	public void setCreatedByUserDisplayName(String createdByUserDisplayName) {
		this.createdByUserDisplayName = createdByUserDisplayName;
	}

	/**
	 * @return the createdDateTime
	 */
	public Double getCreatedDateTime() {
		return createdDateTime;
	}

	/**
	 * @param createdDateTime the createdDateTime to set
	 */
	public void setCreatedDateTime(Double createdDateTime) {
		this.createdDateTime = createdDateTime;
	}
	
	/**
	 * @return the number of hyperLinks, 0 if there are none
	 */
	public int getNumberOfHyperLinks(){
		// A null list counts as zero links, so callers need no null check.
		return (hyperLinks!=null)? hyperLinks.size():0;
	}

	
	/**
	 * Does nothing; the number of hyperLinks is derived from the list.
	 * 
	 * @param numberOfHyperLinks
	 */
	public void setNumberOfHyperLinks(int numberOfHyperLinks)
	{
	
	}
	
    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
    	// Used in logs. It prints the hyperlink list through the list's own toString, so long
    	// lists give long output.
    	StringBuffer buffer = new StringBuffer();
    	
    	buffer.append("Id=").append(id).append(", ");
    	buffer.append("Title=").append(title).append(", ");
    	buffer.append("Text=").append(text).append(", ");
    	buffer.append("ExpireDate=").append(expireDate).append(", ");
    	buffer.append("HyperLinks=").append(hyperLinks).append(", ");
    	buffer.append("CreatedByUserName=").append(createdByUserName).append(", ");
    	buffer.append("CreatedDateTime=").append(createdDateTime);
    	
    	return buffer.toString();
    			
    }	//	end of toString method.
	
}
