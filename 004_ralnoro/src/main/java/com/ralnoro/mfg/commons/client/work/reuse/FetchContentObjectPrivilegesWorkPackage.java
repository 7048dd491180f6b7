/*
 * Splits the content path at its last '/' into a parent folder path and a child name, then queues
 * one folder-navigation work item that opens the parent folder and looks up the child metadata
 * object by name. For each privilege it stores the object's isAuthorized answer back into the same
 * DTO that was passed to the constructor, so callers read the results from that DTO after the
 * package has run. A path without any '/' fails before navigation starts. A child that is not
 * found fails during navigation. Both failures raise MfgCommonsException.
 */
package com.ralnoro.mfg.commons.client.work.reuse;

import com.ralnoro.mfg.commons.client.content.dto.TreeNodeAccessPrivilegesDTO;
import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.work.misc.WorkExceptionCode;
import com.ralnoro.mfg.commons.client.work.pkg.WorkPackage;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemFolderNavigator;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fills in which metadata permissions the logged-in user has on a content object (given by its full path). The
 * permissions asked for are those already named in the node; if none are, ReadMetadata, WriteMetadata and
 * WriteMemberMetadata.
 */
public class FetchContentObjectPrivilegesWorkPackage extends WorkPackage {

	/**
	 * Fixed-size list from Arrays.asList; it is only iterated here.
	 */
	private static final List<String> DEFAULT_PRIVILEGES = Arrays.asList("ReadMetadata", "WriteMetadata", "WriteMemberMetadata");

	private final TreeNodeAccessPrivilegesDTO contentSpec;

	public FetchContentObjectPrivilegesWorkPackage(String workType, TreeNodeAccessPrivilegesDTO contentSpec) {
		super(workType);
		this.contentSpec = contentSpec;
	}

	@Override
	public void createWorkItems() throws MfgCommonsException {
		final String path = contentSpec.getPath();
		// Example: "/Shared Data/Report" gives cut 12, parent "/Shared Data" and name "Report".
		// "/Report" gives cut 0, and the parent becomes the root "/". A null path also gets cut -1
		// and is rejected.
		int cut = path == null ? -1 : path.lastIndexOf('/');
		if (cut < 0) {
			throw new MfgCommonsException(WorkExceptionCode.WEC_FAILED_TO_TRAVERSE_FOLDER_PATH, "Not a full content path: [" + path + "]");
		}
		final String parentPath = cut == 0 ? "/" : path.substring(0, cut);
		final String name = path.substring(cut + 1);
		add(new WorkItemFolderNavigator() {

			@Override
			public String getFolderAreaTypeOrPath() {
				return parentPath;
			}

			@Override
			public void doFolderNavigationWork(FolderInterface folder, DomainObjectMetaService domainObjectMetaService) throws Exception {
				MetadataInterface target = null;
				List<Object> children = folder.getChildren();
				// Children that are not MetadataInterface are skipped. The first child with an
				// equal name wins.
				for (Object child : children) {
					if (child instanceof MetadataInterface && name.equals(((MetadataInterface) child).getName())) {
						target = (MetadataInterface) child;
						break;
					}
				}
				if (target == null) {
					throw new MfgCommonsException(WorkExceptionCode.WEC_FAILED_TO_FIND_FOLDER_WITH_NAME, "Content object not found: [" + path + "]");
				}
				// The keys are copied into a new list, so the loop below does not iterate the
				// DTO's key set while setPrivilege runs.
				List<String> privileges = new ArrayList<String>(contentSpec.getPrivileges().keySet());
				if (privileges.isEmpty()) {
					privileges = DEFAULT_PRIVILEGES;
				}
				// Each asked-for privilege gets its value overwritten with the live answer. When
				// the node named none, the three defaults are added.
				for (String privilege : privileges) {
					contentSpec.setPrivilege(privilege, target.isAuthorized(privilege));
				}
			}
		});
	}
}
