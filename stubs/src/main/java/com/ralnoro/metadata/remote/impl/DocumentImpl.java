// Stand-in for the vendor metadata object model: a document object held locally.
package com.ralnoro.metadata.remote.impl;

import com.ralnoro.metadata.remote.Document;

public class DocumentImpl implements Document {
}
