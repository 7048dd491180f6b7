// Stand-in for the vendor platform: a light search result.
package com.ralnoro.services.information.browse;

public interface BrowseMetadataInterface {

	String getReposId();
}
