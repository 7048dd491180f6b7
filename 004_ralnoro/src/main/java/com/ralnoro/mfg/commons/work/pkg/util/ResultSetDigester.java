/*
 * Copies the named columns of a JDBC ResultSet into memory, one map-backed RowData per row, keyed
 * by column name and sorted into buckets by SQL type. Callers then walk the rows with a
 * ResultSet-like cursor: call readResultSet first, then next, then the typed getters, which read
 * the row that next last moved to. Because rows are held after the read, the ResultSet can be
 * closed before the rows are used.
 */
package com.ralnoro.mfg.commons.work.pkg.util;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResultSetDigester {
   private String operationName;
   /**
    * Column names to copy; each must appear, with the same spelling, among the names the result
    * set metadata reports.
    */
   private String[] propNames;
   private List<RowData> rowData = new ArrayList<RowData>();
   /**
    * -1 means before the first row, so the first next() lands on index 0.
    */
   private int rowCursor = -1;
   private RowData currentRow = null;
   
   public ResultSetDigester(String operationName, String[] propNames){
      this.operationName = operationName;
      this.propNames = propNames;
   }
   
   /**
    * Advances only while a later row exists. With 3 rows the cursor goes from -1 to 0, 1 and 2,
    * returning true each time, then stays at 2 and returns false. With no rows it returns false at
    * once, leaving currentRow null.
    */
   public boolean next() {
      long rowCount = rowData.size();
      boolean keepGoing = (rowCount > 0 && (rowCursor < (rowCount -1)));
      if(keepGoing){
         ++rowCursor;
         this.currentRow = rowData.get(rowCursor);
      }
      
      return keepGoing;
   }
   
   /**
    * Each getter requires a successful next(); otherwise currentRow is null and the call throws
    * NullPointerException.
    */
   public String getString(String propName) {
      return this.currentRow.getString(propName);
   }
   
   public int getInt(String propName) {
      return this.currentRow.getInt(propName);
   }
   
   public double getDouble(String propName) {
      return this.currentRow.getDouble(propName);
   }
   
   public Date getDate(String propName) {
      return this.currentRow.getDate(propName);
   }
   
   /**
    * Rows are appended, so reading a second result set adds to the rows already held without
    * resetting the cursor.
    */
   public void readResultSet(ResultSet rs){
      RowData row;
      try {
         //retrieve column metadata for this result set to map column names to their SQL types...
         Map<String, Integer> namesToTypes = new HashMap<String, Integer>();
         ResultSetMetaData rsmd = rs.getMetaData();
         int count = rsmd.getColumnCount();
         for(int colIdx = 1; colIdx <= count; ++colIdx){
            String name = rsmd.getColumnName(colIdx);
            int type = rsmd.getColumnType(colIdx);
            namesToTypes.put(name, type);
         }
         
         while(rs.next()){
            row = new RowData();
            rowData.add(row);
            int type;
            
            for(String propName : this.propNames){
               // A prop missing from the metadata gives a null that fails to unbox here, which the
               // catch below turns into the RuntimeException.
               type = namesToTypes.get(propName);
               switch(type){
               // DATE columns are read with getDate, TIMESTAMP columns with getTimestamp so that
               // the time of day is kept.
               case Types.DATE:
               case Types.TIMESTAMP:
                  Date dt = (type == Types.TIMESTAMP) ? rs.getTimestamp(propName) : rs.getDate(propName);
                  if(dt == null){
                     row.putNull(propName);
                  }
                  else{
                     row.putDate(propName, dt);
                  }
                  break;
               case Types.INTEGER:
                  // getInt returns 0 for SQL NULL, so wasNull is what tells a stored 0 from a
                  // missing value; the same holds for getDouble.
                  Integer i = rs.getInt(propName);
                  if(rs.wasNull()){
                     row.putNull(propName);
                  }
                  else{
                     row.putInt(propName, i);
                  }
                  break;
               case Types.DOUBLE:
                  Double d = rs.getDouble(propName);
                  if(rs.wasNull()){
                     row.putNull(propName);
                  }
                  else{
                     row.putDouble(propName, d);
                  }
                  break;
               // Every other SQL type, such as VARCHAR or DECIMAL, is kept as the toString of its
               // object, so it must be read with getString.
               default:
                  String str = null;
                  
                  Object obj = rs.getObject(propName);
                  if(obj != null){
                     str = obj.toString();
                  }
                  
                  if(str == null){
                     row.putNull(propName);
                  }
                  else{
                     row.putString(propName, str);
                  }
                  break;
               }
            }
         }
      }
      catch(Exception e) {
         throw new RuntimeException("Failed to retrieve data from result set for operation: " + this.operationName);
      }
      
   }


   /*
    * Stores the property values of a single row
    */
   private class RowData {
      /**
       * nullProps is used as a set: the name maps to itself, and isNull checks presence. A value
       * is found only by the getter matching the bucket its SQL type chose; an INTEGER column read
       * with getString throws IllegalArgumentException unless it was NULL.
       */
      private Map<String, String> nullProps = new HashMap<String, String>();
      private Map<String, String> stringProps = new HashMap<String, String>();
      private Map<String, Integer> intProps = new HashMap<String, Integer>();
      private Map<String, Double> doubleProps = new HashMap<String, Double>();
      private Map<String, Date> dateProps = new HashMap<String, Date>();

      void putNull(String propName){
         this.nullProps.put(propName, propName);
      }
      
      boolean isNull(String propName){
         return this.nullProps.get(propName) != null;
      }
      
      void putString(String propName, String value) {
         this.stringProps.put(propName, value);
      }
      
      String getString(String propName) {
         String value = this.stringProps.get(propName);
         if(value == null){
            if(!isNull(propName)){
               throw new IllegalArgumentException("Failed to find string valued property [" + propName + "]");
            }
         }
         else {
            // An empty string is returned as null, the same as a SQL NULL.
            if(value.length() == 0){
               value = null;
            }
         }
         return value;
      }
      
      void putInt(String propName, Integer value) {
         this.intProps.put(propName, value);
      }
      
      /*
       * throws a Null pointer exception if int value is null.
       */
      int getInt(String propName) {
         Integer value = this.intProps.get(propName);
         if(value == null && !isNull(propName)){
           throw new IllegalArgumentException("Failed to find integer valued property [" + propName + "]");
         }
         return value;
      }
      
      void putDouble(String propName, Double value) {
         this.doubleProps.put(propName, value);
      }
      
      /*
       * throws a Null pointer exception if double value is null.
       */
      double getDouble(String propName) {
         Double value = this.doubleProps.get(propName);
         if(value == null && !isNull(propName)){
            throw new IllegalArgumentException("Failed to find double valued property [" + propName + "]");
          }
         return value;
      }
      
      void putDate(String propName, Date value){
         this.dateProps.put(propName, value);
      }
      
      /**
       * Returns null for a NULL column; TIMESTAMP values come back as java.sql.Timestamp, a Date
       * subclass.
       */
      Date getDate(String propName){
         Date value = this.dateProps.get(propName);
         if(value == null && !isNull(propName)){
            throw new IllegalArgumentException("Failed to find Date valued property [" + propName + "]");
          }
         return value;         
      }
   }
}
