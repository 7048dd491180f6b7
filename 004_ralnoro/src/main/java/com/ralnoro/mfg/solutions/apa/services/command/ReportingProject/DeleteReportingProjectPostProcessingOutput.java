/*
 * Deletes content-server packages that belong to given alerts in a reporting project's folder.
 * runCommand builds the folder path from the reporting project base URL, "/" and the project
 * definition id. It connects a new ContentDAOImpl to that path with the trust user context and
 * lists the items of the folder. For each alert id it deletes the first package whose name starts
 * with that id. Any failure is wrapped in one PAMException.
 */
package com.ralnoro.mfg.solutions.apa.services.command.ReportingProject;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.dao.ContentDAO;
import com.ralnoro.mfg.solutions.apa.dao.messaging.impl.ContentDAOImpl;
import com.ralnoro.mfg.solutions.apa.model.dto.rp.ReportingProjectDefinitionDTO;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.publish.metadata.DavPackage;

import java.util.List;

public class DeleteReportingProjectPostProcessingOutput extends CommandBase {

    private ReportingProjectDefinitionDTO reportingProjectDefinition;
    private List<String> alertIds;

    public DeleteReportingProjectPostProcessingOutput(ReportingProjectDefinitionDTO reportingProject, List<String> alertIds) {
        this.alertIds = alertIds;
        this.reportingProjectDefinition = reportingProject;
    }

    protected void runCommand() throws PAMException {
        try {
            ContentDAO contentDaoBean = new ContentDAOImpl();
            // Prints the base URL to standard output; the next statement fetches the same value
            // again to build the path.
            System.out.println(PAMSpringBeanLocator.getPlatformServicesBean().getSCSReportingProjectBaseURL());

            String rootFolder = reportingProjectDefinition.getProjectDefinitionId();
            String folderPath = PAMSpringBeanLocator.getPlatformServicesBean().getSCSReportingProjectBaseURL()
                            + "/" + rootFolder;

            contentDaoBean.connectToContentServer(folderPath, PAMSpringBeanLocator.getPlatformServicesBean()
                            .getInformationServiceInstance(), PAMSpringBeanLocator.getPlatformServicesBean()
                            .getSasTrustUserContext(), null);
            // The root folder is named after the reporting project definition id

            FolderInterface delFolder = contentDaoBean.getRepositoryInterface().getRootFolder(null);
            // The item list is read once, before the loops, and every alert id is matched against
            // it.
            List<DavPackage> davPackages = delFolder.getItems();

            // An empty alert id list deletes nothing; each id is handled independently of the
            // others.
            for (String alertId : alertIds) {
                for (DavPackage davPackage : davPackages) {
                    // Matching is by prefix, so alert id "A1" also matches a package named
                    // "A10_out" if that one comes first in the list; the break limits deletion to
                    // one package per alert id.
                    if (davPackage.getName().startsWith(alertId)) {
                        davPackage.delete();
                        break;

                    }
                }
            }
        }
        catch (Exception ex) {
            throw new PAMException("Failed to delete Alert Definition Folders from content server", ex);
        }
    }
}
