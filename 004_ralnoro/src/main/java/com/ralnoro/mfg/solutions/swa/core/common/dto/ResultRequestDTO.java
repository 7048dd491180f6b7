/*
 * Carries a SQL string, its argument list, a scrollable flag and dynamic library descriptors to
 * the result execution service. It also formats those descriptors into reference strings.
 */
package com.ralnoro.mfg.solutions.swa.core.common.dto;

import com.ralnoro.mfg.solutions.swa.core.common.table.dto.DynamicLibraryDescriptorDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Transfer object for communicating with the
 * data result execution service.
 *
 */
public class ResultRequestDTO {
    private String sql;
    /**
     * Starts as an empty list so callers can add to getArgs() right away. setArgs can replace it,
     * including with null.
     */
    private List<Object> args = new ArrayList<Object>();
    private boolean isScrollable;
    private List<DynamicLibraryDescriptorDTO> dynamicLibraryDescriptors;

    public void setDynamicLibraryDescriptors(List<DynamicLibraryDescriptorDTO> dynamicLibraryDescriptors) {
        this.dynamicLibraryDescriptors = dynamicLibraryDescriptors;
    }

    public List<DynamicLibraryDescriptorDTO> getDynamicLibraryDescriptors() {
        return dynamicLibraryDescriptors;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public String getSql() {
        return sql;
    }

    public void setArgs(List<Object> args) {
        this.args = args;
    }

    public List<Object> getArgs() {
        return args;
    }

    public void setScrollable(boolean isScrollable) {
        this.isScrollable = isScrollable;
    }

    public boolean isScrollable() {
        return isScrollable;
    }

    /**
     * Builds a new list on each call, with one entry per descriptor: the name, a space, then the
     * path in single quotes. For name LIB and path /data/lib the entry is LIB '/data/lib'. With no
     * descriptors set, the result is an empty list, not null.
     */
    public List<String> getDynamicLibRefs() {
        List<String> libRefs = new ArrayList<String>();
        if (dynamicLibraryDescriptors != null) {
            for (DynamicLibraryDescriptorDTO libraryDescriptor: dynamicLibraryDescriptors) {
                String migrationLibRef = libraryDescriptor.getName() + " '" + libraryDescriptor.getPath() + "'";
                libRefs.add(migrationLibRef);
            }
        }

        return libRefs;
    }
}
