package com.ralnoro.mfg.solutions.apa.common.util;

import org.springframework.transaction.NoTransactionException;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * Provides access to the status of Spring's current transaction, if any,
 * and does nothing otherwise.
 *
 */
public class TxManagementHelper
{

	/**
	 * Marks the current transaction rollback-only. Outside a transaction Spring throws
	 * NoTransactionException, which is ignored, so the call does nothing.
	 */
	public static void setRollbackTransaction()
	{
		try
		{
			if(TransactionAspectSupport.currentTransactionStatus() != null)
			{
				TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			}
		}
		catch (NoTransactionException e)
		{
			//ignore if no tx
		}
	}

	/**
	 * True only while a transaction started by Spring's interceptor is active on this thread.
	 */
	public static boolean getIsInTransaction()
	{
		try
		{
			if(TransactionAspectSupport.currentTransactionStatus() != null)
			{
				return true;
				
			}
			else
			{
				return false;
			}
		}
		catch (NoTransactionException noTx)
		{
			return false;
		}
	}
}
