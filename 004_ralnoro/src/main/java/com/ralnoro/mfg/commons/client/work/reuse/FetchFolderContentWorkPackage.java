package com.ralnoro.mfg.commons.client.work.reuse;

import com.ralnoro.mfg.commons.client.content.dto.TreeNodeDTO;
import com.ralnoro.mfg.commons.client.content.dto.TreeNodeFolderDTO;
import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.work.misc.MFGCDomainObjectMetaUtil;
import com.ralnoro.mfg.commons.client.work.pkg.WorkPackage;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemFolderNavigator;
import com.ralnoro.services.information.metadata.DocumentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.util.Collection;
import java.util.List;

/**
 * Reads the content of a metadata folder (MYFOLDER, PUBLICFOLDER or a full path) into a tree: sub-folders, and the
 * documents that stand for domain objects (content type = object type code, object id = key id). Documents may be
 * limited to some content types.
 */
public class FetchFolderContentWorkPackage extends WorkPackage {

	private final String folderAreaTypeOrPath;
	private final Collection<String> contentTypes;
	private final boolean recursive;
	private TreeNodeFolderDTO treeRoot;

	/**
	 * @param contentTypes
	 *            the object type codes of the documents to include, or null for all
	 */
	public FetchFolderContentWorkPackage(String workType, String folderAreaTypeOrPath, Collection<String> contentTypes) {
		this(workType, folderAreaTypeOrPath, contentTypes, false);
	}

	protected FetchFolderContentWorkPackage(String workType, String folderAreaTypeOrPath, Collection<String> contentTypes, boolean recursive) {
		super(workType);
		this.folderAreaTypeOrPath = folderAreaTypeOrPath;
		this.contentTypes = contentTypes;
		this.recursive = recursive;
	}

	/**
	 * @return the folder read, with its children (null before the package ran)
	 */
	public TreeNodeFolderDTO getTreeRoot() {
		return treeRoot;
	}

	@Override
	public void createWorkItems() throws MfgCommonsException {
		add(new WorkItemFolderNavigator() {

			@Override
			public String getFolderAreaTypeOrPath() {
				return folderAreaTypeOrPath;
			}

			@Override
			public void doFolderNavigationWork(FolderInterface folder, DomainObjectMetaService domainObjectMetaService) throws Exception {
				treeRoot = readFolder(folder);
			}
		});
	}

	private TreeNodeFolderDTO readFolder(FolderInterface folder) throws Exception {
		String path = folder.getPath();
		TreeNodeFolderDTO node = new TreeNodeFolderDTO(folder.getName(), path);
		node.setObjectId(folder.getReposId());
		List<Object> children = folder.getChildren();
		for (Object child : children) {
			if (child instanceof FolderInterface) {
				FolderInterface subFolder = (FolderInterface) child;
				node.addChild(recursive ? readFolder(subFolder) : new TreeNodeFolderDTO(subFolder.getName(), subFolder.getPath()));
			} else if (child instanceof DocumentInterface) {
				DocumentInterface document = (DocumentInterface) child;
				String uri = document.getURI();
				if (MFGCDomainObjectMetaUtil.isMfgCommonsURI(uri) && !MFGCDomainObjectMetaUtil.isMfgCommonsSharedURI(uri)) {
					DomainObjectMeta spec = MFGCDomainObjectMetaUtil.populateSpecFromDocumentURI(uri);
					String contentType = spec.getId().getObjectTypeCode();
					if (contentTypes == null || contentTypes.contains(contentType)) {
						TreeNodeDTO leaf = new TreeNodeDTO(document.getName(), path + "/" + document.getName());
						leaf.setContentType(contentType);
						leaf.setObjectId(spec.getId().getObjectKeyId());
						node.addChild(leaf);
					}
				}
			}
		}
		return node;
	}
}
