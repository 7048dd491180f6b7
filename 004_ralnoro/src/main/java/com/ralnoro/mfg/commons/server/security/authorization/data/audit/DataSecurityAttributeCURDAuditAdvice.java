/*
 * Audits calls to saveOrUpdateDataSecurityAttributeInfo on the data security filter definition
 * service by recording the attribute's ID before the call and building one Audit record
 * afterwards. The pre-call hook stores that ID under the key "ID". Both post-call hooks read the
 * key back to choose ADD, DELETE or UPDATE, then flatten the attribute and its nested filters into
 * numbered entries. The success hook passes true to getAuditObject, while the exception hook
 * passes false and appends the error message.
 */
package com.ralnoro.mfg.commons.server.security.authorization.data.audit;

import com.ralnoro.mfg.commons.client.audit.AbstractMFGCAuditAdvice;
import com.ralnoro.mfg.commons.client.audit.MFGAuditModule;
import com.ralnoro.mfg.commons.client.security.authorization.data.domain.DataSecurityAttributeFilter;
import com.ralnoro.mfg.commons.client.security.authorization.data.domain.DataSecurityAttributeInfo;
import com.ralnoro.mfg.commons.client.security.authorization.data.domain.RLSFilter;
import com.ralnoro.svcs.audit.client.Audit;
import com.ralnoro.svcs.audit.client.AuditableAction;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class DataSecurityAttributeCURDAuditAdvice extends AbstractMFGCAuditAdvice{

	@Override
	protected Map<String, Object> addAdditionalInfoBeforeExecuion(Object target, Object[] args) {
		Map<String, Object> returnMap = new HashMap<String, Object>();
		DataSecurityAttributeInfo attributeInfo = (DataSecurityAttributeInfo)args[0];
		returnMap.put("ID",attributeInfo.getAttributeId());
		return returnMap;
	}

	/**
	 * Matches any overload of saveOrUpdateDataSecurityAttributeInfo, whatever its parameters, but
	 * every hook here still casts args[0].
	 */
	@Pointcut(value="execution(* com.ralnoro.mfg.commons.client.security.authorization.data.service."
			+ "DataSecurityAttributeFilterDefinitionService.saveOrUpdateDataSecurityAttributeInfo(..)) ")
	public void auditPointcut() {}



	@Override
	protected List<Audit> createAuditRecords(Object target, Object[] args, Object value) {
		// The ID captured before execution decides the action: null gives ADD. For example, ID
		// "A1" with an empty or null filter set gives DELETE, and ID "A1" with two filters gives
		// UPDATE.
		boolean isNew  = (getBeforeExecutionInfo("ID")==null);
		boolean isDelete = false;
		DataSecurityAttributeInfo attributeInfo = (DataSecurityAttributeInfo)args[0];
		Set<DataSecurityAttributeFilter> attributeFilters = attributeInfo.getAttributeFilters();
		// A save that strips all filters from an existing attribute is reported as a delete, not
		// as an update.
		isDelete = (!isNew && (attributeFilters==null || attributeFilters.size()==0));
		Audit audit = getAuditObject(attributeInfo.getAttributeId(), null,
				isNew?AuditableAction.ADD:(isDelete?AuditableAction.DELETE:AuditableAction.UPDATE), true);
		if(isNew){
			audit.setAuditInfo("Data security filters added for "+attributeInfo.getAttributeName());
		}else if(isDelete){
			audit.setAuditInfo("Data security filters deleted for "+attributeInfo.getAttributeName());
		}else{
			audit.setAuditInfo("Data security filters Updated for "+attributeInfo.getAttributeName());
		}
		addAuditEntry(audit, "Namespace", attributeInfo.getAttributeNamespace());
		addAuditEntry(audit, "AttributeName", attributeInfo.getAttributeName());
		addAuditEntry(audit, "FilterCount", attributeInfo.getAttributeFilterCount());
		// Filter and RLS numbering starts at 1 and follows the Set's iteration order, which the
		// Set type does not fix. For example, the second filter's first RLS filter gives the key
		// "Filter_2_RLSFilter_1_OptCode".
		int i=1;
		if(attributeFilters!=null){
			for (DataSecurityAttributeFilter dataSecurityAttributeFilter : attributeFilters) {
				addAuditEntry(audit, "Filter_"+i+"_IdentityName", dataSecurityAttributeFilter.getIdentityName());
				addAuditEntry(audit, "Filter_"+i+"_IdentityType", dataSecurityAttributeFilter.getIdentityType());
				addAuditEntry(audit, "Filter_"+i+"_CLSFlag", dataSecurityAttributeFilter.isClsFlag());
				addAuditEntry(audit, "Filter_"+i+"_RLSFilterCount", dataSecurityAttributeFilter.getRLSFilterCount());
				// j restarts for each filter, so RLS keys are unique only together with their
				// filter index i.
				int j=1;
				Set<RLSFilter> rlsFilters = dataSecurityAttributeFilter.getRlsFilters();
				if(rlsFilters!=null){
					for (RLSFilter rlsFilter : rlsFilters) {
						addAuditEntry(audit, "Filter_"+i+"_RLSFilter_"+j+"_OptCode", rlsFilter.getOperatorCode());
						addAuditEntry(audit, "Filter_"+i+"_RLSFilter_"+j+"_Values", rlsFilter.getRlsFilterValues());
						j++;
					}
				}
				i++;
			}
		}
		// Arrays.asList returns a fixed-size list holding the single record.
		return Arrays.asList(audit);
	}
	
	@Override
	protected List<Audit> createAuditRecordsAfterException(Object target, Object[] args, Exception e) {
		boolean isNew  = (getBeforeExecutionInfo("ID")==null);
		boolean isDelete = false;
		DataSecurityAttributeInfo attributeInfo = (DataSecurityAttributeInfo)args[0];
		Set<DataSecurityAttributeFilter> attributeFilters = attributeInfo.getAttributeFilters();
		isDelete = (!isNew && (attributeFilters==null || attributeFilters.size()==0));
		Audit audit = getAuditObject(attributeInfo.getAttributeId(), null,
				isNew?AuditableAction.ADD:(isDelete?AuditableAction.DELETE:AuditableAction.UPDATE), false);
		if(isNew){
			audit.setAuditInfo("Unable to add data security filters for "+attributeInfo.getAttributeName()+", Error message: "+ e.getMessage());
		}else if(isDelete){
			audit.setAuditInfo("Unable to delete data security filters for "+attributeInfo.getAttributeName()+", Error message: "+ e.getMessage());
		}else{
			audit.setAuditInfo("Unable to update data security filters for "+attributeInfo.getAttributeName()+", Error message: "+ e.getMessage());
		}
		addAuditEntry(audit, "Namespace", attributeInfo.getAttributeNamespace());
		addAuditEntry(audit, "AttributeName", attributeInfo.getAttributeName());
		addAuditEntry(audit, "FilterCount", attributeInfo.getAttributeFilterCount());
		int i=1;
		if(attributeFilters!=null){
			for (DataSecurityAttributeFilter dataSecurityAttributeFilter : attributeFilters) {
				addAuditEntry(audit, "Filter_"+i+"_IdentityName", dataSecurityAttributeFilter.getIdentityName());
				addAuditEntry(audit, "Filter_"+i+"_IdentityType", dataSecurityAttributeFilter.getIdentityType());
				addAuditEntry(audit, "Filter_"+i+"_CLSFlag", dataSecurityAttributeFilter.isClsFlag());
				addAuditEntry(audit, "Filter_"+i+"_RLSFilterCount", dataSecurityAttributeFilter.getRLSFilterCount());
				int j=1;
				Set<RLSFilter> rlsFilters = dataSecurityAttributeFilter.getRlsFilters();
				if(rlsFilters!=null){
					for (RLSFilter rlsFilter : rlsFilters) {
						addAuditEntry(audit, "Filter_"+i+"_RLSFilter_"+j+"_OptCode", rlsFilter.getOperatorCode());
						addAuditEntry(audit, "Filter_"+i+"_RLSFilter_"+j+"_Values", rlsFilter.getRlsFilterValues());
						j++;
					}
				}
				i++;
			}
		}
		return Arrays.asList(audit);
	}

	@Override
	public MFGAuditModule getModule() {
		return new MFGAuditModule(){
			@Override
			public String getModuleName() {
				return "DATA_SECURITY";
			}};
	}

}
