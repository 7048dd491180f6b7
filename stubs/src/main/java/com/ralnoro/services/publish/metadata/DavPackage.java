// Stand-in for the vendor platform: a published package kept in a folder.
package com.ralnoro.services.publish.metadata;

import com.ralnoro.services.information.metadata.MetadataInterface;

public interface DavPackage extends MetadataInterface {
}
