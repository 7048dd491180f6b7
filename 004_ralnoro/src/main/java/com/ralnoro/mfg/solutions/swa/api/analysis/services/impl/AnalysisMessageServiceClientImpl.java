/*
 * Turns the stored messages of one analysis into display DTOs by looking up each message key in
 * the resource bundle for the caller's locale and filling in its comma-separated parameters. A
 * parameter written as "[COLUMNNAME ...]" is replaced by the column's label when CommonUtil
 * returns a ColumnMeta for it, otherwise by the bare column name. The analysisMessageService must
 * be injected through its setter before getAnalysisMessages is called.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.services.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisMessageServiceClient;
import com.ralnoro.mfg.solutions.swa.api.common.dto.SASMessageDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisMessage;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisMessageService;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.common.util.StringUtil;
import com.ralnoro.mfg.solutions.swa.i18n.RB;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 * This Class AnalysisMessageServiceClientImpl is responsible for getting messages for
 * an analysis.
 *
 */
public class AnalysisMessageServiceClientImpl implements
		AnalysisMessageServiceClient {
	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());
	private AnalysisMessageService analysisMessageService ;
	/**
	 *@param analysisMessageService the analysisMessageService to set
	 */
	public void setAnalysisMessageService(AnalysisMessageService analysisMessageService) {
		this.analysisMessageService = analysisMessageService;
	}
	/**
	 * A parameter that begins with this prefix names a column; the prefix, an optional closing
	 * bracket and surrounding spaces are stripped before lookup, so "[COLUMNNAME AGE]" gives "
	 * AGE]", then " AGE", then "AGE".
	 */
	private static final String COLUMNNAME_KEY_CONST = "[COLUMNNAME";
	
	@Override
	public List<SASMessageDTO> getAnalysisMessages(String analysisId)
	{
		List<AnalysisMessage> analysisMessages = analysisMessageService.getAnalysisMessages(analysisId);
		// Stays null when the service returns null or an empty list, so callers get null rather
		// than an empty list in that case.
		List<SASMessageDTO> messageDTOList = null;
		if( analysisMessages != null && !analysisMessages.isEmpty() )
		{
			messageDTOList = new ArrayList<SASMessageDTO>();
			for( AnalysisMessage analysisMessage : analysisMessages )
			{
				if( analysisMessage != null ){
					String messageKey = analysisMessage.getMessageKey();
					String parameters = analysisMessage.getParameters();
					String message = null;
					
					String[] paramArr = null;
					if( parameters != null)
					{
						// Splits on every comma, so "a, b" becomes "a" and " b", and spaces are
						// trimmed later; a parameter value that itself holds a comma ends up as
						// two parameters.
						paramArr= parameters.split(",");
					}
					
					Object[] updateParamArr = null;
					if( paramArr != null && paramArr.length > 0 )
					{
						final int size = paramArr.length;
						// Declared as Object[] so it can be passed to MessageFormat.format as the
						// argument array, where entry i fills placeholder {i}.
						updateParamArr = new String[size];
						for( int i = 0 ; i < size ; i++ )
						{
							String parameter = paramArr[i];
							if( parameter != null )
							{
								parameter = StringUtil.removeLeadingAndTrailingSpaces(parameter); 
								if( parameter.startsWith(COLUMNNAME_KEY_CONST) )
								{
									String columnName  = parameter.substring(COLUMNNAME_KEY_CONST.length());
									if( columnName.endsWith("]") )
									{
										// endsWith has just confirmed the bracket is the last
										// character, so this cut removes exactly that one bracket.
										int lastIndexOf = columnName.lastIndexOf("]");
										columnName = columnName.substring(0,lastIndexOf);
									}
									if( columnName != null )
									{
										columnName = StringUtil.removeLeadingAndTrailingSpaces(columnName);
									}
									ColumnMeta columnMeta = CommonUtil.getColumnMeta(columnName);
									if( columnMeta != null )
									{
										updateParamArr[i] = columnMeta.getLabel();
									}
									else
									{
										updateParamArr[i] = columnName;
									}
								}
								else
								{
									updateParamArr[i] = parameter;
								}
							}
						}
					
						try{
							// The locale comes from the current thread, with the JVM default as
							// fallback; the bundle text is then used as a MessageFormat pattern,
							// so "Column {0} is empty" with "[COLUMNNAME AGE]" becomes "Column
							// <label of AGE> is empty", or "Column AGE is empty" when no
							// ColumnMeta is found.
							message = RB.getStringResource(messageKey,ThreadLocalUtil.getLocale(Locale.getDefault()));
							message = MessageFormat.format(message, updateParamArr );
						}catch(MissingResourceException e){
							// On a missing key the message stays null and the DTO still gets
							// added, with empty contents.
							logger.error("Error while reading the messageKey "+messageKey+" with parameters "+Arrays.toString(updateParamArr) , e);
						}
						
					}else
					{
						// Reached only when parameters is null, because split always returns at
						// least one element; the text then skips MessageFormat, so any quotes or
						// braces in it stay as written.
						try {
							message = RB.getStringResource(messageKey,ThreadLocalUtil.getLocale(Locale.getDefault()));
						} catch (MissingResourceException e) {
							logger.error("Error while reading the messageKey "+messageKey+" with parameters "+Arrays.toString(updateParamArr) , e);
						}
					}
					
					SASMessageDTO sasMessageDTO = new  SASMessageDTO();
					// Null is turned into an empty string so each non-null AnalysisMessage yields
					// one DTO with non-null contents.
					sasMessageDTO.setContents(message == null ? "" : message);
					messageDTOList.add(sasMessageDTO);
				}
			}
		}
		return messageDTOList;
	}
	
}
