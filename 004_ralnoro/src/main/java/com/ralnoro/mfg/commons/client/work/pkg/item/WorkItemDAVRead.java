package com.ralnoro.mfg.commons.client.work.pkg.item;

/**
 * WebDAV work that only reads; the executor takes every WebDAV item as one of these.
 */
public abstract class WorkItemDAVRead extends WorkItemDAV {
}
