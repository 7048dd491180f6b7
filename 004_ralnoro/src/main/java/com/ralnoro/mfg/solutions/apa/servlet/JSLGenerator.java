package com.ralnoro.mfg.solutions.apa.servlet;

import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.regex.Matcher;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;

public class JSLGenerator extends ClientSaveGenerator {

    private static final long serialVersionUID = -4821392094346346330L;

    /**
     * This is the method that handles the HTTP GET requests made to this
     * servlet.
     * 
     * @param request
     *        the request object being handled
     * @param response
     *        the response for this HTTP GET request
     * @throws ServletException
     *         if the settings can't be read or the JSL file can't be generated
     */
    protected synchronized void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException,
            IOException {
        // Using the ClientSaveGenerator method to fetch the lib name and server
        // context
        File finalized_jsl = null;
        try {
            initSettings(request);
            finalized_jsl = generateJSL(this.templateJSLFile.getInputStream(), this.subsetName);
        } catch (WarrantyException e) {
            throw new ServletException(e);
        } catch (Exception e) {
            throw new ServletException(e);
        }

        // prepare response headers
        response.setContentType("text/x-jmp-script");
        response.setHeader("Content-Length", String.valueOf(finalized_jsl.length()));
        response.setHeader("Content-disposition", "attachment; filename=" + this.subsetName + ".jsl");

        OutputStream output = response.getOutputStream();
        InputStream input = new FileInputStream(finalized_jsl);
        try {
            IOUtils.copy(input, output);
            output.close();
        } finally {
            IOUtils.closeQuietly(input);
            finalized_jsl.delete();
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
     * 
     * This method takes the input stream that is the composite of the JSL file
     * and applies the token replacement to the lines of the document and then
     * creates a new temporary file based on the input stream and filter. The
     * tokens that get replaced come from the constants in the ClientSaveGenerator class.
     * 
     * @param jsl
     *        the input stream of the template jsl file
     * @param filterSubsetID
     *        the name of the subset that will be placed in the string
     * @return the file object that has the results of this method
     */
    private File generateJSL(InputStream jsl, String filterSubsetID) throws IOException {
        // token names
        final String dataset_filter_token = FILTER_NAME_TOKEN;
        final String library_name_token = LIBRARY_NAME_TOKEN;
        final String servercontext_name_token = SERVER_CONTEXT_TOKEN;
        final String metadata_host_token = METADATA_HOST_TOKEN;
        final String metadata_port_token = METADATA_PORT_TOKEN;
        final String metadata_authd_token = METADATA_AUTHD_TOKEN;
        final String metadata_userid_token = METADATA_USERID_TOKEN;
        final String metadata_version_token = METADATA_VERSION_TOKEN;

        File return_file = File.createTempFile("pamjsl", "tmp");
        BufferedReader br = new BufferedReader(new InputStreamReader(jsl));
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(return_file));
            String line;
            while ((line = br.readLine()) != null) {
                line = line.replaceAll(dataset_filter_token, Matcher.quoteReplacement(filterSubsetID));
                line = line.replaceAll(library_name_token, Matcher.quoteReplacement(this.libararyID));
                line = line.replaceAll(servercontext_name_token, Matcher.quoteReplacement(this.serverContext));
                line = line.replaceAll(metadata_host_token, Matcher.quoteReplacement(this.metadataHost));
                line = line.replaceAll(metadata_port_token, Matcher.quoteReplacement(this.metadataPort));
                line = line.replaceAll(metadata_authd_token, Matcher.quoteReplacement(this.authDomain));
                line = line.replaceAll(metadata_userid_token, Matcher.quoteReplacement(this.userId));
                line = line.replaceAll(metadata_version_token, METADATA_VERSION);
                bw.write(line);
                bw.newLine();
            }
            bw.close();
        } finally {
            IOUtils.closeQuietly(bw);
            IOUtils.closeQuietly(br);
        }
        return return_file;
    }

}
