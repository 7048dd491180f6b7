// Stand-in for the vendor metadata object model: a document object.
package com.ralnoro.metadata.remote;

public interface Document {
}
