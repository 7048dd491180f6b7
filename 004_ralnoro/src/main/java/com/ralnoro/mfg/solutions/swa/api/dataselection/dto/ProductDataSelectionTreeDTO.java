/*
 * Serializable carrier that pairs a product selection tree with its product component. Both are
 * stored and returned by reference.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselection.dto;

import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionTree;

import java.io.Serializable;

/**
 * A DTO for product data selection tree hierarchy
 */
public class ProductDataSelectionTreeDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private DataSelectionTree productSelectionTree;
    private ProductComponentDTO productComponent;

    public DataSelectionTree getProductSelectionTree() {
        return productSelectionTree;
    }

    public void setProductSelectionTree(DataSelectionTree productSelectionTree) {
        this.productSelectionTree = productSelectionTree;
    }

    public void setProductComponent(ProductComponentDTO productComponent) {
        this.productComponent = productComponent;
    }

    public ProductComponentDTO getProductComponent() {
        return productComponent;
    }

    /**
     * Each set field contributes its own toString text, and an unset field prints as null.
     */
    @Override
    public String toString() {
        return "ProductDataSelectionTreeDTO [productSelectionTree=" + productSelectionTree
                + ", productComponent=" + productComponent + "]";
    }
}
