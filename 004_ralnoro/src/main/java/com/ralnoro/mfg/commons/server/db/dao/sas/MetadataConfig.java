package com.ralnoro.mfg.commons.server.db.dao.sas;

/**
 * 
 * Class containing metadata authentication configuration
 * 
 */
public class MetadataConfig {
	
	/** metadataHost metadataPort metadataUser metadataPassword repository softwareComponent serviceComponent authenticationDomain */
	private String metadataHost;
	/**
	 * Every field is a plain String with no validation, so the port stays text and any numeric
	 * parsing happens wherever it is used. Each field is null until its setter runs.
	 */
	private String metadataPort;
	private String metadataUser;
	private String metadataPassword;
	private String repository;
	private String softwareComponent;
	private String serviceComponent;
	private String authenticationDomain;
	
	/**
	 * @return the metadataHost
	 */
	public String getMetadataHost() {
		return metadataHost;
	}
	/**
	 * @param metadataHost the metadataHost to set
	 */
	public void setMetadataHost(String metadataHost) {
		this.metadataHost = metadataHost;
	}
	/**
	 * @return the metadataPort
	 */
	public String getMetadataPort() {
		return metadataPort;
	}
	/**
	 * @param metadataPort the metadataPort to set
	 */
	public void setMetadataPort(String metadataPort) {
		this.metadataPort = metadataPort;
	}
	/**
	 * @return the metadataUser
	 */
	public String getMetadataUser() {
		return metadataUser;
	}
	/**
	 * @param metadataUser the metadataUser to set
	 */
	public void setMetadataUser(String metadataUser) {
		this.metadataUser = metadataUser;
	}
	/**
	 * @return the metadataPassword
	 */
	public String getMetadataPassword() {
		return metadataPassword;
	}
	/**
	 * @param metadataPassword the metadataPassword to set
	 */
	public void setMetadataPassword(String metadataPassword) {
		this.metadataPassword = metadataPassword;
	}
	/**
	 * @return the repository
	 */
	public String getRepository() {
		return repository;
	}
	/**
	 * @param repository the repository to set
	 */
	public void setRepository(String repository) {
		this.repository = repository;
	}
	/**
	 * @return the softwareComponent
	 */
	public String getSoftwareComponent() {
		return softwareComponent;
	}
	/**
	 * @param softwareComponent the softwareComponent to set
	 */
	public void setSoftwareComponent(String softwareComponent) {
		this.softwareComponent = softwareComponent;
	}
	/**
	 * @return the serviceComponent
	 */
	public String getServiceComponent() {
		return serviceComponent;
	}
	/**
	 * @param serviceComponent the serviceComponent to set
	 */
	public void setServiceComponent(String serviceComponent) {
		this.serviceComponent = serviceComponent;
	}
	/**
	 * @return the authenticationDomain
	 */
	public String getAuthenticationDomain() {
		return authenticationDomain;
	}
	/**
	 * @param authenticationDomain the authenticationDomain to set
	 */
	public void setAuthenticationDomain(String authenticationDomain) {
		this.authenticationDomain = authenticationDomain;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString(){
		// Builds a one-line summary of all eight fields in declaration order. A field that was
		// never set prints as the word null.
		return	"MetadataConfig" +		
				" [metadataHost=" + metadataHost +
				", metadataPort=" + metadataPort +
				", metadataUser=" + metadataUser +
				", metadataPassword=" + metadataPassword +
				", repository=" + repository +
				", softwareComponent=" + softwareComponent +
				", serviceComponent=" + serviceComponent +
				", authenticationDomain=" + authenticationDomain +
				"]";
	}
	
	
}
