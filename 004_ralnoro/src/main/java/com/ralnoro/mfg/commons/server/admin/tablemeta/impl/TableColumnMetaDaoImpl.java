/*
 * Hibernate-backed DAO for TableColumnMeta records that adds two bulk HQL updates keyed by
 * solution code and column name. Both methods follow the same sequence: open a fresh session,
 * begin a transaction, bind the parameters, run executeUpdate, commit, and close the session in
 * finally. On a HibernateException they roll back any still-active transaction and return 0. A
 * result of 0 therefore means either that no rows matched or that the update failed.
 */
package com.ralnoro.mfg.commons.server.admin.tablemeta.impl;

import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnMeta;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;

import javax.persistence.Query;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class TableColumnMetaDaoImpl extends HibernateGenericDaoImpl<TableColumnMeta, Integer> implements
         TableColumnMetaDao
{
   /**
    * Used only for the debug message written when an update fails.
    */
   private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());

   /**
    * Updates the format of every column with this name in the solution, across all its tables. It
    * runs on a newly opened session and transaction rather than a bound one. It returns 0 and rolls
    * back when the update or its commit fails with HibernateException.
    */
   @Override
   public int updateFormatForColumnName(String solutionCode, String columnName, String formatString)
   {
      int numberOfRowUpdated = 0;
      Session session = null;
      Transaction tx = null;
      try
      {
         session = getSessionFactory().openSession();
         tx = session.beginTransaction();
         // The WHERE clause has no table id, so every table of the solution that has a column of
         // this name is updated: two tables in solution A, each with a column qty, give a count of
         // 2.
         Query query = session.createQuery("UPDATE TableColumnMeta SET columnFormatName=:columnFormatName WHERE solutionCode=:solutionCode AND name=:name");
         query.setParameter("columnFormatName", formatString);
         query.setParameter("solutionCode", solutionCode);
         query.setParameter("name", columnName);
         // As a bulk HQL update this writes straight to the database and does not refresh
         // TableColumnMeta objects already loaded in other sessions.
         numberOfRowUpdated = query.executeUpdate();
         tx.commit();
      }
      catch (HibernateException ex)
      {
         logger.debug("Could not retrieve pre-bound Hibernate session", ex);
         numberOfRowUpdated = 0;
         // tx stays null when openSession or beginTransaction throws, and then there is nothing to
         // roll back.
         if (tx != null && tx.isActive())
         {
            tx.rollback();
         }
      }
      finally
      {
         // Runs both on success and on any exception. Exceptions other than HibernateException
         // still propagate to the caller after the session is closed.
         if (session != null)
         {
            session.close();
         }
      }
      return numberOfRowUpdated;
   }

   /**
    * Same flow as updateFormatForColumnName, but the label is set in the same statement and
    * transaction, so label and format change together or not at all.
    */
   @Override
   public int updateLabelAndFormatForColumnName(String solutionCode, String columnName, String label, String formatString)
   {
      int numberOfRowUpdated = 0;
      Session session = null;
      Transaction tx = null;
      try
      {
         session = getSessionFactory().openSession();
         tx = session.beginTransaction();
         Query query = session.createQuery("UPDATE TableColumnMeta SET label=:label, columnFormatName=:columnFormatName WHERE solutionCode=:solutionCode AND name=:name");
         query.setParameter("label", label);
         query.setParameter("columnFormatName", formatString);
         query.setParameter("solutionCode", solutionCode);
         query.setParameter("name", columnName);
         numberOfRowUpdated = query.executeUpdate();
         tx.commit();
      }
      catch (HibernateException ex)
      {
         logger.debug("Could not retrieve pre-bound Hibernate session", ex);
         numberOfRowUpdated = 0;
         if (tx != null && tx.isActive())
         {
            tx.rollback();
         }
      }
      finally
      {
         if (session != null)
         {
            session.close();
         }
      }
      return numberOfRowUpdated;
   }

}
