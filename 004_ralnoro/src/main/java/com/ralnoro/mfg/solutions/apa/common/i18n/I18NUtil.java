/*
 * Looks up localized application texts for the locale bound to the current thread, passing each
 * key and that locale to RB. Callers can take a text as written through the single-key lookup,
 * fill a MessageFormat pattern through the varargs overload, or use one of the fixed-key getters.
 * Those getters run the single-key lookup and return the text unfilled. Every lookup reads the
 * locale again, so the result follows whichever request the calling thread is serving at that
 * moment.
 */
package com.ralnoro.mfg.solutions.apa.common.i18n;

import com.ralnoro.mfg.solutions.apa.dc.view.RB;

import java.text.MessageFormat;
import java.util.Locale;

import org.springframework.context.i18n.LocaleContextHolder;

/**
 * Localized strings of the application (bundle "Resources" through RB) in the locale of the
 * current request. The mart metadata error texts are MessageFormat patterns filled by the caller.
 */
public class I18NUtil
{
	/**
	 * Spring's LocaleContextHolder keeps the locale per thread and falls back to a default locale
	 * when none has been set, so calls made outside a request still get a locale.
	 */
	public static Locale getLocale()
	{
		return LocaleContextHolder.getLocale();
	}

	/**
	 * A call with only a key binds here rather than to the varargs overload, because Java resolves
	 * fixed-arity overloads before varargs ones. The text therefore comes back unformatted, with
	 * any braces or apostrophes exactly as they are stored.
	 */
	public static String getStringResource(String key)
	{
		return RB.getStringResource(key, getLocale());
	}

	/** The resource read as a MessageFormat pattern and filled with the arguments. */
	public static String getStringResource(String key, Object... args)
	{
		// The stored text is the pattern. With the pattern "Table {0} has {1} columns" and the
		// arguments "T1" and 3, the result is "Table T1 has 3 columns". A single apostrophe in the
		// pattern starts quoted text, so a literal apostrophe must be doubled in the resource for
		// this overload.
		return MessageFormat.format(getStringResource(key), args);
	}

	/**
	 * Resolved again on each call rather than cached, so the label follows the locale of the
	 * caller's current request.
	 */
	public static String getRestoredSuffixLabel() { return getStringResource("autoName.restoredSuffix.txt"); }

	public static String getReassignedSuffixLabel() { return getStringResource("autoName.reassignedSuffix.txt"); }

	/**
	 * Each error getter builds its key as martMetaError, then the part of the getter name after
	 * the underscore, then fmt.txt. A new error follows the same scheme. Because the single-key
	 * overload is used, placeholders such as {0} reach the caller untouched.
	 */
	public static String getMartMetaError_FailedToFindFilterTarget() { return getStringResource("martMetaError.FailedToFindFilterTarget.fmt.txt"); }
	public static String getMartMetaError_FailedToFindHierarchyTemplate() { return getStringResource("martMetaError.FailedToFindHierarchyTemplate.fmt.txt"); }
	public static String getMartMetaError_FailedToFindOneColumnConfiguration() { return getStringResource("martMetaError.FailedToFindOneColumnConfiguration.fmt.txt"); }
	public static String getMartMetaError_FailedToFindOneFunctionConfiguration() { return getStringResource("martMetaError.FailedToFindOneFunctionConfiguration.fmt.txt"); }
	public static String getMartMetaError_FailedToFindOneRowConfiguration() { return getStringResource("martMetaError.FailedToFindOneRowConfiguration.fmt.txt"); }
	public static String getMartMetaError_FailedToFindQueryTemplate() { return getStringResource("martMetaError.FailedToFindQueryTemplate.fmt.txt"); }
	public static String getMartMetaError_FailedToFindValidFilterValue() { return getStringResource("martMetaError.FailedToFindValidFilterValue.fmt.txt"); }
	public static String getMartMetaError_FailedToRegisterContentMetaItem() { return getStringResource("martMetaError.FailedToRegisterContentMetaItem.fmt.txt"); }
	public static String getMartMetaError_FailedToRegisterNavigationMetaItem() { return getStringResource("martMetaError.FailedToRegisterNavigationMetaItem.fmt.txt"); }
	public static String getMartMetaError_FailedToRegisterSubjectMetaItem() { return getStringResource("martMetaError.FailedToRegisterSubjectMetaItem.fmt.txt"); }
	public static String getMartMetaError_FoundInvalidHierarchyTemplateTokens() { return getStringResource("martMetaError.FoundInvalidHierarchyTemplateTokens.fmt.txt"); }
	public static String getMartMetaError_FoundInvalidPortletReportFunctionCode() { return getStringResource("martMetaError.FoundInvalidPortletReportFunctionCode.fmt.txt"); }
	public static String getMartMetaError_FoundInvalidQueryTemplateTokens() { return getStringResource("martMetaError.FoundInvalidQueryTemplateTokens.fmt.txt"); }
	public static String getMartMetaError_FoundRepeatedTableAttribute() { return getStringResource("martMetaError.FoundRepeatedTableAttribute.fmt.txt"); }
	public static String getMartMetaError_FoundRepeatedTableColumnAttribute() { return getStringResource("martMetaError.FoundRepeatedTableColumnAttribute.fmt.txt"); }
	public static String getMartMetaError_InvalidTableType() { return getStringResource("martMetaError.InvalidTableType.fmt.txt"); }
	public static String getMartMetaError_MultipleTableAttributesFound() { return getStringResource("martMetaError.MultipleTableAttributesFound.fmt.txt"); }
	public static String getMartMetaError_MultipleTableColumnAttributesFound() { return getStringResource("martMetaError.MultipleTableColumnAttributesFound.fmt.txt"); }
	public static String getMartMetaError_MustHaveAtLeastOneContentItem() { return getStringResource("martMetaError.MustHaveAtLeastOneContentItem.fmt.txt"); }
	public static String getMartMetaError_MustHaveAtLeastOneNavigationItem() { return getStringResource("martMetaError.MustHaveAtLeastOneNavigationItem.fmt.txt"); }
	public static String getMartMetaError_MustHaveAtLeastOneSubject() { return getStringResource("martMetaError.MustHaveAtLeastOneSubject.fmt.txt"); }
	public static String getMartMetaError_NoUserInterfaceOrderNumberPresent() { return getStringResource("martMetaError.NoUserInterfaceOrderNumberPresent.fmt.txt"); }
	public static String getMartMetaError_NoUserInterfaceSubjectSetPresent() { return getStringResource("martMetaError.NoUserInterfaceSubjectSetPresent.fmt.txt"); }
	public static String getMartMetaError_RequiredTableAttributeNotFound() { return getStringResource("martMetaError.RequiredTableAttributeNotFound.fmt.txt"); }
	public static String getMartMetaError_RequiredTableColumnAttributeNotFound() { return getStringResource("martMetaError.RequiredTableColumnAttributeNotFound.fmt.txt"); }
	public static String getMartMetaError_RequiredTableColumnAttributeValueNotFound() { return getStringResource("martMetaError.RequiredTableColumnAttributeValueNotFound.fmt.txt"); }
	public static String getMartMetaError_UndefinedSubjectTypeInUserInterfaceSpecification() { return getStringResource("martMetaError.UndefinedSubjectTypeInUserInterfaceSpecification.fmt.txt"); }
}
