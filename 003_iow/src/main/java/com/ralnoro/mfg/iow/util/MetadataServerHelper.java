/*
 * Searches the metadata server, taken from the logged-in user's context, for objects of a given
 * public type, and merges the results for two report types into one list.
 */
package com.ralnoro.mfg.iow.util;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class MetadataServerHelper {
	
	
	public static List<?> getSmartObjects(String smartType) throws ServiceException, RemoteException{
		Filter filter = new Filter(); 
		FilterComponent filterComponent = new FilterComponent("PublicType",0,smartType);
		filter.setFilterComponent(filterComponent);
		// Needs a logged-in user in the session holder; the auth server from that user's context
		// is cast to the metadata server interface.
		MetadataServerInterface metadataServer = (MetadataServerInterface) SessionHolder.getInstance().getUserContextForLoggedInUser().getAuthServer();
		return metadataServer.search(filter);
	}
	
	@SuppressWarnings("unchecked")
	public static List<MetadataInterface> getReports() throws ServiceException, RemoteException{
		
		// A null result for Report.BI becomes an empty list, so results of type Report can still
		// be appended; otherwise they are appended to the list the first search returned.
		List<MetadataInterface> mi = (List<MetadataInterface>) getSmartObjects("Report.BI");
		if(mi == null){
			mi = new ArrayList<MetadataInterface>();
		}
		List<MetadataInterface> reportType = (List<MetadataInterface>) getSmartObjects("Report");
		if(reportType != null && reportType.size() > 0){
			mi.addAll(reportType);
		}
		return mi;
	}

}
