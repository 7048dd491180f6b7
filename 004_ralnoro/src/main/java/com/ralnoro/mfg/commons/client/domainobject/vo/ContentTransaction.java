package com.ralnoro.mfg.commons.client.domainobject.vo;

import java.io.Serializable;

/**
 * A change to a content (domain) object made within a unit of work: its creation, update (old and new name
 * and description) or deletion, recorded so that the work can commit or roll back its content changes.
 */
public class ContentTransaction implements Serializable {
	private static final long serialVersionUID = 1L;

	/** The kinds of change. */
	public enum TransactionType {
		CREATE, UPDATE, DELETE
	}

	private final TransactionType transactionType;
	private final String appCode;
	private final String domainObjectType;
	private final String dbId;
	private String oldName;
	private String newName;
	private String oldDescription;
	private String newDescription;

	/** A deletion. */
	public ContentTransaction(String appCode, String domainObjectType, String dbId) {
		this(TransactionType.DELETE, appCode, domainObjectType, dbId);
	}

	/** A creation with the new object's name and description. */
	public ContentTransaction(String appCode, String domainObjectType, String dbId, String name, String description) {
		this(TransactionType.CREATE, appCode, domainObjectType, dbId);
		this.newName = name;
		this.newDescription = description;
	}

	/** An update from the old to the new name and description. */
	public ContentTransaction(String appCode, String domainObjectType, String dbId, String oldName, String newName,
			String oldDescription, String newDescription) {
		this(TransactionType.UPDATE, appCode, domainObjectType, dbId);
		this.oldName = oldName;
		this.newName = newName;
		this.oldDescription = oldDescription;
		this.newDescription = newDescription;
	}

	private ContentTransaction(TransactionType transactionType, String appCode, String domainObjectType, String dbId) {
		this.transactionType = transactionType;
		this.appCode = appCode;
		this.domainObjectType = domainObjectType;
		this.dbId = dbId;
	}

	public TransactionType getTransactionType() {
		return transactionType;
	}

	public String getAppCode() {
		return appCode;
	}

	public String getDomainObjectType() {
		return domainObjectType;
	}

	public String getDbId() {
		return dbId;
	}

	public String getOldName() {
		return oldName;
	}

	public String getNewName() {
		return newName;
	}

	public String getOldDescription() {
		return oldDescription;
	}

	public String getNewDescription() {
		return newDescription;
	}

	@Override
	public String toString() {
		return "ContentTransaction[" + transactionType + " " + appCode + "/" + domainObjectType + "/" + dbId + "]";
	}
}
