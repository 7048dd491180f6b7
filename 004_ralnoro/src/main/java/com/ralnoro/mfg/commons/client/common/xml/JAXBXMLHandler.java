/*
 * Converts JAXB-annotated objects to and from XML. Both public marshal methods build an
 * XMLStreamWriter over the caller's byte stream or character writer and pass it to the private
 * marshal, which writes the object as a fragment and adds the document start and end itself when
 * asked. Each unmarshal method builds a fresh JAXBContext for the given class and reads from a
 * string, a stream or a file.
 */
package com.ralnoro.mfg.commons.client.common.xml;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.Writer;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Turns JAXB-annotated objects into XML and back. The marshal methods write through an
 * XMLStreamWriter, with or without the XML declaration.
 */
public final class JAXBXMLHandler {

	private JAXBXMLHandler() {
	}

	public static void marshalUsingXMLStreamWriter(Object object, OutputStream outputStream, String encoding,
			boolean writeXmlDeclaration) throws JAXBException, XMLStreamException {
		// The encoding goes both to the writer, which encodes the bytes with it, and to marshal,
		// so a written declaration names the same encoding the bytes use.
		XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(outputStream, encoding);
		marshal(object, writer, encoding, writeXmlDeclaration);
	}

	public static void marshalUsingXMLStreamWriter(Object object, Writer out, boolean writeXmlDeclaration)
			throws JAXBException, XMLStreamException {
		XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(out);
		// A Writer already carries characters, so no encoding is passed on, and a written
		// declaration names none.
		marshal(object, writer, null, writeXmlDeclaration);
	}

	private static void marshal(Object object, XMLStreamWriter writer, String encoding, boolean writeXmlDeclaration)
			throws JAXBException, XMLStreamException {
		// A new JAXBContext is built on every call from the object's runtime class, so nothing is
		// cached between calls.
		Marshaller marshaller = JAXBContext.newInstance(object.getClass()).createMarshaller();
		// JAXB_FRAGMENT keeps the marshaller from starting the document itself, which leaves the
		// declaration to the explicit steps around the marshal call.
		marshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
		if (writeXmlDeclaration) {
			if (encoding == null) {
				writer.writeStartDocument();
			} else {
				writer.writeStartDocument(encoding, "1.0");
			}
		}
		marshaller.marshal(object, writer);
		if (writeXmlDeclaration) {
			// writeEndDocument closes any elements still open on the writer.
			writer.writeEndDocument();
		}
		// The output is flushed but the writer is left open, so the caller's stream or writer
		// stays usable and remains the caller's to close.
		writer.flush();
	}

	public static Object unmarshalUsingXMLString(Class<?> clazz, String xml) throws JAXBException {
		return JAXBContext.newInstance(clazz).createUnmarshaller().unmarshal(new StringReader(xml));
	}

	public static Object unmarshalUsingInputStream(Class<?> clazz, InputStream inputStream) throws JAXBException {
		return JAXBContext.newInstance(clazz).createUnmarshaller().unmarshal(inputStream);
	}

	public static Object unmarshalUsingFileRef(Class<?> clazz, File file) throws JAXBException {
		return JAXBContext.newInstance(clazz).createUnmarshaller().unmarshal(file);
	}
}
