package com.ralnoro.mfg.commons.work.pkg.dto;

import java.io.Serializable;

/**
 * This class provides access to metadata attributes that define the logical
 * server to be used. It also provides utility methods that provide information
 * about the logical server.
 */
public class LogicalServerMetadata implements Serializable
{
    
	/**
	 * Keep this value fixed while the serialized form stays compatible, because changing it makes
	 * earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 16448L;
    
    private String _serverContextName;
    private String _logicalServerName;
    private String _logicalServerClassId;
   
    public LogicalServerMetadata(String serverContextName,
                                 String logicalServerName,
                                 String logicalServerClassId) 
    {
        _serverContextName = serverContextName;
        _logicalServerName = logicalServerName;
        _logicalServerClassId = logicalServerClassId;
    }
    
    public String getServerContextName()
    {
        return _serverContextName;
    }
    
    public String getLogicalServerName()
    {
        return _logicalServerName;
    }
    
    public String getLogicalServerClassId()
    {
        return _logicalServerClassId;
    }
    
    /**
     * Is the logical server a Stored Process Server?
     * 
     * @return Return true if the logical server is a Stored Process
     * Server. Return false otherwise.
     */
    public boolean isStoredProcessServer()
    {
        // The class id is compared ignoring case, so upper- and lower-case forms of the same
        // identifier match. A null class id throws NullPointerException here and in the two checks
        // below.
        return _logicalServerClassId.equalsIgnoreCase("15931e31-667f-11d5-8804-00c04f35ac8c"); 
    }
    
    /**
     * Is the logical server a pooled Workspace Server?
     * 
     * @return Return true if the logical server is a pooled Workspace
     * Server. Return false otherwise.
     */
    public boolean isPooledWorkspaceServer()
    {
        return _logicalServerClassId.equalsIgnoreCase("620963ee-32bf-4128-bf5f-4b0df8ff90eb");
    }
    
    public boolean isNonPooledWorkspaceServer()
    {
        return _logicalServerClassId.equalsIgnoreCase("440196d4-90f0-11d0-9f41-00a024bb830c");
    }
 
    /**
     * Only the context and server names are included; the class id is left out.
     */
    @Override
    public String toString() {
        StringBuffer sb=new StringBuffer();
        sb.append("LogicalServerMetadata ServerContext=[");
        sb.append(_serverContextName);
        sb.append("] LogicalServer=[");
        sb.append(_logicalServerName);
        sb.append("]");
        return sb.toString();
    }

}
