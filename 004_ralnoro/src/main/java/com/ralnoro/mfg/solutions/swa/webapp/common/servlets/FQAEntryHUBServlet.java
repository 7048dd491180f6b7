/*
 * Handles a request opened from the HUB. It reads the saspfs_request_entitykey parameter, takes
 * the part before the first slash as the metadata id, and looks up the item's public type through
 * the logged-in user's auth server. It then finds the matching domain object and redirects the
 * browser to its deep-linking URL. Each failure along the way is raised as a WarrantyException,
 * caught by the single outer handler, logged and turned into a forward to the localized error
 * page. The domain object lookup needs domainObjectMetaService to be set through its setter before
 * any request arrives.
 */
package com.ralnoro.mfg.solutions.swa.webapp.common.servlets;

import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.work.util.WorkSpringBeanLocator;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAConst;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.i18n.RB;
import com.ralnoro.mfg.solutions.swa.rest.SanitizeUtil;
import com.ralnoro.mfg.solutions.swa.webapp.common.util.SWAErrorPageHandler;
import com.ralnoro.mfg.solutions.swa.webapp.common.util.SWAWebUtil;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.HttpRequestHandler;

/**
 * This servlet is entry point from HUB. OOTB EBI HUB will open content in the browser pointing to this servlet.
 */
public class FQAEntryHUBServlet implements HttpRequestHandler {
  private MfgCommonsLogger logger = LoggerUtil.getLogger(FQAEntryHUBServlet.class);

  private DomainObjectMetaService domainObjectMetaService;

  public FQAEntryHUBServlet() {
    super();
  }

  /**
   * Must be called before handleRequest, because getDomainObject uses this field without a null
   * check.
   */
  public void setDomainObjectMetaService(DomainObjectMetaService domainObjectMetaService) {
    this.domainObjectMetaService = domainObjectMetaService;
  }

  public void handleRequest(final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException {
    // The null check below runs on the sanitized result, and the whole sanitized key, not just the
    // metadata id, is later passed to server.fetch.
    String reposKey = SanitizeUtil.sanitize(request.getParameter("saspfs_request_entitykey"));
    logger.debug("reposKey =" + reposKey);
    try {
      if (reposKey == null) {
        throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONTENT_OPEN_FROM_HUB_ERROR, "reposKey is null");
      }
      // split reposKey to get metadata id
      final String strArr[] = reposKey.split("/");
      if (strArr == null || strArr.length <= 0) {
        throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONTENT_OPEN_FROM_HUB_ERROR,
            "reposKey is not in expected format (i.e. <METADATA_ID>/Document. reposKey" + reposKey);
      }
      // metadata id will be at position strArr[0]
      final String metadataId = strArr[0];
      String publicType = null;
      if (!StringUtils.isEmpty(metadataId)) {
        logger.debug("metadataId =" + metadataId);
        // A null user context, a null server or a null fetch result is not an error at this point:
        // publicType stays null, and the request then fails with the public type message.
        UserContextInterface userContext = null;
        try {
          // get logged in user context
          userContext = WorkSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext();
          logger.debug("userContext =" + userContext);
          if (userContext != null) {
            try {
              // get server from logged in user context
              final ServerInterface server = userContext.getAuthServer();
              logger.debug("server =" + server);
              if (server != null) {
                // use server to fetch MetadataInterface object
                final MetadataInterface meta = server.fetch(reposKey);
                if (meta != null) {
                  // get public type from the passed in reposKey
                  publicType = meta.getType();
                }
              }
            } catch (ServiceException se) {
              throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONTENT_OPEN_FROM_HUB_ERROR,
                  "Error while fetching public type from reposKey =" + reposKey, se);
            }
          }
          logger.debug("publicType =" + publicType);
        } catch (MfgCommonsException mce) {
          // Failures from the platform bean lookup or from reading the user context end here and
          // are reported under the same HUB error code.
          throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONTENT_OPEN_FROM_HUB_ERROR, "Error while getting logged in user content", mce);
        }
        if (!StringUtils.isEmpty(publicType)) {
          // now fetch domain object
          final DomainObjectMeta domainObject = getDomainObject(metadataId, publicType);
          logger.debug("DomainObject =" + domainObject);
          // fetch deep linking URL
          if (domainObject != null) {
            // The redirect is the only successful outcome; a null domain object and an empty
            // public type each end in their own WarrantyException message.
            final String deepLinkingURL = SWAWebUtil.getDeepLinkingURL(domainObject);
            logger.debug("deepLinkingURL =" + deepLinkingURL);
            // and redirect
            response.sendRedirect(deepLinkingURL);
          } else {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONTENT_OPEN_FROM_HUB_ERROR, "Domain object not found. reposKey" + reposKey);
          }
        } else { // end of StringUtils.isEmpty(publicType)
          throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONTENT_OPEN_FROM_HUB_ERROR, "Public type is null or blank. reposKey" + reposKey);
        }
      } else { // end of StringUtils.isEmpty(metadataId)
        throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONTENT_OPEN_FROM_HUB_ERROR, "Metadata id is null or blank. reposKey" + reposKey);
      }
    } catch (Exception e) {
      // Reached for every exception thrown above, both the WarrantyExceptions raised on purpose
      // and any IOException from sendRedirect; the error page shows that exception's localized
      // message.
      logger.error("Unable to open content from HUB for reposKey=" + reposKey, e);
      writeErrorResponse(request, response, e);
    }
  }

  /**
   * Forwards to the error page with the message of the given exception.
   *
   * @param req
   * @param res
   * @param ex
   */
  private void writeErrorResponse(final HttpServletRequest req, final HttpServletResponse res, final Exception ex) {
    try {
      res.addHeader("Content-Disposition", "");
      // The page shows a fixed localized title from fqa.content.open.error.message.txt with the
      // exception's message as detail; if the forward itself fails, only a 500 status is set.
      SWAErrorPageHandler.forward(req, res, RB.getStringResource("fqa.content.open.error.message.txt", req.getLocale()), ex.getLocalizedMessage());
    } catch (IOException ioe) {
      res.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
      logger.error("Unable to open content", ioe);
    } catch (ServletException se) {
      res.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
      logger.error("Unable to open content", se);
    }
  }

  /**
   * Finds the domain object whose metadata id matches, looked up by the mapping of the public type.
   *
   * @param metadataId
   * @param publicType
   * @return the matching domain object, or null if none is found
   */
  private DomainObjectMeta getDomainObject(final String metadataId, final String publicType) {
    final List<String> subTypeCodes = new ArrayList<String>();
    subTypeCodes.add(publicType);
    // A publicType with no mapping constant leaves domainObjects null, so this method returns null
    // and the caller reports that the domain object was not found.
    final SWAConst.DomainObjPublicTypeMappingConst domainObjPublicTypeMappingConst = SWAConst.DomainObjPublicTypeMappingConst
        .getDomainObjPublicTypeMappingConst(publicType);
    List<DomainObjectMeta> domainObjects = null;

    if (domainObjPublicTypeMappingConst != null) {
      final String pt = domainObjPublicTypeMappingConst.getPublicType();
      // Data selections and their templates are fetched by type alone and read back from the map
      // under the same type key; every other mapped type is fetched as an ANALYSIS object whose
      // subtype is the mapping's domain object type.
      if (pt.equals(SWAConst.DomainObjPublicTypeMappingConst.DATA_SELECTION.getPublicType()) || pt.equals(SWAConst.DomainObjPublicTypeMappingConst.DATASELECTION_TEMPLATE.getPublicType())) {
        try {
          final List<String> types = new ArrayList<String>();
          types.add(pt);
          final Map<String, List<DomainObjectMeta>> domainObjectMapByType = domainObjectMetaService.fetchAllDomainObjectsByType("WRNA", types);
          if (domainObjectMapByType != null && !domainObjectMapByType.isEmpty()) {
            domainObjects = domainObjectMapByType.get(pt);
          }
        } catch (MfgCommonsException mce) {
          // Service failures are only logged here; the resulting null list reaches the caller as a
          // not-found error.
          logger.error("Unable to fetch all domain object by type ", mce);
        }
      } else {
        final List<String> subTypes = new ArrayList<String>();
        subTypes.add(domainObjPublicTypeMappingConst.getDomainObjType());
        try {
          domainObjects = domainObjectMetaService.fetchAllDomainObjectsByTypeAndSubtype("WRNA", "ANALYSIS", subTypes);
        } catch (MfgCommonsException mce) {
          logger.error("Unable to fetch all domain object by type and subtype ", mce);
        }

      }
    }

    DomainObjectMeta domainObj = null;

    // Returns the first non-null entry whose objectOmrId equals metadataId exactly: with entries A
    // (omr "x") and B (omr "abc123") and metadataId "abc123", B is returned, and any later
    // duplicates are ignored.
    if (domainObjects != null) {
      for (DomainObjectMeta domainObjectMeta : domainObjects) {
        if (domainObjectMeta != null) {
          final String objectOmrId = domainObjectMeta.getObjectOmrId();
          if (!StringUtils.isEmpty(objectOmrId) && objectOmrId.equals(metadataId)) {
            domainObj = domainObjectMeta;
            break;
          }
        }
      }

    }
    return domainObj;
  }
}
