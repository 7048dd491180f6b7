/*
 * Reads product attribute rows through IOWReaderDaoImpl. Each lookup builds a commons Criteria
 * with at most one filter and hands it to findBy. The char filter values come from a named query
 * instead. validate turns a failing table query into a ValidationResult instead of an exception.
 */
package com.ralnoro.mfg.iow.application.dao.impl;

import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.db.dao.FilterCondition;
import com.ralnoro.mfg.iow.application.dao.ProductAttributeDao;
import com.ralnoro.mfg.iow.application.entity.Attribute;
import com.ralnoro.mfg.iow.application.entity.AttributeFilterInfoNamedEntity;
import com.ralnoro.mfg.iow.application.entity.ProductAttribute;
import com.ralnoro.mfg.iow.application.vo.ValidationResult;
import com.ralnoro.mfg.iow.exception.IOWExceptionCode;

import java.util.List;
import java.util.Set;

/**
 * Product attribute values; the product counterpart of LocationAttributeDaoImpl.
 */
public class ProductAttributeDaoImpl extends IOWReaderDaoImpl<ProductAttribute, Integer> implements ProductAttributeDao {

	@Override
	public List<? extends Attribute> getAttributes() {
		// A Criteria with no filter makes findBy return every row.
		return findBy(new Criteria());
	}

	@Override
	public List<? extends Attribute> getSelectedAttributes(List<Integer> attribRks) {
		Criteria c = new Criteria();
		// The IN filter takes its values as an array, so the list is copied; for example, [3, 5]
		// becomes {3, 5}.
		c.filterBy("attribRk", FilterCondition.IN, attribRks.toArray(new Integer[attribRks.size()]));
		return findBy(c);
	}

	@Override
	public List<? extends Attribute> getAttributesForParentDimMemberRK(Integer parentDimMemberRK) {
		Criteria c = new Criteria();
		// The key is passed as given, including null.
		c.filterBy("parentDimMemberRk", FilterCondition.EQUAL_TO, parentDimMemberRK);
		return findBy(c);
	}

	@Override
	public List<? extends Attribute> getAttributes(Integer dimMemberRk) {
		Criteria c = new Criteria();
		c.filterBy("dimMemberRk", FilterCondition.EQUAL_TO, dimMemberRk);
		return findBy(c);
	}

	@Override
	public List<? extends Attribute> getAttributes(Set<Integer> dimMemberRkSet) {
		Criteria c = new Criteria();
		// A Set has no fixed order, which makes no difference to an IN filter.
		c.filterBy("dimMemberRk", FilterCondition.IN, dimMemberRkSet.toArray(new Integer[dimMemberRkSet.size()]));
		return findBy(c);
	}

	/**
	 * Distinct char values, with counts, of the attributes of the products under the given parent
	 * member that the employee may see (named query findProductAttributeCharFilterValues).
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<AttributeFilterInfoNamedEntity> getProductAttributeCharFilterValues(Integer parentDimMemberRK, Integer userRk) {
		// Parameter names and values are matched by position: parentDimMemberRk gets
		// parentDimMemberRK and employeeRk gets userRk. The cast is unchecked because the template
		// returns an untyped list.
		return (List<AttributeFilterInfoNamedEntity>) getHibernateTemplate().findByNamedQueryAndNamedParam(
				"findProductAttributeCharFilterValues", new String[] { "parentDimMemberRk", "employeeRk" },
				new Object[] { parentDimMemberRK, userRk });
	}

	/**
	 * Only checks that the table can be queried, so an empty table still passes.
	 */
	@Override
	public ValidationResult validate() {
		try {
			// The count itself is discarded; getting one back only proves that the table can be
			// queried.
			getAllRowCount();
			return ValidationResult.OK;
		} catch (Exception e) {
			// Any exception, whether from a lost connection or a missing table, is reported under
			// this table's name with the CONNECTION_PROBLEM_OR_NOTABLE code.
			return ValidationResult.createValidationResult(getTableName(), IOWExceptionCode.CONNECTION_PROBLEM_OR_NOTABLE);
		}
	}
}
