package com.ralnoro.mfg.solutions.apa.services.impl.generic;

import com.ralnoro.mfg.solutions.apa.services.LogAccessService;

public class LogAccessServiceFactory {
  /**
   * Gets the log access service implementation. If the logs are stored on the
   * file system then the file system implementation is returned, else the DB
   * implementation is returned.
   */
  public static LogAccessService getLogSystemService(boolean logsOnFileSystem) {
    // Each call builds a new service instance. Nothing is cached.
    if (logsOnFileSystem) {
      return new FileSystemLogAccessServiceImpl();
    } else {
      return new DBLogAccessServiceImpl();
    }
  }
}
