/*
 * Type-level meta-annotation: marking a class with it applies Spring @Transactional with REQUIRED
 * propagation, READ_COMMITTED isolation and writable transactions. Only Spring's default rollback
 * rules apply.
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
 * RUNTIME retention lets Spring read the annotation through reflection.
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Transactional(readOnly = false, propagation = Propagation.REQUIRED, isolation = Isolation.READ_COMMITTED)
public @interface TransactionalDaoClass {

}
