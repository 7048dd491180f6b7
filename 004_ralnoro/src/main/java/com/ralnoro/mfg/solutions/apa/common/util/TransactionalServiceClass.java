/*
 * Same as TransactionalDaoClass except for rollbackFor=Exception.class, so checked exceptions also
 * mark the transaction for rollback.
 */
package com.ralnoro.mfg.solutions.apa.common.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * REQUIRED joins an outer transaction if there is one, so a rollback here rolls back that whole
 * outer transaction.
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Transactional(readOnly = false, propagation = Propagation.REQUIRED, isolation = Isolation.READ_COMMITTED, rollbackFor=Exception.class)
public @interface TransactionalServiceClass {

}
