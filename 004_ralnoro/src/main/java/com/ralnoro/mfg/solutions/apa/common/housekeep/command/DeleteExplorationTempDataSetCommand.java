/*
 * Drops one temporary SAS table by running a short SAS job. runCommand first builds the code from
 * the table name in tmpDataSet, then gives the job executor an inner task that returns that code,
 * so the name must be set before the command runs.
 */
package com.ralnoro.mfg.solutions.apa.common.housekeep.command;

import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.sasexec.JESExecutor;
import com.ralnoro.mfg.solutions.apa.common.sasexec.JESTaskSpecSASCodeBase;

import java.util.ArrayList;
import java.util.List;

public class DeleteExplorationTempDataSetCommand extends CommandBase {

    private String tmpDataSet = null;
    private List<String> sasCode;

    @Override
    protected void runCommand() throws PAMException {
    	// set sas code
    	setSASCode();

        JESExecutor jobExe = createJobExecutor();
        DeleteExplorationTempDataSet deleteExplorationTempDataSet = new DeleteExplorationTempDataSet();
        // setSASCode must run before this point, because the task returns the shared sasCode field
        // when the executor asks for its code.
        jobExe.addTask(deleteExplorationTempDataSet);
        jobExe.execute();
    }

    private void setSASCode() {
    	String tmpDataSet = getTmpDataSet();
        sasCode = new ArrayList<String>();
        sasCode.add("%wrna_init;");
        // The table name is inserted as is: for "work.tmp1" the line becomes "proc sql;drop table
        // work.tmp1;".
        sasCode.add("proc sql;drop table "+tmpDataSet+";");
    }

    private class DeleteExplorationTempDataSet extends JESTaskSpecSASCodeBase {
        @Override
        public String getCodeUnitName() {          
            return "DeleteExplorationTempDataSet";
        }

        @Override
        protected List<String> getSASCode() throws PAMException {
            return sasCode;
        }
    }

	public String getTmpDataSet() {
		return tmpDataSet;
	}

	public void setTmpDataSet(String tmpDataSet) {
		this.tmpDataSet = tmpDataSet;
	}

	/**
	 * runCommand rebuilds sasCode, so a list set here is replaced before the job executes.
	 */
	public void setSasCode(List<String> sasCode) {
		this.sasCode = sasCode;
	}
	
}
