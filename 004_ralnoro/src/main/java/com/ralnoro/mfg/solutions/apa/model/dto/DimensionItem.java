/*
 * Builds a tree of dimension entries in which each node keeps an id, a type code, a label, a
 * selection flag, a list of children and a link to its parent. addChild is the call that sets both
 * directions of a link, and getLevel walks the parent links to compute depth.
 */
package com.ralnoro.mfg.solutions.apa.model.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DimensionItem implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String id;
    private String dimensionTypeCode;
    private String label;
    /**
     * Starts as an empty list so addChild works on a new item; setChildren replaces it without
     * updating the parent links of the new entries.
     */
    private List<DimensionItem> children = new ArrayList<>();
    private DimensionItem parent;
    private boolean selected;

    public DimensionItem() {
    }

    public DimensionItem(String id, String dimensionTypeCode, String label) {
        this.id = id;
        this.label = label;
        this.dimensionTypeCode = dimensionTypeCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDimensionTypeCode() {
        return dimensionTypeCode;
    }

    public void setDimensionTypeCode(String dimensionTypeCode) {
        this.dimensionTypeCode = dimensionTypeCode;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public DimensionItem getParent() {
        return this.parent;
    }
    public void setParent(DimensionItem parent) {
        this.parent = parent;
    }

    /**
     * Counts ancestors minus one: a root returns -1, and a child of a root returns 0, because the
     * loop starts at the parent and adds one per ancestor.
     */
    public int getLevel() {
        int level = -1;
        for (DimensionItem di = this.parent; di != null; di = di.parent) {
            level++;
        }
        return level;
    }

    /**
     * The same child added twice appears twice in the list.
     */
    public void addChild(DimensionItem child) {
        child.parent = this;
        this.children.add(child);
    }

    public List<DimensionItem> getChildren() {
        return this.children;
    }
    public void setChildren(List<DimensionItem> list) {
        this.children = list;
    }

    public boolean getSelected() {
        return this.selected;
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    public boolean isSelected() {
        return this.selected;
    }
}
