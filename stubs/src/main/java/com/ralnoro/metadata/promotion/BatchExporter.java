// Stand-in for the vendor metadata promotion (copy/export/import of objects): writes the identifiers of the selected objects
// (those accepted by every added search filter) into the package file, one a line.
package com.ralnoro.metadata.promotion;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.metadata.MdObject;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class BatchExporter extends BatchPackageTool {

	private PublicObjectInterface[] selected = new PublicObjectInterface[0];
	private final List<FilterInterface> filters = new ArrayList<>();
	private int exportMode;

	public BatchExporter(SessionContextInterface session) throws ServiceException, RemoteException {
		super(session);
	}

	public void initialize() {
	}

	protected void setExportMode(int exportMode) {
		this.exportMode = exportMode;
	}

	protected void setSelectedObjects(PublicObjectInterface[] selected) {
		this.selected = selected;
	}

	public void setGenerateExternalSubstitutionProperties(boolean generate) {
	}

	public void setGenerateLocalizableProperties(boolean generate) {
	}

	public void addSearchFilter(FilterInterface filter) {
		filters.add(filter);
	}

	/** @return 0 when all selected objects were written, 1 when some were filtered out */
	public int exportPackage() throws IOException {
		List<String> ids = new ArrayList<>();
		for (PublicObjectInterface o : selected) {
			if (filters.stream().allMatch(f -> f.matches((MdObject) o))) {
				ids.add(((MdObject) o).getIdentifier());
			}
		}
		Files.write(packageFile.toPath(), ids, StandardCharsets.UTF_8);
		return ids.size() == selected.length ? 0 : 1;
	}
}
