package com.ralnoro.mfg.solutions.apa.servlet;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.prompts.InvalidPromptValueException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.UserFolderType;
import com.ralnoro.services.information.browse.BrowseMetadataInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.storedprocess.Execution2Interface;
import com.ralnoro.services.storedprocess.ExecutionException;
import com.ralnoro.services.storedprocess.OutputParameterInterface;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.config.client.UrlGeneratorInterface;
import com.ralnoro.svcs.directives.client.Directive;
import com.ralnoro.svcs.directives.client.DirectiveServiceInterface;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class is used to make two calls. First it will look and see if the
 * project exists and then it will return the fqID back to the function. If no
 * project exists then it will execute the stored process that creates an
 * Enterprise Miner project using the corresponding filter. When done it will
 * return the fqID back to this function with the new project as well.
 * 
 * 
 */
public class EMProjectGenerator extends ClientSaveGenerator {

	private static MfgCommonsLogger logger = LoggerUtil.getLogger(EMProjectGenerator.class);

    private static final long serialVersionUID = 1521662759238120970L;

    private DirectiveServiceInterface directiveService;

    public void setDirectiveService(final DirectiveServiceInterface value) {
        this.directiveService = value;
    }

    public DirectiveServiceInterface getDirectiveService() {
        return directiveService;
    }

    private UrlGeneratorInterface urlGenerator = null;

    public UrlGeneratorInterface getUrlGenerator() {
        return urlGenerator;
    }

    public void setUrlGenerator(UrlGeneratorInterface urlGenerator) {
        this.urlGenerator = urlGenerator;
    }

    protected synchronized void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {

            initSettings(request);
            String proj_fqid = getProject();

            String mainJnlp = "main.jnlp";

            List<Directive> directives = directiveService.find("Enterprise Miner Mid-Tier JWSLogon");
            if (directives.size() != 1){
              throw new ServletException("Unexpected number of results for EM directive: " + directives.size());
            } else {
              // redirect to the Java Web Start launcher with the project id
              String jwsUrl = urlGenerator.generateExternalUrl(directives.get(0).getOwningComponent(), mainJnlp, "projectId=" + proj_fqid);
              String urlWithSessionID = response.encodeRedirectURL(jwsUrl);
              response.sendRedirect(urlWithSessionID);
            }
        } catch (WarrantyException e) {
            throw new ServletException(e);
        } catch (ServiceException e) {
            logger.error("ServiceException in EMProjectGenerator ", e);
            throw new ServletException(e);
        } catch (InvalidPromptValueException e) {
            logger.error("InvalidPromptValueException in EMProjectGenerator ", e);
            throw new ServletException(e);
        } catch (IllegalStateException e) {
            logger.error("IllegalStateException in EMProjectGenerator ", e);
            throw new ServletException(e);
        } catch (ExecutionException e) {
            logger.error("ExecutionException in EMProjectGenerator ", e);
            throw new ServletException(e);
        }

    }

    /**
     * Finds the project for the current subset in the user's folder, or
     * creates one if none exists.
     * 
     * @return the fqID of the project
     * @throws WarrantyException
     * @throws ServiceException
     * @throws RemoteException
     * @throws InvalidPromptValueException
     * @throws IllegalStateException
     * @throws ExecutionException
     */
    private String getProject() throws WarrantyException, ServiceException, RemoteException, InvalidPromptValueException,
            IllegalStateException, ExecutionException {
      
        String project_fqid = null;
        UserContextInterface userContext = PAMSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext();
        FolderInterface myFolder = userContext.getAuthServer().getHomeFolder(null,	UserFolderType.MYFOLDER, null, true);
        
        FilterInterface filter = new Filter();
        BrowseMetadataInterface project = null;
        filter.setType("AnalyticContext");
        filter.setName(this.subsetName);
        List projectList = userContext.getAuthServer().browseSearch(myFolder,filter);
        if (projectList.size() > 0) {
            project = (BrowseMetadataInterface) projectList.get(0);
        }
        if (project != null) {
            project_fqid = project.getReposId();
        } else {
            project_fqid = invokeSTP2(myFolder.getIdentifier());
        }
        
        return project_fqid;
    }

    /**
     * Executes the stored process that creates an Enterprise Miner project.
     * 
     * @param folder_fqid
     *        the fqID of the folder the project is created in
     * @return the fqID of the new project
     * @throws WarrantyException
     * @throws ServiceException
     * @throws RemoteException
     * @throws InvalidPromptValueException
     * @throws IllegalStateException
     * @throws ExecutionException
     */
    private String invokeSTP2(String folder_fqid) throws WarrantyException, ServiceException, RemoteException, InvalidPromptValueException,
            IllegalStateException, ExecutionException {
        UserContextInterface userContext = PAMSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext();
        InformationServiceInterface informationService = PAMSpringBeanLocator.getPlatformServicesBean().getInformationServiceInstance();
        MetadataInterface metadata = informationService.getObjectByPath(userContext,	new PathUrl("SBIP://METASERVER" + configProvider.getPathToPAMDriverProgramStoredProcessDefinitions() + "Create Enterprise Miner Project(StoredProcess)"));
        StoredProcess2Interface spi = (StoredProcess2Interface) metadata.newServiceObject();
        spi.setParameterValue("filteredDataSet", this.subsetName);
        spi.setParameterValue("userFolderId", folder_fqid);

        Execution2Interface ei = spi.execute(true, null, false, null);
        OutputParameterInterface op = ei.getOutputParameter("filter_project_id");
        String projectId = op.getStringValue();
        return projectId;

    }

}
