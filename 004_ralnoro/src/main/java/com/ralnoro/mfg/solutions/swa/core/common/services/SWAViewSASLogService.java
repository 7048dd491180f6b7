package com.ralnoro.mfg.solutions.swa.core.common.services;

import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.solutions.swa.core.common.dto.SASLogLineDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;

/**
 * This interface defines the operations expected out of a service which needs to be
 * able to fetch SAS log
 * 
 *
 */
public interface SWAViewSASLogService {

	/**
	 * These are the log line kinds that can be filtered on. The ...AndSASLogLineType methods take
	 * logLineType as a plain String, so pass getType() of a constant rather than an arbitrary
	 * value. For both constants getType() equals name(); for example, WARNING yields "WARNING".
	 */
	public static enum SASLogLineType {

		ERROR("ERROR"),

		WARNING("WARNING");

		/**
		 * Not final, but assigned only in the constructor and not exposed through any setter, so
		 * each constant keeps the value it was declared with. Enum constants are shared
		 * singletons, so a setter would change the value for every user at once.
		 */
		private String type;

		private SASLogLineType(String type) {
			this.type = type;
		}

		/**
		 * Returns the SAS log line type.
		 * 
		 * @return type of the SAS log line
		 */
		public String getType() {
			// Returns the same string as name() for both current constants. If a constant is added
			// whose text differs from its name, callers comparing against name() would stop
			// matching it.
			return type;
		}

	}

	/**
	 * This method will return the total number of SAS Log lines, which
	 * represents the total number of lines in SAS Console
	 * 
	 * @param domainObjectType
	 * @param domainObjectId
	 * @return
	 */
	public int getTotalNumSASLogLines(String domainObjectType, String domainObjectId) throws WarrantyException;

	/**
	 * This method will return the total number of SAS Log lines, which
	 * represents the total number of lines in SAS Console
	 * 
	 * @param domainObjectMeta
	 * @return
	 */
	public int getTotalNumSASLogLines(DomainObjectMeta domainObjectMeta) throws WarrantyException;

	/**
	 * This method will return all the SAS Log entries of the domain object
	 * ,represented by the {@code domainObjectType} &
	 * {@code domainObjectId}
	 * 
	 * @param domainObjectType
	 * @param domainObjectId
	 * @return
	 * @throws WarrantyException
	 */
	public List<String> getAllSASLogByDomainObjectMetaId(String domainObjectType, String domainObjectId)
			throws WarrantyException;

	/**
	 * This method will return only a portion of SAS log entries of Domain
	 * Object specific to a paging requirement
	 * 
	 * @param domainObjectType
	 * @param domainObjectId
	 * @param startIndex
	 * @param maxRecords
	 * @return
	 * @throws WarrantyException
	 */
	public List<String> getSASLogByDomainObjectMetaId(String domainObjectType, String domainObjectId, int startIndex,
			int maxRecords) throws WarrantyException;

	/**
	 * This method will return all the SAS Log entries of the domain object
	 * specified
	 * 
	 * @param domainObjectMeta
	 * @return
	 * @throws WarrantyException
	 */
	public List<String> getAllSASLogByDomainObjectMeta(DomainObjectMeta domainObjectMeta) throws WarrantyException;

	/**
	 * This method will return only a portion of SAS log entries of Domain
	 * Object
	 * ,specific to a paging requirement
	 * 
	 * @param domainObjectMeta
	 * @param startIndex
	 * @param maxRecords
	 * @return
	 * @throws WarrantyException
	 */
	public List<String> getSASLogByDomainObjectMeta(DomainObjectMeta domainObjectMeta, int startIndex,
			int maxRecords) throws WarrantyException;

	/**
	 * This method returns a subset of SAS log entries from SAS log which
	 * represent data between
	 * {@code startIndex} to
	 * ({@code startIndex} +
	 * {@code maxRecords})
	 * 
	 * @param jesJobId
	 * @param startIndex
	 * @param maxRecords
	 * @return
	 * @throws WarrantyException
	 */
	public List<String> getSASLogByJESJobId(String jesJobId, int startIndex, int maxRecords)
			throws WarrantyException;

	/**
	 * This method returns a list of {@link SASLogLineDTO}
	 * with enhanced information
	 * 
	 * @param domainObjectType
	 * @param domainObjectId
	 * @param startIndex
	 * @param maxRecords
	 * @return
	 * @throws WarrantyException
	 */
	public List<SASLogLineDTO> getSASLogLineItemListByDomainObjectMetaId(String domainObjectType,
			String domainObjectId, int startIndex, int maxRecords) throws WarrantyException;

	/**
	 * This method will return a list of {@link SASLogLineDTO}
	 * with enhanced information
	 * 
	 * @param domainObjectMeta
	 * @param startIndex
	 * @param maxRecords
	 * @return
	 * @throws WarrantyException
	 */
	public List<SASLogLineDTO> getSASLogLineItemListByDomainObjectMeta(DomainObjectMeta domainObjectMeta,
			int startIndex, int maxRecords) throws WarrantyException;

	/**
	 * This method will return a list of {@link SASLogLineDTO}
	 * with enhanced information
	 * 
	 * @param jesJobId
	 * @param startIndex
	 * @param maxRecords
	 * @return
	 * @throws WarrantyException
	 */
	public List<SASLogLineDTO> getSASLogLineItemListByJESJobId(String jesJobId, int startIndex,
			int maxRecords) throws WarrantyException;

	/**
	 * This method returns the entire SAS log specific to {@code logLineType}
	 * which can be an ERROR or a WARNING
	 * 
	 * @param domainObjectType
	 * @param domainObjectId
	 * @param logLineType
	 * @return
	 * @throws WarrantyException
	 */
	public List<String> getSASLogByDomainObjectMetaIdAndSASLogLineType(String domainObjectType, String domainObjectId,
			String logLineType) throws WarrantyException;

	/**
	 * This method returns the entire SAS log specific to {@code logLineType}
	 * which can be an ERROR or a WARNING
	 * 
	 * @param domainObjectMeta
	 * @param logLineType
	 * @return
	 * @throws WarrantyException
	 */
	public List<String> getSASLogByDomainObjectMetaAndSASLogLineType(DomainObjectMeta domainObjectMeta, String logLineType)
			throws WarrantyException;

	/**
	 * This method returns the entire SAS log specific to {@code logLineType}
	 * which can be an ERROR or a WARNING
	 * 
	 * @param jesJobId
	 * @param logLineType
	 * @return
	 * @throws WarrantyException
	 */
	public List<String> getSASLogByJESJobIdAndSASLogLineType(String jesJobId, String logLineType)
			throws WarrantyException;

}
