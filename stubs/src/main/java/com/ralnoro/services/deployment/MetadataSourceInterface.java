// Stand-in for the vendor platform: where the platform's service definitions are read from.
package com.ralnoro.services.deployment;

public interface MetadataSourceInterface {
}
