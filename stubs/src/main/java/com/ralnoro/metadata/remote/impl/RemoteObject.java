// Stand-in for the vendor metadata object model: the object-model view of a MetadataStore object; its activities, steps and transformations are its
// child objects in the store, its source specifications a list kept in memory per object and saved by updateMetadataAll.
package com.ralnoro.metadata.remote.impl;

import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.ClassifierMap;
import com.ralnoro.metadata.remote.Document;
import com.ralnoro.metadata.remote.Job;
import com.ralnoro.metadata.remote.MiningResult;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.metadata.remote.TransformationActivity;
import com.ralnoro.metadata.remote.TransformationStep;
import com.ralnoro.services.information.metadata.MdObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RemoteObject implements Document, Job, TransformationActivity, TransformationStep, ClassifierMap, MiningResult, Transformation {

	private static final Map<String, AssociationList> SOURCES = new ConcurrentHashMap<>();
	private final MdObject object;

	public RemoteObject(MdObject object) {
		this.object = object;
	}

	public MdObject getMetadataObject() {
		return object;
	}

	private AssociationList children() {
		AssociationList list = new AssociationList();
		for (MdObject c : object.getStore().children(object)) {
			list.add(new RemoteObject(c));
		}
		return list;
	}

	public AssociationList getJobActivities() {
		return children();
	}

	public AssociationList getSteps() {
		return children();
	}

	public AssociationList getTransformations() {
		return children();
	}

	public String getTransformRole() {
		return object.getAttribute("TransformRole");
	}

	public AssociationList getSourceSpecifications() {
		return SOURCES.computeIfAbsent(object.getIdentifier(), k -> new AssociationList());
	}

	/** Records the source specifications' ids on the object. */
	public void updateMetadataAll() {
		StringBuilder ids = new StringBuilder();
		for (Object o : getSourceSpecifications()) {
			if (o instanceof RemoteObject) {
				ids.append(ids.length() > 0 ? "," : "").append(((RemoteObject) o).object.getIdentifier());
			}
		}
		object.setAttribute("SourceSpecifications", ids.toString());
	}
}
