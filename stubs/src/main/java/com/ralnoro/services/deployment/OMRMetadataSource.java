// Stand-in for the vendor platform: the metadata server as the source of service definitions (connection settings recorded only;
// the services answer from the in-memory MetadataStore).
package com.ralnoro.services.deployment;

public class OMRMetadataSource implements MetadataSourceInterface {

	private final String host;
	private final String port;
	private final String user;

	public OMRMetadataSource(String host, String port, String user, String password, String repository, String softwareComponent,
			String serviceComponent) {
		this.host = host;
		this.port = port;
		this.user = user;
	}

	@Override
	public String toString() {
		return user + "@" + host + ":" + port;
	}
}
