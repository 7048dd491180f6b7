/*
 * Creates product selection templates through the gateway and checks what was stored.
 * productNameNode fetches the product template tree and detaches its first attribute node.
 * productTemplate fills that node with an INCLUDE of one product and saves it as a PRODUCT
 * template. The test then reads the template back, finds it in the list and makes it the default.
 * DataSelectionJobTest reuses both helpers for its lookups and selections.
 */
package com.ralnoro.mfg.solutions.swa.jobs.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.security.core.context.SecurityContextHolder;

import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionAttributeValueDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionCurrentValueDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselectiontemplate.dto.DataSelectionTemplateDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselectiontemplate.dto.DataSelectionTemplateDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselectiontemplate.dto.ProductSelectionTemplateDTO;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionAttributeTreeNode;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionTree;
import com.ralnoro.mfg.solutions.webapp.StartedWebApplication;

/** A product template made on the product selection tree keeps the values chosen, is listed, becomes the default and stays it when set as default again. */
class DataSelectionTemplateJobTest {

	@AfterEach
	void signOut() {
		SecurityContextHolder.clearContext();
	}

	@Test
	void productTemplateKeepsTheChosenValues() throws Exception {
		StartedWebApplication.signIn("mfgadmin", "Admin123");
		String name = "W9 template " + System.nanoTime();
		// The product name also carries the nanoTime suffix, so the value read back can only be
		// the one that this template saved.
		DataSelectionTemplateDescriptorDTO made = productTemplate(name, "Widget " + name);
		assertTrue(made.getId().startsWith("DP"), "a product (key dimension) component id: " + made.getId());

		ProductSelectionTemplateDTO read = (ProductSelectionTemplateDTO) DselGateway.invoke("dataSelectionTemplateServiceClient",
				"getProductSelectionTemplate", made);
		// The first node of the template read back must hold exactly the one chosen product.
		assertEquals(List.of("Widget " + name), read.getProductSelectionAttributeTreeNodeList().get(0).getCurrentValues()
				.getDataSelectionAttributeValue().getActualValue().getColumnValues());
		Object all = DselGateway.invoke("dataSelectionTemplateServiceClient", "getAllDataSelectionTemplates");
		assertTrue(((List<?>) all).stream().anyMatch(t -> name.equals(((DataSelectionTemplateDescriptorDTO) t).getName())));
		// After the call with true, the template is the default of the PRODUCT type. The later
		// call with false must leave it so, which the second lookup checks.
		DselGateway.invoke("dataSelectionTemplateServiceClient", "setDefaultDataSelectionTemplate", made, true);
		Map<?, ?> defaults = (Map<?, ?>) DselGateway.invoke("dataSelectionTemplateServiceClient", "getDefaultTemplateMap");
		assertEquals(made.getId(), ((DataSelectionTemplateDTO) defaults.get("PRODUCT")).getDataSelectionTemplateDescriptor().getId());
		DselGateway.invoke("dataSelectionTemplateServiceClient", "setDefaultDataSelectionTemplate", made, false);
		defaults = (Map<?, ?>) DselGateway.invoke("dataSelectionTemplateServiceClient", "getDefaultTemplateMap");
		assertEquals(made.getId(), ((DataSelectionTemplateDTO) defaults.get("PRODUCT")).getDataSelectionTemplateDescriptor().getId());
	}

	/** Saves a product template whose product-name attribute (from the product tree) includes the given product. */
	static DataSelectionTemplateDescriptorDTO productTemplate(String name, String product) throws Exception {
		DataSelectionAttributeTreeNode node = productNameNode();
		ColumnDTO values = new ColumnDTO();
		// Collections.singletonList is immutable, so its content is copied into an ArrayList that
		// can still be changed.
		values.setColumnValues(new ArrayList<>(Collections.singletonList(product)));
		DataSelectionAttributeValueDTO value = new DataSelectionAttributeValueDTO();
		value.setActualValue(values);
		DataSelectionCurrentValueDTO current = new DataSelectionCurrentValueDTO();
		current.setOperator("INCLUDE");
		current.setDataSelectionAttributeValue(value);
		// The node returned by productNameNode is changed in place and becomes the template's only
		// attribute node.
		node.setCurrentValues(current);
		DataSelectionTemplateDescriptorDTO descriptor = new DataSelectionTemplateDescriptorDTO();
		descriptor.setName(name);
		descriptor.setType("PRODUCT");
		ProductSelectionTemplateDTO template = new ProductSelectionTemplateDTO();
		template.setDataSelectionTemplateDescriptor(descriptor);
		template.setComponentName("PRODUCT");
		template.setProductSelectionAttributeTreeNodeList(new ArrayList<>(Collections.singletonList(node)));
		return ((ProductSelectionTemplateDTO) DselGateway.invoke("dataSelectionTemplateServiceClient", "createProductSelectionTemplate",
				template)).getDataSelectionTemplateDescriptor();
	}

	/** The product-name attribute of the product selection tree, as the template and selection screens offer it. */
	static DataSelectionAttributeTreeNode productNameNode() throws Exception {
		DataSelectionTree tree = (DataSelectionTree) DselGateway.invoke("dataSelectionTemplateServiceClient", "getProductTemplateTree");
		// The first child of the root is taken as the product-name attribute; the cast fails if
		// that child is not an attribute node.
		DataSelectionAttributeTreeNode node = (DataSelectionAttributeTreeNode) tree.getRootNode().getChildren().get(0);
		// Clearing the parent means the node sent back to the server no longer points at the tree
		// it was taken from.
		node.setParent(null);
		return node;
	}
}
