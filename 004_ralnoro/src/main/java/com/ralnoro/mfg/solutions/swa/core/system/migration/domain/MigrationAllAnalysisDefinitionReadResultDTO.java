/*
 * Holds the analysis definitions gathered for migration, together with two indexes of their
 * hierarchy: child to parent, and parent to children. addAnalysisDefinitionMigrationInformationDTO
 * keeps all three maps in step. The getters return the maps themselves, so changes made through
 * them bypass that bookkeeping.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.domain;

import com.ralnoro.mfg.solutions.swa.api.migration.dto.AnalysisDefinitionMigrationInformationDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class MigrationAllAnalysisDefinitionReadResultDTO {
  
  private Map<String,AnalysisDefinitionMigrationInformationDTO> allAnalysisDefinitionMigrationInformationDTOMap = new HashMap<String,AnalysisDefinitionMigrationInformationDTO>();
  private Map<String,String> analysisParentIdMap = new HashMap<String,String>();
  private Map<String,List<String>> analysisChildrenIdMap = new HashMap<String,List<String>>();
  
  public Map<String,AnalysisDefinitionMigrationInformationDTO> getAllAnalysisDefinitionMigrationInformationDTOMap(){
    return this.allAnalysisDefinitionMigrationInformationDTOMap;
  }
  
  public Map<String,String> getAnalysisParentIdMap(){
    return this.analysisParentIdMap;
  }
  
  public Map<String,List<String>> getAnalysisChildrenIdMap(){
    return this.analysisChildrenIdMap;
  }
  
  /**
   * Example: adding A with no parent, then B and C with parent A, gives DTO keys A, B and C, the
   * parent entries B→A and C→A, and the children entry A→[B, C]. A null DTO is ignored, and a DTO
   * whose parent ID is null or empty is stored but indexed in neither hierarchy map. Adding the
   * same instance twice replaces its DTO and parent entry but appends it to the parent's children
   * list again.
   */
  public void addAnalysisDefinitionMigrationInformationDTO(AnalysisDefinitionMigrationInformationDTO analysisDefinitionMigrationInformationDTO){
    if(analysisDefinitionMigrationInformationDTO != null){
      this.allAnalysisDefinitionMigrationInformationDTOMap.put(analysisDefinitionMigrationInformationDTO.getInstanceId(),analysisDefinitionMigrationInformationDTO);
      
      if(!StringUtils.isEmpty(analysisDefinitionMigrationInformationDTO.getParentInstanceId())){
        this.analysisParentIdMap.put(analysisDefinitionMigrationInformationDTO.getInstanceId(), analysisDefinitionMigrationInformationDTO.getParentInstanceId());
        // A parent's children list is created on first use, so a parent with no children has no
        // entry.
        List <String> parentChildrenList = this.analysisChildrenIdMap.get(analysisDefinitionMigrationInformationDTO.getParentInstanceId());
        if(parentChildrenList == null){
          parentChildrenList = new ArrayList<String>();
          this.analysisChildrenIdMap.put(analysisDefinitionMigrationInformationDTO.getParentInstanceId(), parentChildrenList);
        }
        parentChildrenList.add(analysisDefinitionMigrationInformationDTO.getInstanceId());
      }
      
    }
  }

}
