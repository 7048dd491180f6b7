/*
 * Looks up persons, groups and roles through the information service and turns each match into an
 * IdentityDTO carrying the names of its direct memberships, split into roles and groups. The four
 * search methods share one per-result routine: refresh the identity, walk getIdentityGroups, file
 * each member as a role or a group, then keep or drop the result by its "ROLE" type.
 * getIdentityDTOWithHierarchy fetches one identity by name and hands it to buildGroupTree and
 * buildRoleTree, which add one level of the membership hierarchy per recursive call. searchLiteral
 * quotes names before they are placed inside XMLSelect search expressions.
 */
package com.ralnoro.mfg.commons.server.security.authorization.helper;

import com.ralnoro.framework.services.metadata.BaseAssociationFilter;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.security.authorization.dto.GroupNode;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.commons.client.security.authorization.dto.RoleNode;
import com.ralnoro.mfg.commons.server.security.authorization.exception.AuthorizationException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.metadata.IdentityGroupInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.RoleInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.webapp.ServicesFacade;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <h3>Description:</h3> 1.Provides stub/helper for getting the IdentityDTO with group and role trees.
 * 
 *
 */
public class IdentityHelper {
	/** The logger. */
	private static MfgCommonsLogger logger = LoggerUtil.getLogger(IdentityHelper.class);

	/**
	 * Searches persons, groups and/or roles whose name or display name matches the given name.
	 *
	 * @param uci the UserContextInterface
	 * @param name the name to match
	 * @param personflag include persons
	 * @param roleflag include roles
	 * @param groupflag include groups
	 * @return the matching identities
	 * @throws Exception the exception
	 */
	public static List<IdentityDTO> getIdentities(UserContextInterface uci, String name,
			boolean  personflag, boolean roleflag,boolean groupflag) throws Exception {
		
		// The service is fetched on every call, and its checked exceptions leave this method
		// unwrapped, since it declares Exception instead of mapping them to AuthorizationException
		// codes as the other methods do.
		InformationServiceInterface is = ServicesFacade.getInformationService();
		// Results of both searches collect here, groups and roles first and persons after; with
		// all three flags false the list comes back empty.
		List<IdentityDTO> identityList = new ArrayList<IdentityDTO>();
					
		// One IdentityGroup search serves both roles and groups; the type test further down
		// decides which flag admits each result.
		if(roleflag || groupflag) {	
			Filter filter = new Filter();
			// The same name is tried against both Name and DisplayName, with fc2 nested under fc1;
			// the name is passed as given, not through searchLiteral.
			FilterComponent fc1= new FilterComponent( "Name", 1, name );
			FilterComponent fc2= new FilterComponent( "DisplayName", 1, name );
			
			fc1.setAggregation(1);
			fc1.addComponent(fc2);
			filter.setFilterComponent(fc1);
			filter.setType("IdentityGroup");
			logger.debug(filter.getFilterString());
			List<IdentityInterface> identities = is.search(uci, filter);
			if(identities != null) {
				Iterator<IdentityInterface> it = identities.iterator();
				while(it.hasNext()) {
				    IdentityInterface ii = it.next();
				    // The identity is refreshed before its associations are read, so
				    // getIdentityGroups works on the repository's current data.
				    ii.refresh();
				    // These lists gather the names of the identity's direct memberships only;
				    // deeper levels are not followed here.
				    List<String> roles = new ArrayList<String>();
				    String [] rolesa = null;
				    List<String> groups = new ArrayList<String>();
				    String [] groupsa = null;
				    if(ii != null) {
				    	 List<IdentityInterface> list = ii.getIdentityGroups();
				    	if(list != null && list.size() > 0) {
					    		Iterator<IdentityInterface> itg = list.iterator();
						    	   while(itg.hasNext()) {
						    		   // The cast expects every member to be an
						    		   // IdentityGroupInterface; any other type throws
						    		   // ClassCastException, which leaves the method.
						    		   IdentityGroupInterface igi = (IdentityGroupInterface)itg.next();
						    		   // Members are filed by being a RoleInterface instance,
						    		   // while the result itself is kept or dropped by its getType
						    		   // string, so the two tests are separate.
						    		   if(igi instanceof RoleInterface) {
						    			   roles.add(igi.getName());
						    		   } else {
						    			   groups.add(igi.getName());
						    		   }
						    	   }	    		  
				    	}				    	 
				    }
				    
				    // Arrays are made only for non-empty lists, so an identity with no memberships
				    // gets setRoles(null) and setGroups(null), not empty arrays.
				    if(roles != null && roles.size() > 0) {
				    	 rolesa = new String[roles.size()];
				    	rolesa = roles.toArray(rolesa);
				    }
				    
				    if(groups != null && groups.size() > 0) {
				    	groupsa = new String[groups.size()];
				    	groupsa = groups.toArray(groupsa);				    	    
				    } 
				    String type = ii.getType();
				    // Any type other than "ROLE" in any case, including a null type, takes the
				    // group branch: type "role" with roleflag true is kept as a role, while type
				    // null with groupflag true is kept as a group.
				    if(!"ROLE".equalsIgnoreCase(type) && groupflag) {
				    	  IdentityDTO dto = new IdentityDTO();
						  dto.setName(ii.getName());
						  dto.setDisplayName(ii.getDisplayName());
						  dto.setDesc(ii.getDescription());
						  dto.setGroup(true);
						  dto.setRoles(rolesa);
						  dto.setGroups(groupsa);
						  logger.debug(dto.toString());
						  identityList.add(dto); 
				    } else if("ROLE".equalsIgnoreCase(type) && roleflag) {
				    	IdentityDTO dto = new IdentityDTO();
				    	dto.setName(ii.getName());
				    	dto.setDisplayName(ii.getDisplayName());
				    	dto.setDesc(ii.getDescription());
				    	dto.setRole(true);
				    	dto.setRoles(rolesa);
				    	dto.setGroups(groupsa);
				    	logger.debug(dto.toString());
				    	identityList.add(dto); 
				    }
				}
		} 
	}
	
	// The person search is built like the group search but with type "Person", and every person
	// found is kept.
	if(personflag) {	
		Filter filter = new Filter();		
		FilterComponent fc1= new FilterComponent( "Name", 1, name );
		FilterComponent fc2= new FilterComponent( "DisplayName", 1, name );		
		fc1.setAggregation(1);
		fc1.addComponent(fc2);
		filter.setFilterComponent(fc1);
		filter.setType("Person");
		logger.debug(filter.getFilterString());
		List<IdentityInterface> identities = is.search(uci, filter);
		if(identities != null) {
			Iterator<IdentityInterface> it = identities.iterator();
			while(it.hasNext()) {
			    IdentityInterface ii = it.next();
			    ii.refresh();
			    List<String> roles = new ArrayList<String>();
			    String [] rolesa = null;
			    List<String> groups = new ArrayList<String>();
			    String [] groupsa = null;
			    if(ii != null) {
				    List<IdentityInterface> list = ii.getIdentityGroups();
				    if(list != null && list.size() > 0) {
				    		Iterator<IdentityInterface> itg = list.iterator();
					    	   while(itg.hasNext()) {
					    		   IdentityGroupInterface igi = (IdentityGroupInterface)itg.next();
					    		   if(igi instanceof RoleInterface) {
					    			   roles.add(igi.getName());
					    		   } else {
					    			   groups.add(igi.getName());
					    		   }
					    	   }	    		  
				    	}				    	 
			    }
			    
			    if(roles != null && roles.size() > 0) {
			    	 rolesa = new String[roles.size()];
			    	rolesa = roles.toArray(rolesa);
			    }
			    
			    if(groups != null && groups.size() > 0) {
			    	groupsa = new String[groups.size()];
			    	groupsa = groups.toArray(groupsa);				    	    
			    }			    
				 // No type test applies here; each person result becomes a DTO flagged as a
				 // person.
				 IdentityDTO dto = new IdentityDTO();
				  dto.setName(ii.getName());
				  dto.setDisplayName(ii.getDisplayName());
				  dto.setDesc(ii.getDescription());
				  dto.setPerson(true);
				  dto.setRoles(rolesa);
				  dto.setGroups(groupsa);
				  logger.debug(dto.toString());
				  identityList.add(dto); 
				}
			}
		}
		
		return identityList;
	}
	
	
	/**
	 * Gets the identities for all groups.
	 * 
	 * @param uci
	 *            the uci
	 * @return the identities for all groups
	 * @throws MfgCommonsException
	 *             the exception
	 */
	public static List<IdentityDTO> getIdentitiesForAllGroups(UserContextInterface uci) throws MfgCommonsException {

		List<IdentityDTO> identityList = new ArrayList<IdentityDTO>();
		try {
			
			InformationServiceInterface is = ServicesFacade.getInformationService();				

			Filter filter = new Filter();

			// No filter component is set, so the search is not narrowed by name and returns every
			// IdentityGroup the service yields.
			filter.setType("IdentityGroup");
			logger.debug(filter.getFilterString());
			List<IdentityInterface> identities = is.search(uci, filter);
			if (identities != null) {
				Iterator<IdentityInterface> it = identities.iterator();
				while (it.hasNext()) {
					IdentityInterface ii = it.next();
					ii.refresh();
					List<String> roles = new ArrayList<String>();
					String[] rolesa = null;
					List<String> groups = new ArrayList<String>();
					String[] groupsa = null;
					if (ii != null) {
						List<IdentityInterface> list = ii.getIdentityGroups();
						if (list != null && list.size() > 0) {
							Iterator<IdentityInterface> itg = list.iterator();
							while (itg.hasNext()) {
								IdentityGroupInterface igi = (IdentityGroupInterface) itg.next();
								if (igi instanceof RoleInterface) {
									roles.add(igi.getName());
								} else {
									groups.add(igi.getName());
								}
							}
						}
					}

					if (roles != null && roles.size() > 0) {
						rolesa = new String[roles.size()];
						rolesa = roles.toArray(rolesa);
					}

					if (groups != null && groups.size() > 0) {
						groupsa = new String[groups.size()];
						groupsa = groups.toArray(groupsa);
					}
					String type = ii.getType();
					// Roles returned by the IdentityGroup search are dropped, so only groups reach
					// the list.
					if (!"ROLE".equalsIgnoreCase(type)) {
						IdentityDTO dto = new IdentityDTO();
						dto.setName(ii.getName());
						dto.setDisplayName(ii.getDisplayName());
						dto.setDesc(ii.getDescription());
						dto.setGroup(true);
						dto.setRoles(rolesa);
						dto.setGroups(groupsa);
						logger.debug(dto.toString());
						identityList.add(dto);
					}
				}
			}
			return identityList;

		} catch (RemoteException e) {
			// Both catch blocks wrap with codes whose getCode is "REMOTE_EXCEPTION", so
			// equals(ExceptionCode), which compares codes, cannot tell the two apart; other
			// exceptions are not caught.
			throw new MfgCommonsException(AuthorizationException.REMOTE_EXCEPTION, e.getMessage(),e);
		} catch (ServiceException e) {
			throw new MfgCommonsException(AuthorizationException.SERVICE_EXCEPTION, e.getMessage(),e);
		}
	
	}

	/**
	 * Gets all groups within a Group.
	 *
	 * @param uci the UserContextInterface
	 * @param groupName the group name
	 * @return List containing the group identities
	 * @throws MfgCommonsException the exception
	 */
	public static List<IdentityDTO> getAllGroupsWithinAGroup(UserContextInterface uci, String groupName) throws MfgCommonsException {
	
			try {
				List<IdentityDTO> identityList = new ArrayList<IdentityDTO>();
				InformationServiceInterface is = ServicesFacade.getInformationService();

				// An association filter is used so the search can carry an XMLSelect expression
				// and a template instead of plain filter components.
				BaseAssociationFilter filter = new BaseAssociationFilter();				
				filter.setType("IdentityGroup");
				logger.debug(filter.getFilterString());
				// The name is quoted and escaped before it goes inside the double-quoted Search attribute.
				// The expression selects IdentityGroup objects whose IdentityGroups association
				// holds one with that exact name. Roles come back from the same query and are
				// dropped below.
				filter.setXMLSelect("<XMLSelect Search=\"IdentityGroup[IdentityGroups/IdentityGroup[@Name = "+ searchLiteral(groupName) + "]]\"/>");
				filter.setOMRTemplate("<IdentityGroup><IdentityGroups /></IdentityGroup>");

				List<IdentityInterface> identities = is.search(uci, filter);
				if (identities != null) {
					Iterator<IdentityInterface> it = identities.iterator();
					while (it.hasNext()) {
						IdentityInterface ii = it.next();
						ii.refresh();
						List<String> roles = new ArrayList<String>();
						String[] rolesa = null;
						List<String> groups = new ArrayList<String>();
						String[] groupsa = null;
						if (ii != null) {
							List<IdentityInterface> list = ii.getIdentityGroups();
							if (list != null && list.size() > 0) {
								Iterator<IdentityInterface> itg = list.iterator();
								while (itg.hasNext()) {
									IdentityGroupInterface igi = (IdentityGroupInterface) itg.next();
									if (igi instanceof RoleInterface) {
										roles.add(igi.getName());
									} else {
										groups.add(igi.getName());
									}
								}
							}
						}

						if (roles != null && roles.size() > 0) {
							rolesa = new String[roles.size()];
							rolesa = roles.toArray(rolesa);
						}

						if (groups != null && groups.size() > 0) {
							groupsa = new String[groups.size()];
							groupsa = groups.toArray(groupsa);
						}
						String type = ii.getType();
						// Only non-role results are kept, so roles matched by the same expression
						// never reach the list.
						if (!"ROLE".equalsIgnoreCase(type)) {
							IdentityDTO dto = new IdentityDTO();
							dto.setName(ii.getName());
							dto.setDisplayName(ii.getDisplayName());
							dto.setDesc(ii.getDescription());
							dto.setGroup(true);
							dto.setRoles(rolesa);
							dto.setGroups(groupsa);
							logger.debug(dto.toString());
							identityList.add(dto);
						}
					}
				}
				return identityList;
			} catch (RemoteException e) {
				throw new MfgCommonsException(AuthorizationException.REMOTE_EXCEPTION, e.getMessage(),e);
			} catch (ServiceException e) {
				throw new MfgCommonsException(AuthorizationException.SERVICE_EXCEPTION, e.getMessage(),e);
			}
		
	}
	
	/**
	 * Gets all Roles within a Role.
	 *
	 * @param uci the UserContextInterface
	 * @param roleName the role name
	 * @return List containing the role identities
	 * @throws MfgCommonsException the exception
	 */
	public static List<IdentityDTO> getAllRolesWithinARole(UserContextInterface uci, String roleName) throws MfgCommonsException {
		
			List<IdentityDTO> identityList = new ArrayList<IdentityDTO>();

			try {

				InformationServiceInterface is = ServicesFacade.getInformationService();

				BaseAssociationFilter filter = new BaseAssociationFilter();

				filter.setType("IdentityGroup");
				logger.debug(filter.getFilterString());
				// The query is identical to the one in getAllGroupsWithinAGroup; the only
				// difference between the two methods is the type test below.
				filter.setXMLSelect("<XMLSelect Search=\"IdentityGroup[IdentityGroups/IdentityGroup[@Name = " + searchLiteral(roleName) + "]]\"/>");
				filter.setOMRTemplate("<IdentityGroup><IdentityGroups /></IdentityGroup>");

				List<IdentityInterface> identities = is.search(uci, filter);
				if (identities != null) {
					Iterator<IdentityInterface> it = identities.iterator();
					while (it.hasNext()) {
						IdentityInterface ii = it.next();
						ii.refresh();
						List<String> roles = new ArrayList<String>();
						String[] rolesa = null;
						List<String> groups = new ArrayList<String>();
						String[] groupsa = null;
						if (ii != null) {
							List<IdentityInterface> list = ii.getIdentityGroups();
							if (list != null && list.size() > 0) {
								Iterator<IdentityInterface> itg = list.iterator();
								while (itg.hasNext()) {
									IdentityGroupInterface igi = (IdentityGroupInterface) itg.next();
									if (igi instanceof RoleInterface) {
										roles.add(igi.getName());
									} else {
										groups.add(igi.getName());
									}
								}
							}
						}

						if (roles != null && roles.size() > 0) {
							rolesa = new String[roles.size()];
							rolesa = roles.toArray(rolesa);
						}

						if (groups != null && groups.size() > 0) {
							groupsa = new String[groups.size()];
							groupsa = groups.toArray(groupsa);
						}
						String type = ii.getType();
						// Only "ROLE" results are kept: if group G and role R both list roleName
						// among their IdentityGroups, only R is returned.
						if ("ROLE".equalsIgnoreCase(type)) {
							IdentityDTO dto = new IdentityDTO();
							dto.setName(ii.getName());
							dto.setDisplayName(ii.getDisplayName());
							dto.setDesc(ii.getDescription());
							dto.setRole(true);
							dto.setRoles(rolesa);
							dto.setGroups(groupsa);
							logger.debug(dto.toString());
							identityList.add(dto);
						}
					}
				}
				return identityList;

			} catch (RemoteException e) {
				throw new MfgCommonsException(AuthorizationException.REMOTE_EXCEPTION, e.getMessage(),e);
			} catch (ServiceException e) {
				throw new MfgCommonsException(AuthorizationException.SERVICE_EXCEPTION, e.getMessage(),e);
			}
		
	}

	/**
	 * Quotes the value as a string literal of the search expression, escaped for the XML attribute holding it: in
	 * apostrophes, or in double quotes when the value holds an apostrophe, which would end the literal.
	 *
	 * @param value the value
	 * @return the quoted value
	 */
	public static String searchLiteral(String value) {
		// For O'Brien the apostrophe selects "&quot;", giving &quot;O'Brien&quot;, which reads as
		// "O'Brien" once the attribute is parsed; for abc the result is 'abc'. A null value is
		// joined by string concatenation, giving 'null'.
		String quote = value != null && value.indexOf('\'') >= 0 ? "&quot;" : "'";
		return quote + escapeXmlAttribute(value) + quote;
	}

	/**
	 * Escapes the characters that would break out of the XML attribute holding the search expression.
	 *
	 * @param value the value
	 * @return the escaped value, or null if value is null
	 */
	private static String escapeXmlAttribute(String value) {
		// Null is passed back as is, so callers must handle it themselves.
		if (value == null) {
			return null;
		}
		// "&" must be replaced first, or the "&" of the entities added afterwards would be escaped
		// again: "a<b" would end as "a&amp;lt;b" instead of "a&lt;b". A null value stays null.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * Gets the identity dto with hierarchy.
	 *
	 * @param uci the uci
	 * @param identityName Identity Name
	 * @param isUser  Identity is a user or not
	 * @param isRole the is role
	 * @param isGroup the is group
	 * @return the identity dto with hierarchy
	 * @throws MfgCommonsException the sas services exception
	 */
	public static IdentityDTO getIdentityDTOWithHierarchy(UserContextInterface uci,String identityName,boolean isUser, boolean isRole, boolean isGroup)
			throws MfgCommonsException {
		
		// This stays null when no identity matches, and null is then what the method returns.
		IdentityDTO identityDTO = null;
		try {
			// The exception thrown here is inside the try, so the catch below logs it and wraps it
			// again as OMR_GENERIC_EXCEPTION.
			if (uci == null)
				throw new MfgCommonsException(AuthorizationException.USER_CONTEXT_NOT_FOUND, "UserContextInterface is null");
			if (logger.isDebugEnabled())
				logger.debug("Getting IdentityDTO for " + uci.getName());

			Filter filter = new Filter();
			// Only Name is matched, and the search runs through the person's repository on uci
			// instead of the information service used by the other methods.
			FilterComponent fc1 = new FilterComponent("Name", 0, identityName);
			filter.setFilterComponent(fc1);

			List<IdentityInterface> persons = null;
			// isUser alone chooses the searched type; isRole and isGroup do not change the search
			// and only set flags on the DTO.
			if (isUser) {
				filter.setType("Person");
			} else {
				filter.setType("IdentityGroup");
			}
			persons = uci.getPerson().getRepository().search(filter);
			IdentityInterface p = null;

			if (persons != null && persons.size() != 0) {
				if (logger.isDebugEnabled()) {
					logger.debug("Found the Person in OMR");
				}
				// Only the first match is used; any further matches are ignored.
				p = persons.get(0);
			}

			if (p != null) {
				List<IdentityInterface> IdentityGroups = p.getIdentityGroups();
				List<String> roles = new ArrayList<String>();
				List<String> groups = new ArrayList<String>();
				// Members here are filed by their getType string rather than by RoleInterface, and
				// null members are skipped.
				if (IdentityGroups != null) {
					Iterator<IdentityInterface> it = IdentityGroups
							.iterator();
					while (it != null && it.hasNext()) {
						IdentityInterface externalassoc = it.next();
						if (externalassoc == null)
							continue;
						String name = externalassoc.getName();
						String type = externalassoc.getType();
						if ("ROLE".equalsIgnoreCase(type)) {
							roles.add(name);
						} else {
							groups.add(name);
						}
					}
				}
				identityDTO = new IdentityDTO();
				identityDTO.setName(p.getName());
				identityDTO.setDisplayName(p.getDisplayName());
				identityDTO.setDesc(p.getDescription());
				identityDTO.setGroup(isGroup);
				identityDTO.setRole(isRole);
				identityDTO.setPerson(isUser);
				// Unlike the search methods, these arrays are empty rather than null when the
				// identity has no roles or groups.
				String[] rolesa = new String[roles.size()];
				String[] groupsa = new String[groups.size()];
				identityDTO.setRoles(roles.toArray(rolesa));
				identityDTO.setGroups(groups.toArray(groupsa));

				// Both trees are rooted at a node named after the identity itself, with no parent.
				GroupNode root = new GroupNode(p.getName(), null);
				identityDTO.setGrouptree(root);

				// The identity list and the node list are kept index-aligned: entry i of ilist is
				// the identity whose children belong under node i of glist.
				List<IdentityInterface> ilist = new ArrayList<IdentityInterface>();			
				ilist.add(p);

				List<GroupNode> glist = new ArrayList<GroupNode>();
				glist.add(root);

				// The group tree is built before the role tree; both start from the same ilist,
				// and each builder reads the memberships again.
				IdentityHelper.buildGroupTree(glist, ilist);
				
				RoleNode roleroot = new RoleNode(p.getName(), null);
				identityDTO.setRoletree(roleroot);

				List<RoleNode> rlist = new ArrayList<RoleNode>();
				rlist.add(roleroot);

				IdentityHelper.buildRoleTree(rlist, ilist);
				
				if (logger.isDebugEnabled()) {
					logger.debug(identityDTO.toString());
				}

			}
			return identityDTO;
		} catch (Exception ex) {
			logger.error(ex,ex);
			throw new MfgCommonsException(AuthorizationException.OMR_GENERIC_EXCEPTION, ex.getMessage(),ex);
		}
	
	}

	/**
	 * Builds the group tree.
	 * 
	 * @param root
	 *            the root
	 * @param plist
	 *            the plist
	 * @throws MfgCommonsException
	 *             the exception
	 */
	private static void buildGroupTree(List<GroupNode> root , List<IdentityInterface> plist) throws MfgCommonsException {
		// Each call handles one level of the hierarchy: it adds children under the nodes in root,
		// then recurses once on the new nodes and their identities.
		try {
			List<IdentityInterface> slist = new ArrayList<IdentityInterface>();
			List<GroupNode> gslist = new ArrayList<GroupNode>();
			if (plist != null) {
				// counter pairs each entry of plist with the node at the same index of root.
				int counter=0;
				for (IdentityInterface i : plist) {
					if (i == null)
						continue;
					List<IdentityInterface> alist = i.getIdentityGroups();				
					for (IdentityInterface it : alist) {
						if (it == null)
							continue;
						String name = it.getName();						
						// A member is added only when its type is not "ROLE" and isNameNodeExist
						// does not report the name for the current node. Example: person P in
						// group A, and A in group B: the first call adds A under P, the second
						// adds B under A, and the third adds nothing and stops.
						if ((root == null || !root.get(counter).isNameNodeExist(name, root.get(counter)))
								&& !it.getType().equalsIgnoreCase("ROLE")) {
							GroupNode gn = new GroupNode(name, root.get(counter));
							gn.setDisplayName(it.getDisplayName());
							gn.setDesc(it.getDescription());
							root.get(counter).addChild(gn);		
							// slist and gslist grow in step, keeping the index alignment the next
							// call needs between identities and nodes.
							slist.add(it);
							gslist.add(gn);	
						}						
					}
					counter++;
				}
				// Recursion ends at the first level that adds no node.
				if (slist.size() > 0) {
					buildGroupTree(gslist, slist);
				}

			}		
		} catch (Exception ex) {
			// An exception raised n levels down is wrapped once more by each enclosing call as it
			// travels up.
			throw new MfgCommonsException(AuthorizationException.OMR_GENERIC_EXCEPTION, ex.getMessage(),ex);
		}
	}
	
	
	/**
	 * Builds the role tree.
	 * 
	 * @param root
	 *            the root
	 * @param plist
	 *            the plist
	 * @throws MfgCommonsException
	 *             the exception
	 */
	private static void buildRoleTree(List<RoleNode> root , List<IdentityInterface> plist) throws MfgCommonsException {
		// Mirrors buildGroupTree but follows only "ROLE" members, so the tree holds roles and the
		// roles they belong to. A role reached only through a group is not shown: person P in
		// group G, and G in role R, leaves R out.
		try {
			List<IdentityInterface> slist = new ArrayList<IdentityInterface>();
			List<RoleNode> gslist = new ArrayList<RoleNode>();
			if (plist != null) {
				int counter=0;
				for (IdentityInterface i : plist) {
					if (i == null)
						continue;
					List<IdentityInterface> alist = i.getIdentityGroups();				
					for (IdentityInterface it : alist) {
						if (it == null)
							continue;
						String name = it.getName();						
						if ((root == null || !root.get(counter).isNameNodeExist(name, root.get(counter)))
								&& it.getType().equalsIgnoreCase("ROLE")) {
							RoleNode gn = new RoleNode(name, root.get(counter));
							gn.setDisplayName(it.getDisplayName());
							gn.setDesc(it.getDescription());
							root.get(counter).addChild(gn);		
							slist.add(it);
							gslist.add(gn);	
						}						
					}
					counter++;
				}
				if (slist.size() > 0) {
					// Only roles found at this level are searched in the next call, so non-role
					// members are never descended into.
					buildRoleTree(gslist, slist);
				}

			}		
		} catch (Exception ex) {
			throw new MfgCommonsException(AuthorizationException.OMR_GENERIC_EXCEPTION, ex.getMessage(),ex);
		}
	}
	

}
