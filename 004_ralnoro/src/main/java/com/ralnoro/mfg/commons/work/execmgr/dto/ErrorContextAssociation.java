package com.ralnoro.mfg.commons.work.execmgr.dto;

/**
 * An association of some throwable with the context frame it occurred in
 *
 */
public class ErrorContextAssociation {

    private Throwable t;
    private ContextFrame cf;
    /**
     * Both arguments are stored as given, null included.
     */
    public ErrorContextAssociation (Throwable t, ContextFrame cf) {
        this.t = t;
        this.cf = cf;
    }
    public Throwable getThrowable() {
        return(t);
    }
    public ContextFrame getContextFrame() {
        return(cf);
    }

}
