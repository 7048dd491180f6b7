package com.ralnoro.mfg.core.buildInformation.serviceImpl;

import com.ralnoro.framework.commons.util.BuildInfo;
import com.ralnoro.mfg.core.buildInformation.service.BuildInformationService;
import com.ralnoro.mfg.core.buildInformation.vo.BuildInformationVo;

/**
 * BuildInformationServiceImpl
 * 
 * 1. Provides the following details of the Forecast Analyst Workbench. a. Version b. Build
 * Number c. Builds Date
 * 
 * 
 */
public class BuildInformationServiceImpl implements BuildInformationService {

  private BuildInfo buildInfo;

  private BuildInformationVo appBuildInfo;

  public BuildInfo getBuildInfo() {
    return buildInfo;
  }

  public void setBuildInfo(BuildInfo buildInfo) {
    this.buildInfo = buildInfo;
  }

  /*
   * Converts the build info into a build information value object, cached after the first call.
   * Returns an empty value object when no build info is set.
   */
  public BuildInformationVo getBuildInformation() {

    if (appBuildInfo == null) {
      if (null == buildInfo) {
        return new BuildInformationVo();
      } else {
        appBuildInfo = new BuildInformationVo();

        appBuildInfo.setBuildDate(buildInfo.getBuildTimeStamp());
        appBuildInfo.setBuildId(buildInfo.getBuildId());
        appBuildInfo.setVersion(buildInfo.getApplicationDataValue("app_version"));
      }
    }
    return appBuildInfo;

  }


}
