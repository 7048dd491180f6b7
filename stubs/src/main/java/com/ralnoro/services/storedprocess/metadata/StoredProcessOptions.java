// Stand-in for the vendor stored-process server: options for creating a runnable stored process (none used here).
package com.ralnoro.services.storedprocess.metadata;

public class StoredProcessOptions {
}
