// Stand-in for the vendor metadata object model: the remote reference of a document object.
package com.ralnoro.metadata.remote.impl;

import com.ralnoro.metadata.remote.Document;

public class DocumentImpl_Stub implements Document {
}
