// Stand-in for the vendor platform: a java.sql.Connection that hands every call to another connection
// (the H2 database that stands in for the data libraries), translating the SAS SQL of its statements
// (SasSql). Base of RSVConnectionImpl and MVAConnection.
package com.ralnoro.svcs.jdbc.rsv;

import java.sql.*;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

public class DelegatingConnection implements Connection {
	protected final Connection target;

	private boolean functionsDefined;

	public DelegatingConnection(Connection target) {
		this.target = target;
	}

	private Connection h2() throws SQLException {
		if (!functionsDefined) {
			SasSql.defineFunctions(target);
			functionsDefined = true;
		}
		return target;
	}

	public Statement createStatement() throws SQLException {
		return SasSql.translating(h2().createStatement());
	}

	public PreparedStatement prepareStatement(String a0) throws SQLException {
		return h2().prepareStatement(SasSql.toH2(a0));
	}

	public CallableStatement prepareCall(String a0) throws SQLException {
		return h2().prepareCall(SasSql.toH2(a0));
	}

	public String nativeSQL(String a0) throws SQLException {
		return target.nativeSQL(a0);
	}

	public void setAutoCommit(boolean a0) throws SQLException {
		target.setAutoCommit(a0);
	}

	public boolean getAutoCommit() throws SQLException {
		return target.getAutoCommit();
	}

	public void commit() throws SQLException {
		target.commit();
	}

	public void rollback() throws SQLException {
		target.rollback();
	}

	public void close() throws SQLException {
		target.close();
	}

	public boolean isClosed() throws SQLException {
		return target.isClosed();
	}

	public DatabaseMetaData getMetaData() throws SQLException {
		return target.getMetaData();
	}

	public void setReadOnly(boolean a0) throws SQLException {
		target.setReadOnly(a0);
	}

	public boolean isReadOnly() throws SQLException {
		return target.isReadOnly();
	}

	public void setCatalog(String a0) throws SQLException {
		target.setCatalog(a0);
	}

	public String getCatalog() throws SQLException {
		return target.getCatalog();
	}

	public void setTransactionIsolation(int a0) throws SQLException {
		target.setTransactionIsolation(a0);
	}

	public int getTransactionIsolation() throws SQLException {
		return target.getTransactionIsolation();
	}

	public SQLWarning getWarnings() throws SQLException {
		return target.getWarnings();
	}

	public void clearWarnings() throws SQLException {
		target.clearWarnings();
	}

	public Statement createStatement(int a0, int a1) throws SQLException {
		return SasSql.translating(h2().createStatement(a0, a1));
	}

	public PreparedStatement prepareStatement(String a0, int a1, int a2) throws SQLException {
		return h2().prepareStatement(SasSql.toH2(a0), a1, a2);
	}

	public CallableStatement prepareCall(String a0, int a1, int a2) throws SQLException {
		return h2().prepareCall(SasSql.toH2(a0), a1, a2);
	}

	public Map<String, Class<?>> getTypeMap() throws SQLException {
		return target.getTypeMap();
	}

	public void setTypeMap(Map<String, Class<?>> a0) throws SQLException {
		target.setTypeMap(a0);
	}

	public void setHoldability(int a0) throws SQLException {
		target.setHoldability(a0);
	}

	public int getHoldability() throws SQLException {
		return target.getHoldability();
	}

	public Savepoint setSavepoint() throws SQLException {
		return target.setSavepoint();
	}

	public Savepoint setSavepoint(String a0) throws SQLException {
		return target.setSavepoint(a0);
	}

	public void rollback(Savepoint a0) throws SQLException {
		target.rollback(a0);
	}

	public void releaseSavepoint(Savepoint a0) throws SQLException {
		target.releaseSavepoint(a0);
	}

	public Statement createStatement(int a0, int a1, int a2) throws SQLException {
		return SasSql.translating(h2().createStatement(a0, a1, a2));
	}

	public PreparedStatement prepareStatement(String a0, int a1, int a2, int a3) throws SQLException {
		return h2().prepareStatement(SasSql.toH2(a0), a1, a2, a3);
	}

	public CallableStatement prepareCall(String a0, int a1, int a2, int a3) throws SQLException {
		return h2().prepareCall(SasSql.toH2(a0), a1, a2, a3);
	}

	public PreparedStatement prepareStatement(String a0, int a1) throws SQLException {
		return h2().prepareStatement(SasSql.toH2(a0), a1);
	}

	public PreparedStatement prepareStatement(String a0, int[] a1) throws SQLException {
		return h2().prepareStatement(SasSql.toH2(a0), a1);
	}

	public PreparedStatement prepareStatement(String a0, String[] a1) throws SQLException {
		return h2().prepareStatement(SasSql.toH2(a0), a1);
	}

	public Clob createClob() throws SQLException {
		return target.createClob();
	}

	public Blob createBlob() throws SQLException {
		return target.createBlob();
	}

	public NClob createNClob() throws SQLException {
		return target.createNClob();
	}

	public SQLXML createSQLXML() throws SQLException {
		return target.createSQLXML();
	}

	public boolean isValid(int a0) throws SQLException {
		return target.isValid(a0);
	}

	public void setClientInfo(String a0, String a1) throws SQLClientInfoException {
		target.setClientInfo(a0, a1);
	}

	public void setClientInfo(Properties a0) throws SQLClientInfoException {
		target.setClientInfo(a0);
	}

	public String getClientInfo(String a0) throws SQLException {
		return target.getClientInfo(a0);
	}

	public Properties getClientInfo() throws SQLException {
		return target.getClientInfo();
	}

	public Array createArrayOf(String a0, Object[] a1) throws SQLException {
		return target.createArrayOf(a0, a1);
	}

	public Struct createStruct(String a0, Object[] a1) throws SQLException {
		return target.createStruct(a0, a1);
	}

	public void setSchema(String a0) throws SQLException {
		target.setSchema(a0);
	}

	public String getSchema() throws SQLException {
		return target.getSchema();
	}

	public void abort(Executor a0) throws SQLException {
		target.abort(a0);
	}

	public void setNetworkTimeout(Executor a0, int a1) throws SQLException {
		target.setNetworkTimeout(a0, a1);
	}

	public int getNetworkTimeout() throws SQLException {
		return target.getNetworkTimeout();
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		return iface.isInstance(this) ? iface.cast(this) : target.unwrap(iface);
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return iface.isInstance(this) || target.isWrapperFor(iface);
	}
}
