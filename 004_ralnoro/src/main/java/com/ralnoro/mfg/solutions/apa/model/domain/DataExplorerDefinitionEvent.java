package com.ralnoro.mfg.solutions.apa.model.domain;

import java.io.Serializable;

/**
 *
 * This class holds an explorer definition for an event report specification
 *
 */
public class DataExplorerDefinitionEvent implements Serializable {

    private static final long serialVersionUID = 611478806235823280L;

    private TagExplorerDefinition definition = null;
    private DataExplorerDefinitionEventId id = null;

    /**
     * Both the definition and the id stay null until their setters are called.
     */
    public DataExplorerDefinitionEvent() {

    }
    
    /**
     * Takes the id first and the definition second, which is the opposite of the field order.
     */
    public DataExplorerDefinitionEvent(DataExplorerDefinitionEventId id, TagExplorerDefinition def) {
    	this.definition = def;
    	this.id = id;
    }

    /**
     * @return the definition
     */
    public TagExplorerDefinition getDefinition() {
        return definition;
    }

    /**
     * @param definition the definition to set
     */
    public void setDefinition(TagExplorerDefinition definition) {
        this.definition = definition;
    }

	/**
	 * @return the id
	 */
	public DataExplorerDefinitionEventId getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(DataExplorerDefinitionEventId id) {
		this.id = id;
	}

}
