package com.ralnoro.mfg.core.buildInformation.service;

import com.ralnoro.mfg.core.buildInformation.vo.BuildInformationVo;

/**
 * Build date, build id and version of the application.
 */
public interface BuildInformationService {

	BuildInformationVo getBuildInformation();
}
