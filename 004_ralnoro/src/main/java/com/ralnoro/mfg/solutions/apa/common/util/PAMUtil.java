package com.ralnoro.mfg.solutions.apa.common.util;

import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.i18n.I18NUtil;
import com.ralnoro.mfg.solutions.apa.dc.dto.CommandStatus;
import com.ralnoro.nls.collator.SASCollator;
import com.ralnoro.nls.collator.SASCollatorFactory;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.Collator;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * Stateless static helpers.
 */
public class PAMUtil
{
	/**
	 * getStackTrace method comment.
	 * <pre>
	 * This method takes a Throwable object and 
	 * converts it's stack trace to a string.
	 * </pre>
	 * 
	 * @param e
	 *            the Throwable object
	 * @return a String representation of the stack trace
	 */
	static public String getStackTrace(Throwable e)
	{

		// The writer only buffers in memory, so nothing is left open. The text includes the
		// "Caused by" chain. A null e throws NullPointerException.
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);

		e.printStackTrace(pw);
		String stackTrace = sw.toString();
		return stackTrace;
	}
	/**
	 * Returns a collator using the specified locale without any additional rules.
	 * <p>
	 * <p style="text-indent:25">For more information on how to use the resulting SASCollator pls. refer to the JavaDoc.
	 */
	public static Comparator getComparator(String locale, boolean ignoreCase)
	{
		// A null locale string, or one that matches no available locale, gives a null Locale. The
		// overload below then uses the factory's default collator.
		Locale newLocale = null;
				
		if(locale != null)
		{
			newLocale = getLocale(locale);
		}
		return getComparator(newLocale, ignoreCase);
	}
	/**
	 * Returns a collator using the specified locale without any additional rules.
	 * <p>
	 * <p style="text-indent:25">For more information on how to use the resulting SASCollator pls. refer to the JavaDoc.
	 */
	public static Comparator getComparator(Locale locale, boolean ignoreCase)
	{
		// With ignoreCase, PRIMARY strength makes "a" and "A" compare equal. A comparator that is
		// not a SASCollator is returned with its strength unchanged.
		Comparator comparator = null;
		
		if(locale == null)
		{
			comparator = SASCollatorFactory.createCollator();
		}
		else
		{
			comparator = SASCollatorFactory.createCollator(locale);
		}
		// return case insensitive collator if specified
		if(ignoreCase && comparator instanceof SASCollator)
		{
			((SASCollator)comparator).setStrength (Collator.PRIMARY);
		}
		return comparator;
	}
	/*
	 * Returns a Locale instance for the given locale string
	 */
	private static Locale getLocale(String locale)
	{
		// Matches against Locale.toString() ignoring case, so "en_us" finds en_US. "en-US" never
		// matches because toString uses an underscore. Returns null when nothing matches.
		Locale [] locales = Locale.getAvailableLocales();
		
		if (locales != null)
		{
			for(int localeIndex = 0; localeIndex < locales.length; localeIndex++)
			{
				if(locales[localeIndex].toString().equalsIgnoreCase(locale))
					return locales[localeIndex];
			}
		}
		return null;
	}

	 public static CommandStatus getCommandStatusFromCommand(CommandBase bc)
	 {
		 // The locale comes from I18NUtil, not from the command. bc, its security context and its
		 // authentication must all be non-null.
		 CommandStatus stat = new CommandStatus(
				 bc.getUniquifier(), 
				 bc.getCommandUniqueName(), 
				 bc.getCommandType(),
				 I18NUtil.getLocale().toString(), //locale
				 bc.getSecurityContext().getAuthentication().getName(),
				 bc.getRunDate(),
				 bc.getDoneDate(),
				 bc.getWaitSeconds(),
				 bc.getRunCode()
				 );
		 return stat;
	 }

	 public static Date generateBeginningOfSASTimeReferenceDate()
	 {
		 Date refDate = null;
		 try
		 {
			 // Uses the shared SAS datetime format in the JVM default time zone. The year pattern
			 // is yy, but four digits ("1960") are parsed literally, not mapped into a two-digit
			 // century window.
			 refDate = PAMConst.DATEFORMAT_SAS_DATE_AND_TIME.parse("01Jan1960:00:00:00");
		 }
		 catch(Exception e)
		 {
			 throw new RuntimeException("Failed to generate reference SAS beginning of time date",e);
		 }
		return refDate;
	 }
}
