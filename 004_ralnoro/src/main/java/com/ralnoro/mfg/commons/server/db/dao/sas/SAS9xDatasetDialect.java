/*
 * Tells Hibernate how to write SQL for this SAS data source. The constructor fills Hibernate's
 * type table, which maps JDBC type codes to column text, and its function table, which maps names
 * used in HQL to SQL templates. Both tables are filled once for each dialect instance. The
 * overrides below tell Hibernate which features to use: union all and comment on are allowed,
 * temporary tables are not, and no lock clause is added for updates.
 */
package com.ralnoro.mfg.commons.server.db.dao.sas;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.dialect.Dialect;
import org.hibernate.dialect.function.NoArgSQLFunction;
import org.hibernate.dialect.function.StandardSQLFunction;
import org.hibernate.dialect.function.VarArgsSQLFunction;
import org.hibernate.type.CharacterType;
import org.hibernate.type.DateType;
import org.hibernate.type.DoubleType;
import org.hibernate.type.IntegerType;
import org.hibernate.type.StringType;
import org.hibernate.type.TimeType;
import org.hibernate.type.TimestampType;

public class SAS9xDatasetDialect extends Dialect{

	 private static final Log log = LogFactory.getLog(SAS9xDatasetDialect.class);

	 public SAS9xDatasetDialect() throws HibernateException{
		 
		 log.debug("Derived SAS9xDialect class:: com.ralnoro.solutions.profitability.client.data.core.SAS9xDataSetDialect");
		 
		 try {
			 
			 log.debug("registering column types - INTEGER, CHAR, VARCHAR, FLOAT, DOUBLE, DATE, TIME, TIMESTAMP, VARBINARY, NUMERIC");
			 // Hibernate fills $p, $s and $l with the column's precision, scale and length, so a
			 // NUMERIC with precision 10 and scale 2 becomes number(10, 2). INTEGER uses the same
			 // number form rather than a separate integer type.
			 registerColumnType(Types.INTEGER, "number($p, $s)");
			 // CHAR columns are always one character wide whatever length the mapping gives; text
			 // is sized through the VARCHAR entry instead, where length 40 gives varchar(40).
			 registerColumnType(Types.CHAR, "char(1)");
			 registerColumnType(Types.VARCHAR, "varchar($l)");
			 registerColumnType(Types.FLOAT, "float");
			 registerColumnType(Types.DOUBLE, "double");
			 registerColumnType(Types.DATE, "date");
			 registerColumnType(Types.TIME, "time");
			 registerColumnType(Types.TIMESTAMP, "timestamp");
			 registerColumnType(Types.VARBINARY, "varbinary($l)");
			 registerColumnType(Types.NUMERIC, "number($p, $s)");
			 
			 log.debug("registering string functions - ascii, char, concat, substring, repeat, replace, lcase, lower, ucase, upper, ltrim, rtrim, soundex");
			 registerFunction("ascii", new StandardSQLFunction("ASCII", IntegerType.INSTANCE));
			 
			 registerFunction("char", new StandardSQLFunction("CHAR", CharacterType.INSTANCE));
			 
			 // Renders concat(a, b, c) as a||b||c, with no prefix or suffix and || between each
			 // argument.
			 registerFunction("concat", new VarArgsSQLFunction(StringType.INSTANCE, "", "||", ""));
			 
			 registerFunction("substring", new StandardSQLFunction("SUBSTRING", StringType.INSTANCE));
			 
			 registerFunction("repeat", new StandardSQLFunction("REPEAT", StringType.INSTANCE));
			 
			 registerFunction("replace", new StandardSQLFunction("REPLACE", StringType.INSTANCE));
			 
			 // A function registered without a type takes its result type from its first argument,
			 // so lower(name) stays a string and abs(amount) keeps the type of amount.
			 registerFunction("lcase", new StandardSQLFunction("LCASE"));
			 registerFunction("lower", new StandardSQLFunction("lower"));
			 
			 registerFunction("ucase", new StandardSQLFunction("UCASE"));
			 registerFunction("upper", new StandardSQLFunction("upper"));
			 
			 registerFunction("ltrim", new StandardSQLFunction("LTRIM"));
			 registerFunction("rtrim", new StandardSQLFunction("RTRIM"));
			 
			 registerFunction("soundex", new StandardSQLFunction("SOUNDEX"));
			 
			 log.debug("registering numeric functions - abs, sign, acos, asin, atan, cos, exp, sin, sqrt, tan, round, power, ceiling, floor, log, mod");
			 
			 registerFunction("abs", new StandardSQLFunction("ABS"));
			 registerFunction("sign", new StandardSQLFunction("SIGN", IntegerType.INSTANCE));
			 
			 registerFunction("acos", new StandardSQLFunction("ACOS", DoubleType.INSTANCE));
			 registerFunction("asin", new StandardSQLFunction("ASIN", DoubleType.INSTANCE));
			 registerFunction("atan", new StandardSQLFunction("ATAN", DoubleType.INSTANCE));
			 registerFunction("cos", new StandardSQLFunction("COS", DoubleType.INSTANCE));
			 registerFunction("exp", new StandardSQLFunction("EXP", DoubleType.INSTANCE));
			 registerFunction("sin", new StandardSQLFunction("SIN", DoubleType.INSTANCE));
			 registerFunction("sqrt", new StandardSQLFunction("SQRT", DoubleType.INSTANCE));
			 registerFunction("tan", new StandardSQLFunction("TAN", DoubleType.INSTANCE));
			 
			 registerFunction("round", new StandardSQLFunction("ROUND"));
			 registerFunction("power", new StandardSQLFunction("POWER", DoubleType.INSTANCE));
			 registerFunction("ceiling", new StandardSQLFunction("CEILING"));
			 registerFunction("floor", new StandardSQLFunction("FLOOR"));
			 registerFunction("log", new StandardSQLFunction("LOG", DoubleType.INSTANCE));
			 registerFunction("mod", new StandardSQLFunction("MOD", IntegerType.INSTANCE));
			 
			 log.debug("registering date/time functions - curdate, curtime, now");
			 // The false flag makes Hibernate write the bare name without empty parentheses, so
			 // this renders CURDATE rather than CURDATE(); the results are typed as date, time and
			 // timestamp.
			 registerFunction("curdate", new NoArgSQLFunction("CURDATE", DateType.INSTANCE, false));
			 registerFunction("curtime", new NoArgSQLFunction("CURTIME", TimeType.INSTANCE, false));
			 registerFunction("now", new NoArgSQLFunction("NOW", TimestampType.INSTANCE, false));
			 
		} 
		catch (HibernateException he) {
			log.error("SAS9xDatasetDialect.SAS9xDatasetDialect()", he);
			// A HibernateException from registration is logged and rethrown wrapped in a new
			// HibernateException; any other exception becomes an ExceptionInInitializerError.
			throw new HibernateException(he);
		}
		catch (Exception e) {
			log.error("SAS9xDatasetDialect.SAS9xDatasetDialect()", e);
			throw new ExceptionInInitializerError(e);
		}	   
	 }


	 /**
	  * After the statement runs, the result set is read from output parameter 1, so the procedure
	  * must return its cursor there and that parameter must be registered as an output before the
	  * call.
	  */
	 public ResultSet getResultSet(CallableStatement ps) throws SQLException {
		 ps.execute();
		 return (ResultSet) ps.getObject(1);
	 }

	 public boolean supportsUnionAll() 
	 {
		 return true;
	 }

	 public boolean supportsCommentOn() {
		 return true;
	 }  

	 public boolean supportsTemporaryTables() {
		 return false;
	 }

	 /**
	  * An empty string means Hibernate adds no locking clause to the selects it issues for update.
	  */
	 public String getForUpdateString() {
		 return "";
	 }
}
