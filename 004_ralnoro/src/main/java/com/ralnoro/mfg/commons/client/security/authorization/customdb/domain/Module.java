/*
 * Holds one node of a module tree for a solution, keyed by a ModuleIdentifier, with a link to its
 * parent, its child modules and its actions. The copy constructor walks the tree downward. Each
 * copied child and action is built with the new copy as its parent, so the copied subtree points
 * into itself. The top copy still points at the source's own parent object.
 */
package com.ralnoro.mfg.commons.client.security.authorization.customdb.domain;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A group of actions of a solution; modules can contain sub-modules.
 */
public class Module implements Serializable {
	private static final long serialVersionUID = 1L;

	private ModuleIdentifier moduleIdentifier;
	private String moduleName;
	private String description;
	private Module parentModule;
	/**
	 * These sets keep insertion order. Module does not override equals, so two distinct Module
	 * objects with the same identifier are both kept.
	 */
	private Set<Module> subModules = new LinkedHashSet<Module>();
	private Set<Action> actions = new LinkedHashSet<Action>();

	public Module() {
	}

	/** A deep copy of the given module: its actions (with their permissions) and sub-modules are copied too. */
	public Module(Module other) {
		// The parent itself is not copied: the new top module shares the source's parent object,
		// and that parent's subModules set does not gain the copy.
		this(other, other.parentModule);
	}

	private Module(Module other, Module parent) {
		moduleIdentifier = other.moduleIdentifier;
		moduleName = other.moduleName;
		description = other.description;
		parentModule = parent;
		// The null checks are needed because setActions and setSubModules accept null. A null set
		// in the source leaves the copy with an empty set.
		if (other.actions != null) {
			for (Action action : other.actions) {
				actions.add(new Action(action, this));
			}
		}
		if (other.subModules != null) {
			for (Module subModule : other.subModules) {
				// Recursion depth equals tree depth. A sub-module set that leads back to an
				// ancestor would recurse until the stack overflows.
				subModules.add(new Module(subModule, this));
			}
		}
	}

	public ModuleIdentifier getModuleIdentifier() {
		return moduleIdentifier;
	}

	public void setModuleIdentifier(ModuleIdentifier moduleIdentifier) {
		this.moduleIdentifier = moduleIdentifier;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Module getParentModule() {
		return parentModule;
	}

	public void setParentModule(Module parentModule) {
		this.parentModule = parentModule;
	}

	public Set<Module> getSubModules() {
		return subModules;
	}

	public void setSubModules(Set<Module> subModules) {
		this.subModules = subModules;
	}

	/**
	 * Null-safe: returns false for a null set as well as for an empty one.
	 */
	public boolean hasSubModules() {
		return subModules != null && !subModules.isEmpty();
	}

	public Set<Action> getActions() {
		return actions;
	}

	public void setActions(Set<Action> actions) {
		this.actions = actions;
	}

	@Override
	public String toString() {
		return "Module[" + moduleIdentifier + ", name=" + moduleName + "]";
	}
}
