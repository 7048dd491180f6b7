// Stand-in for the vendor metadata server: a server context (application server).
package com.ralnoro.services.information.metadata;

public interface ServerContextInterface extends MetadataInterface {
}
