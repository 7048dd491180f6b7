/*
 * Declares two-way conversion between an entity type and its value-object type, each parameterised
 * by a Serializable type.
 */
package com.ralnoro.mfg.iow.util;

import com.ralnoro.mfg.iow.application.entity.Entity;
import com.ralnoro.mfg.iow.application.vo.VO;

import java.io.Serializable;

public interface EntityVOConverter<E extends Entity<? extends Serializable>, V extends VO <? extends Serializable>>
{
    E getEntityFromVO(V instance);
    V getVOFromEntity(E instance);
    
}
