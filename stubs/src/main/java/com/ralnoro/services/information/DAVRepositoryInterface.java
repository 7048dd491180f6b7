// Stand-in for the vendor metadata server: a WebDAV repository (none in this stand-in).
package com.ralnoro.services.information;

public interface DAVRepositoryInterface extends RepositoryInterface {
}
