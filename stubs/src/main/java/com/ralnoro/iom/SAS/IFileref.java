// Stand-in for the vendor platform class com.ralnoro.iom.SAS.IFileref (not available here).
package com.ralnoro.iom.SAS;

public interface IFileref {
	ITextStream OpenTextStream(StreamOpenMode mode, int bufferSize);
}
