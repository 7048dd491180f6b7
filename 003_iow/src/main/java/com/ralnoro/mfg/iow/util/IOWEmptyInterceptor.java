/*
 * A single shared Hibernate interceptor that rewrites each prepared SQL string, replacing every
 * %PLACEHOLDER% with the session holder's entity placeholder whenever one is set.
 */
package com.ralnoro.mfg.iow.util;

import org.hibernate.EmptyInterceptor;

public class IOWEmptyInterceptor extends EmptyInterceptor {

	private static final long serialVersionUID = -8981492399276684534L;

	private static IOWEmptyInterceptor instance;
	
	private static Object lock = new Object();
	
	private  IOWEmptyInterceptor(){
		
	}
	
	public static IOWEmptyInterceptor getInstance() {
		// Creation happens under the lock so that concurrent first callers end up with one
		// instance.
		synchronized (lock) {
			if(instance == null){
				instance = new IOWEmptyInterceptor();
			}
		}
		return instance;
	}
	@Override
	public String onPrepareStatement(String sql) {
		Object prefix = SessionHolder.getInstance().getEntityPlaceHolder();
		if(prefix != null){
			sql = sql.replaceAll("%PLACEHOLDER%", String.valueOf(prefix));
		}
		return super.onPrepareStatement(sql);
	}

}
