package com.ralnoro.mfg.solutions.apa.servlet;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.work.util.WorkSpringBeanLocator;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.OMRSASLibrary;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.user.UserContextInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.IOUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The Servlet implementation that generates and downloads a project file for
 * Enterprise Guide when invoked. The generator uses a template project.xml file
 * and needs several parameters in order to make it specific for the user that
 * is invoking PAM.
 * 
 */
public class EGProjectGenerator extends ClientSaveGenerator {
    private static final long serialVersionUID = -6577135091336352616L;
    private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());

    /**
     * This is the method that handles the HTTP GET requests made to this
     * servlet.
     * 
     * @param request
     *        the request object being handled
     * @param response
     *        the response for this HTTP GET request
     * @throws ServletException
     *         if the settings can't be read or the project file can't be
     *         generated
     */

    protected synchronized void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException,
            IOException {
        String liblabel = null;
        OMRSASLibrary saslibrary = null;
        String libref = null;
        try {
            initSettings(request);

            // Need a UserContext Instance to get CUG of Admin Instance
            UserContextInterface uci = WorkSpringBeanLocator.getPlatformServicesBean().getSasAdminUserContext();
            // Get Instance of Iservice
            InformationServiceInterface informationService = WorkSpringBeanLocator.getPlatformServicesBean()
                    .getInformationServiceInstance();
            // PAM results folder
            FolderInterface folder = (FolderInterface) informationService.getObjectByPath(uci,
                    new PathUrl("SBIP://METASERVER/Products/SAS Quality Analytic Suite/Results Output(Folder)"));
            List children = folder.getChildren();
            Iterator iterator = children.iterator();
            while (iterator.hasNext()) {
                saslibrary = (OMRSASLibrary) iterator.next();
                libref = saslibrary.getLibref();
                if (this.libararyID.equalsIgnoreCase(libref)) {
                    liblabel = saslibrary.getName();
                    this.libararyID = liblabel;
                }
            }
        } catch (Exception e) {
            logger.error("Failed to retrieve saslibrary name " + saslibrary, e);
            throw new ServletException(e);
        }

        File output_egp = null;
        try {
            output_egp = generateEGProjectXML(this.templateEGFile.getInputStream(), this.subsetName);
        } catch (Exception e) {
            throw new ServletException(e);
        }

        // prepare response headers
        response.setContentType("application/octet");
        response.setHeader("Content-Length", String.valueOf(output_egp.length()));
        response.setHeader("Content-disposition", "attachment; filename=" + this.subsetName + ".egp");

        OutputStream output = response.getOutputStream();
        InputStream input = new FileInputStream(output_egp);
        try {
            IOUtils.copy(input, output);
            output.close();
        } finally {
            input.close();
            output_egp.delete();
        }
    }

    /**
     * Same implementation as doGet just passes the two important parameters to
     * the method.
     * 
     * @param request
     * @param response
     * @throws ServletException
     * @throws IOException
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        this.doGet(request, response);
    }

    /**
     * This method takes an input stream for the template EG project.xml file
     * and a String for the subset to filter out.
     * 
     * XML parsing without XPATH.
     * 
     * @param pxml
     * @param filterSubsetID
     * @return
     * @throws TransformerFactoryConfigurationError
     * @throws TransformerException
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    private File generateEGProjectXML(InputStream pxml, String filterSubsetID)
            throws TransformerFactoryConfigurationError, TransformerException, ParserConfigurationException,
            SAXException, IOException {

        // document builder factory
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        // do not resolve external entities or DTDs
        builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        // get the document builder
        DocumentBuilder parser = builderFactory.newDocumentBuilder();
        // parse the xml
        Document doc = parser.parse(pxml);
        // metadata info node
        Node MDI = doc.getElementsByTagName("MetaDataInfo").item(0);
        // get the child nodes under Metadata Info
        NodeList nl = MDI.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node metadata_node = nl.item(i);
            if (metadata_node.getNodeType() == Node.ELEMENT_NODE) {
                String node_name = metadata_node.getNodeName();
                if (node_name.equalsIgnoreCase("MetaDataHost") || node_name.equalsIgnoreCase("MetaDataProviderName")) {
                    metadata_node.getFirstChild().setNodeValue(this.metadataHost);
                } else if (node_name.equalsIgnoreCase("MetaDataPort")) {
                    metadata_node.getFirstChild().setNodeValue(this.metadataPort);
                }
            }
        }

        // get all nodes from the document
        NodeList all_nodes = doc.getElementsByTagName("*");
        for (int i = 0; i < all_nodes.getLength(); i++) {
            Node temp_node = all_nodes.item(i);
            if (temp_node.getNodeType() == Node.ELEMENT_NODE && temp_node.hasChildNodes()) {
                String node_text = temp_node.getFirstChild().getNodeValue();
                node_text = node_text.replaceAll(EGProjectGenerator.FILTER_NAME_TOKEN, Matcher.quoteReplacement(filterSubsetID));
                node_text = node_text.replaceAll(EGProjectGenerator.LIBRARY_NAME_TOKEN, Matcher.quoteReplacement(this.libararyID));
                node_text = node_text.replaceAll(EGProjectGenerator.SERVER_CONTEXT_TOKEN, this.serverContext);
                temp_node.getFirstChild().setNodeValue(node_text);
            }

        }

        File project_xml_file = File.createTempFile("pamegp", "tmp");
        FileOutputStream project_xml_stream = new FileOutputStream(project_xml_file);
        Result result = new StreamResult(project_xml_stream);
        TransformerFactory factory = TransformerFactory.newInstance();
        Transformer defaultTransfomer = factory.newTransformer();
        // write the project XML as UTF-16
        defaultTransfomer.setOutputProperty("encoding", "UTF-16");
        Source source = new DOMSource(doc);
        try {
            defaultTransfomer.transform(source, result);
        } finally {
            project_xml_stream.close();
        }
        File output_egp = createZip(project_xml_file);
        project_xml_file.delete();
        return output_egp;
    }

    /**
     * This method creates a temporary file that is the modified EG project. The
     * EG project is a zipped file that has only one project xml file, so this
     * method creates a zip stream and stores one file named project.xml with
     * the populated contents.
     * 
     * @param project_xml
     *        the prepopulated xml file of the template xml
     * @return the reference to the new project file
     * @throws IOException
     */
    private static File createZip(File project_xml) throws IOException {
        File output_egp = File.createTempFile("pamegp", "tmp");
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(output_egp));
        // the name of the xml is fixed regardless of other things
        zos.putNextEntry(new ZipEntry("project.xml"));
        InputStream is = new FileInputStream(project_xml);
        IOUtils.copy(is, zos);
        zos.close();
        is.close();
        return output_egp;
    }

}
