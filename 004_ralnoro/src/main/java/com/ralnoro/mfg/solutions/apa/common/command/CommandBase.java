/*
 * Base for commands that run one unit of work for the logged-in user, create and register the
 * executors that do that work, and collect a per-command log and statistics. run() drives the
 * lifecycle: startup records the run date, binds the command to CommandHolder and marks it
 * RUNNING; then the subclass's runCommand() runs; then cleanup sets the final status, marks it
 * finished, writes the cached log to file and unbinds it. Log content builds up in one list from
 * plain strings, LogSummary objects and formatted SAS error lines, while SAS application messages
 * are kept per code unit name. Status messages go out on each state change only for
 * non-INTERACTIVE command types, through an overridable hook.
 */
package com.ralnoro.mfg.solutions.apa.common.command;

import com.ibm.icu.text.MessageFormat;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.common.IDGenerator;
import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.sasexec.JESExecutor;
import com.ralnoro.mfg.solutions.apa.common.sasexec.LogLine;
import com.ralnoro.mfg.solutions.apa.common.sasexec.LogSummary;
import com.ralnoro.mfg.solutions.apa.common.sasexec.MacroExecutionTaskSpec;
import com.ralnoro.mfg.solutions.apa.common.sasexec.ResultSetExecutor;
import com.ralnoro.mfg.solutions.apa.common.sasexec.metadata.InfoServiceExecutorBase;
import com.ralnoro.mfg.solutions.apa.common.sasexec.metadata.JESParameter;
import com.ralnoro.mfg.solutions.apa.common.util.ConfigProvider;
import com.ralnoro.mfg.solutions.apa.common.util.PAMUtil;
import com.ralnoro.mfg.solutions.apa.dc.dto.StatisticsCommandAccumulator;
import com.ralnoro.mfg.solutions.apa.dc.dto.StatisticsExecutor;
import com.ralnoro.mfg.solutions.apa.dc.dto.StatisticsExecutorAccumulator;
import com.ralnoro.mfg.solutions.apa.common.util.PAMConst;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.commons.common.MFGCI18NUtil;
import com.ralnoro.mfg.commons.common.MFGCTimeUtil;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.security.core.context.SecurityContext;

/**
 * Abstract class for all commands in PAM.
 * 
 */
public abstract class CommandBase implements Runnable, ContainerInterface
{
   /**
    * getClass() is evaluated per instance, so the logger is keyed by the concrete subclass rather
    * than by CommandBase.
    */
   private MfgCommonsLogger       logger = LoggerUtil.getLogger(  this.getClass() );

   /**
    * The notify methods set the submitted, running and finished marks here, executor timings are
    * added through accumulateExecutorTimings, and dumpBasicStatsToCommandLog reads wait time, run
    * time and counts from it.
    */
   private StatisticsCommandAccumulator commandStatistics = new StatisticsCommandAccumulator();

   /**
    * Moves SUBMITTED, then RUNNING in notifyStarted, then SUCCESS or FAILURE in doCommandCleanup.
    */
   protected String   runCode         = "SUBMITTED"; 
   private CommandListener commandListener;
   /**
    * Set to true once a LogSummary carrying SAS errors is logged; nothing in this class sets it
    * back to false.
    */
   protected boolean hasSASCodeErrors = false;
   
   /**
    * Generated once per instance; it becomes the job id, the suffix of the unique name, the id
    * passed to every executor created here, and the key compared by equals.
    */
   protected String   uniquifier      = IDGenerator.generateUniqueID("CMD");
   /**
    * Filled lazily by getCommandGenericName, and uniqueName by getCommandUniqueName; once set,
    * neither is recomputed.
    */
   protected String   name; 
   protected String   uniqueName; 
   
   /**
    * runDate is set in doCommandStartup and doneDate in doCommandCleanup, so both stay null until
    * run() reaches those steps.
    */
   protected Date     runDate; 
   protected Date     doneDate; 

   protected long     waitSeconds;
   /**
    * Grows only through incrementLogPostProcessTime; nothing here resets it.
    */
   protected long     logPostProcessTime;
   
   /**
    * Created on the first summary that has application messages; holds one entry per code unit
    * name, and a later summary for the same name replaces the earlier list.
    */
   private Map<String, List<LogLine>> messagesByExecutorName;
   /**
    * Becomes false once any non-blank comment or any summary is stored; cleanup appends the stats
    * block only when it is false.
    */
   private boolean isLogEmpty                   = true;
   /**
    * Holds Strings and LogSummary objects in arrival order; getLogContents(true) swaps in a new
    * list.
    */
   private List<Object> commandLogAccumulator   = new ArrayList<Object>(5);

   /**
    * Created on the first addExecutor call, so it is null until an executor is registered.
    */
   private List<Executor> executorsInPlay;

   private boolean isFlowLogEndWritten;

   /**
    * Stays null until run() catches a failure, so getExceptions can return null.
    */
   private List<Throwable> exceptions;

   public List<Throwable> getExceptions() { return exceptions; }
   
   
   @Override
   public ConfigProvider getConfigProvider() throws PAMException { return PAMSpringBeanLocator.getConfigProvider(); }
   
   @Override
   public boolean isCommandTimingsEnabled() throws PAMException { return this.getConfigProvider().isCommandFlowTimingsEnabled(); }
   
   @Override
   public String getLibraryName( String lookupName )
   {
      String libraryName = null;
      try
      {
         // Any failure in the config lookup, including one from getConfigProvider itself, becomes
         // an unchecked IllegalArgumentException, so callers do not need to declare PAMException.
         libraryName = this.getConfigProvider().getLibrefForName( lookupName );
      }
      catch ( Exception e )
      {
         throw new IllegalArgumentException(  "Failed to retrieve library name for lookup=[" + lookupName + "]" );
      }
      return libraryName;
   }

   /**
    * Looks up the SAS library name for a library code. A lookup failure is rethrown as a
    * PAMException with the given message and the WarrantyException as its cause.
    */
   protected static String getSASLibraryName( String libraryCode, String errorMessage ) throws PAMException
   {
      try
      {
         return CommonUtil.getSASLibraryName( libraryCode );
      }
      catch ( WarrantyException e )
      {
         throw new PAMException( errorMessage, e );
      }
   }
   
   public StatisticsCommandAccumulator getCommandStatistics() { return commandStatistics; }
   
   public StatisticsExecutorAccumulator getExecutorStatistics() { return commandStatistics.getExecutorStatistics(); }
   
   public void setCommandListener( CommandListener commandListener ) { this.commandListener = commandListener; }
   /**
    * Commands should override based on need.
    * @return whether or not command needs C&DC workspace server user.
    */
   public boolean isWorkspaceServerUser() { return true; }
   
   @Override
   public String getCommandType() { return "INTERACTIVE"; }

   /**
    * This is a unique identifier generated by PAM for the entire run
    * of all the associated executors of the command.
    *
    * @return the unique identifier of this command
    */
   @Override
   public String getUniquifier() { return uniquifier; }

   public boolean isFlowLogEndWritten() { return isFlowLogEndWritten; }
   public void setFlowLogEndWritten() { this.isFlowLogEndWritten = true; }

   /*=======================================================================================================*/
   /*     Security related properties and methods
    *=======================================================================================================*/
   @Override
   public String getUserUniqueName() { return  this.getSecurityContext().getAuthentication().getName(); }
   @Override
   public String getUserDisplayName() 
   { 
       try
       {
          // Any failure along this chain of lookups gives an empty display name instead of an
          // exception.
          return PAMSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext().getPerson().getDisplayName();
       }
       catch ( Exception ex )
       {
          // Silently ignore any error.
          return "";
       }
   }

   @Override
   public boolean hasSASCodeErrors() { return hasSASCodeErrors; }
   public String getCommandGenericName()
   {
      // Worked example: a class named com.x.MyCommand yields "MyCommand"; a name with no dot is
      // kept whole. A subclass that assigns name before the first call keeps its own value.
      if ( name == null )
      {
         name = this.getClass().getName();
         int lastDotIdx = name.lastIndexOf( "." );
         if ( lastDotIdx != -1) name = name.substring( lastDotIdx + 1 );
      }
      return name;
   }

   public String getCommandUniqueName()
   {
      // For example "MyCommand_" followed by the uniquifier; it also names the job executor and
      // the log root file.
      if (uniqueName == null) uniqueName = getCommandGenericName() + "_" + getUniquifier();
      return uniqueName;
   }

   public SecurityContext getSecurityContext()
   {
      return PAMSpringBeanLocator.getPlatformServicesBean().getLoggedInUserSecurityContext();
   }


   /*=======================================================================================================*/
   /*     Executor and logging methods
    *=======================================================================================================*/
   public void addExecutor( Executor exec ) 
   { 
      if ( executorsInPlay == null ) executorsInPlay = new ArrayList<Executor>(5); 
      executorsInPlay.add( exec ); 
   }
   
   /**
    * Creates a job executor and returns the job executor created.
    * 
    * @return {@link com.ralnoro.mfg.solutions.apa.common.sasexec.JESExecutor} object created.
    */
   public JESExecutor createJobExecutor(Boolean... runOnPooledWokspaceServer) throws PAMException
   {
      JESExecutor jobExe = null;
      try
      {
         // The executor is named after the command's unique name, which links the job to this
         // command's log.
         jobExe = new JESExecutor( this.getCommandUniqueName() );
         
         // Set the SAS logging level before any other task runs
         MacroExecutionTaskSpec setLogLevelTask = this.createLoggingTask();
         // The logging task is added before the caller gets the executor, so it runs ahead of
         // every task the caller adds; it is null and skipped when either library reference is
         // missing.
         if ( setLogLevelTask != null ) { jobExe.addTask( setLogLevelTask ); }
         jobExe.setUniquifier( this.getUniquifier() );
         jobExe.setContainerInterface( this );
         // The pooled server flag is set only for the two batch command types; other types leave
         // the executor's default in place.
         if(this.getCommandType() == "BATCHSTANDARD" || this.getCommandType() == "BATCHHEAVY") {
            // The varargs parameter is optional: createJobExecutor() gives false and
            // createJobExecutor(true) gives true; any extra arguments are ignored.
            jobExe.setRunOnPooledWorkspaceServer(runOnPooledWokspaceServer.length > 0 ? runOnPooledWokspaceServer[0] : false);
         }
         this.addExecutor( jobExe );
      }
      catch ( Exception e )
      {
         // Any failure, including from the logging task setup, is wrapped, and a failed executor
         // is never registered because addExecutor runs last.
         throw new PAMException( "Failed to create a job executor", e );
      }
      return jobExe;
   }
   

   public ResultSetExecutor createResultSetExecutor( Class topLevelClass ) throws PAMException
   {
      try
      {
         // Class.newInstance needs an accessible no-argument constructor; a non-static inner class
         // has none, which raises the InstantiationException handled below.
         ResultSetExecutor rse = (ResultSetExecutor)topLevelClass.newInstance();
         // Initialization runs before registration, so an executor whose setup fails is not added
         // to executorsInPlay.
         initializeResultSetExecutor( rse );
         this.addExecutor( rse );
         return rse;
      }
      catch ( InstantiationException ie )
      {
         throw new PAMException( "Failed to instantiate result set executor. Is this an inner class? Then use the overloaded method." ,
               ie );
      }
      catch ( Exception ex )
      {
         throw new PAMException( "Failed to create result set executor for unknown reasons.", ex );
      }
   }

   public <T extends ResultSetExecutor> T createResultSetExecutor( Object outerInstance, Class<T> innerClass ) throws PAMException
   {
      try
      {
         // Looks up a public constructor whose single parameter is exactly the runtime class of
         // outerInstance. For a non-static inner class that parameter is the enclosing instance.
         Constructor<T> ctor = innerClass.getConstructor(outerInstance.getClass());
         // getConstructor matches parameter types exactly, so an outerInstance whose runtime class
         // is a subclass of the enclosing type finds no constructor and ends in the generic catch.
         T rse = ctor.newInstance( outerInstance );
         initializeResultSetExecutor( rse );
         this.addExecutor( rse );
         return rse;
      }
      catch ( IllegalAccessException iae )
      {
         throw new PAMException( "Failed to create result set executor. Is the inner class private? It has to be at least protected." ,
               iae );
      }
      catch ( Exception ex )
      {
         throw new PAMException( "Failed to create result set executor for unknown reasons.", ex );
      }
   }

   /**
    * Gives the executor its container, this command's uniquifier and the pooled workspace server
    * name from configuration; a config failure is wrapped in PAMException.
    */
   private void initializeResultSetExecutor( ResultSetExecutor rse ) throws PAMException
   {
      try
      {
         rse.setContainerInterface( this );
         rse.setUniquifier( this.uniquifier );

         String logicalServerName = this.getConfigProvider().getPooledWorkspaceServerName();
         rse.setLogicalServerName( logicalServerName );
      }
      catch ( Exception e )
      {
         throw new PAMException( "Failed to create result set executor", e );
      }
   }

   public InfoServiceExecutorBase createInformationServiceExecutor( Class clazz ) throws PAMException
   {
      InfoServiceExecutorBase ise = null;
      try
      {
         // Same no-argument constructor rule as createResultSetExecutor; the instance is
         // registered only after both setters succeed.
         ise = (InfoServiceExecutorBase)clazz.newInstance();
         ise.setContainerInterface( this );
         ise.setUniquifier( this.uniquifier );
         this.addExecutor( ise );
      }
      catch ( Exception e )
      {
         throw new PAMException( "Failed to create result set executor", e );
      }
      return ise;
   }

   public String getUserDirectoryName() throws PAMException 
   { 
       // Resolves the directory through the user attributes manager, keyed by the authenticated
       // user's name from the security context.
       return PAMSpringBeanLocator.getUserAttributesManager().getUserAttributesCheckLoginId( this.getUserUniqueName() ).getDirectoryName();
   }

   public String getLogRootFileName() { return getCommandUniqueName(); } 
   public File getLogPath() throws PAMException { return CommandLogUtil.getCommandLogFile( this ); }
   public Date getRunDate() { return runDate; }
   public Date getDoneDate() { return doneDate; }

   public String getJobType() { return "UNTYPED"; }
   /**
    * The job id is the same generated uniquifier, so it matches the id handed to the executors.
    */
   public String getJobId() { return uniquifier;}
   public String getSubjectType() { return this.getCommandGenericName(); }
   public String getSubjectId() { return null; }

   /**
    * @return time the command spent waiting in the queue, in numeric seconds.
    */
   public long getWaitSeconds() { return waitSeconds; } 

   public String getRunCode() { return runCode;}

   public void notifySubmitted() 
   {
      runCode =  "SUBMITTED"; 
      commandStatistics.setSubmitted(); 
      // The comparison ignores case; INTERACTIVE commands never send status messages from any of
      // the three notify methods.
      if ( !this.getCommandType().equalsIgnoreCase( "INTERACTIVE" ) ) sendCommandStatusMessage();
   }

   public void notifyStarted() 
   {
      runCode = "RUNNING"; 
      commandStatistics.setRunning();
      if ( !this.getCommandType().equalsIgnoreCase( "INTERACTIVE" ) ) sendCommandStatusMessage();
  }
   public void notifyFinished() 
   { 
      commandStatistics.setFinished();
      // Statistics are handed to the queue manager after setFinished, so the totals it receives
      // include the finish mark.
      PAMSpringBeanLocator.getCommandQueueManager().accumulateStatistics( this );
      CommandsFinishedTracker.instance().registerFinishedCommand( this );

      if ( !this.getCommandType().equalsIgnoreCase( "INTERACTIVE" ) ) sendCommandStatusMessage();
   }

   
   public void incrementLogPostProcessTime( long time ) { logPostProcessTime += time; }
   
   /**
    * Override for non-interactive
    */
   public void execute() throws PAMException
   {
      // By default the command runs on the caller's thread; subclasses may override for other
      // dispatch.
      run();
   }

   /**
    * Run commands by type.
    */
   protected void runCommandByType()
   {
      // INTERACTIVE commands run on the caller's thread; any other type starts a new thread, so
      // the caller returns at once and exceptions from run() end that thread instead of reaching
      // the caller.
      if ( this.getCommandType().equalsIgnoreCase( "INTERACTIVE" ) )
      {
         run();
      }
      else
      {
         Thread t = new Thread( this );
         t.start();
      }
   }

   /**
    * Runs this command
    */
   @Override
   public void run()
   {
      // The default for end status is "success"
      boolean writeCommandToErrorIndex = false;
      // Stays SUCCESS unless the catch block below runs.
      String eventualEndingStatusCode = "SUCCESS";
      try
      {
         doCommandStartup();
         runCommand();
      }
      catch ( Throwable t )
      {
         // We handle if there is an error in the execution of the command
         this.registerException( t );

         writeCommandToErrorIndex = true;
         eventualEndingStatusCode = "FAILURE";
         // The stack trace goes to both the logger and the command log before cleanup, so it is in
         // the cached content that cleanup writes to file.
         String stackTrace = PAMUtil.getStackTrace( t );
         logger.error( stackTrace );
         this.putLogContent( stackTrace );
         // The finally block still runs cleanup, with FAILURE and the error index flag, before
         // this wrapped exception leaves run().
         throw new RuntimeException("Failed to run BaseCommand, and no error handler registered" , t );
      }
      finally
      {
          doCommandCleanup( eventualEndingStatusCode, writeCommandToErrorIndex );
      }
   }
   
   private void doCommandStartup()
   {
      try
      {
         // This hook runs before the command is bound to CommandHolder and before runDate is set.
         processBeforeCommandStarted();   // a child class could invoke its processing now

         // Bound here and removed in the finally block of doCommandCleanup, so lookups through
         // CommandHolder find this command for the rest of the run.
         CommandHolder.setContainer( this );
         runDate = new Date();
         // false here marks the start entry; cleanup writes the matching entry with true.
         if ( this.isCommandTimingsEnabled() )
         {
            CommandFlowUtil.writeCommandToFlowLog( logger, this, false );
         }
         // Sets RUNNING and the running mark, and sends a status message for non-interactive
         // types.
         this.notifyStarted();    // sync call

         processAfterCommandStarted();
      }
      catch ( Exception e )
      {
         // Ignore
      } 
   }
   
   protected void processAfterCommandStarted() { /* for subclasses to override */ }
   
   protected void processBeforeCommandStarted() { /* for subclasses to override */ }
   
   
   private void doCommandCleanup( String eventualEndingStatusCode, boolean writeCommandToErrorIndex )
   {
      try
      {
         processBeforeCommandFinished();
         
         // The final code is set before notifyFinished, so anything reached from it sees SUCCESS
         // or FAILURE through getRunCode.
         runCode = eventualEndingStatusCode;
         doneDate = new Date();
         
         this.notifyFinished();    // sync call
         // The stats block is added before the cached log is written so it ends up in the file; a
         // command that logged nothing gets no stats block.
         if ( !this.isLogEmpty) this.dumpBasicStatsToCommandLog();
         CommandLogUtil.writeCachedLogContentToFile( this, writeCommandToErrorIndex );
         
         // Only failed runs are recorded in the error index.
         if ( writeCommandToErrorIndex ) CommandLogUtil.writeCommandToErrorIndex( this );
      }
      catch ( Throwable throwable )
      {
         // Ignore anything thrown during cleanup so the original exception is not hidden
      }
      
      // Kept in its own try so the end flow-log entry is still tried when the block above threw.
      try
      {
         if ( this.isCommandTimingsEnabled() )
         {
            CommandFlowUtil.writeCommandToFlowLog( logger, this, true );
         }
      }
      catch ( Exception e )
      {
         // Ignore
      }
      finally
      {
         // The after-finished hook and the CommandHolder removal run even if the flow-log step
         // throws.
         processAfterCommandFinished();

         CommandHolder.remove();
      }
      
   }
   
   protected void processBeforeCommandFinished() { /* for subclasses to override */ }
   
   protected void processAfterCommandFinished() { /* for subclasses to override */ }
   

   private void registerException( Throwable t )
   {
      if ( exceptions == null ) exceptions = new ArrayList<Throwable>();
      exceptions.add( t );
   }
   
   /*=======================================================================================================*/
   /*     Abstract methods     
   /*=======================================================================================================*/
   
   /** 
    * Command is run. Should throw a {@link com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException} if fails.
    */
   protected abstract void runCommand() throws PAMException;
   
   
   /*=======================================================================================================*/
   /*     Logging methods     
   /*=======================================================================================================*/
   @Override
   public void putLogContent( String comment )
   {
      // Null or all-whitespace comments are dropped. Others are trimmed and stored with a trailing
      // PAMConst.EL.
      if (comment != null)
      {
         // Worked example: "  done \n" is stored as "done" plus PAMConst.EL, while "   " is
         // dropped and leaves isLogEmpty unchanged.
         comment = comment.trim();
         if ( comment.length() > 0 )
         {
            isLogEmpty = false;
            commandLogAccumulator.add( comment + PAMConst.EL );
         }
      }
   }
   
   @Override
   public void putLogContent( String codeUnitName, LogSummary summary )
   {
      if ( summary != null )
      {
         // A summary marks the log non-empty even when it has no errors or messages.
         isLogEmpty = false;
         
         List<LogLine> sasCodeErrors = summary.getSASErrors();
         // SAS errors are stored as a label, then one formatted line per error with its line
         // number and message, then the summary itself; these lines get no PAMConst.EL added.
         if ( sasCodeErrors != null && sasCodeErrors.size() > 0 )
         {
            hasSASCodeErrors = true;
            commandLogAccumulator.add( MFGCI18NUtil.getSASRunLogErrorSummaryLabel() );
            for ( LogLine lli : sasCodeErrors )
            {
               String sasErrorMessage = MessageFormat.format(
                     MFGCI18NUtil.getSASErrorLogLineFormat(), 
                     new Object[]{ lli.getLineNumber(), lli.getMessage() } );
               commandLogAccumulator.add( sasErrorMessage );
            }
         }

         commandLogAccumulator.add( summary );

         int messageCount = summary.getApplicationMessageCount();
         // The map is only touched when there are messages, so code units without messages have no
         // entry and the lookup below returns null for them.
         if ( messageCount > 0 )
         {
            List<LogLine> messages = summary.getApplicationUserMessages();
            if ( messagesByExecutorName == null ) messagesByExecutorName = new HashMap<String, List<LogLine>>( 8, 0.75f );
            messagesByExecutorName.put( codeUnitName, messages );
         }
      }
   }
   

   @Override
   public List<LogLine> getSASUserMessagesForCodeUnit( String codeUnitName )
   {
      // An empty name is rejected as well as a null one.
      if ( codeUnitName != null && codeUnitName.length() != 0 )
      {
         // Returns null both when no messages were recorded at all and when this code unit has
         // none.
         return messagesByExecutorName == null ? null : messagesByExecutorName.get( codeUnitName );
      }
      throw new IllegalArgumentException( "Cannot have null code unit name" );
   }
   
   public List<Object> getLogContents( boolean clear ) throws PAMException
   {
      // The view wraps the current list; with clear the field then points to a new list, so the
      // view keeps the old contents, while without clear later additions show through it.
      List<Object> logInfo = Collections.unmodifiableList( commandLogAccumulator );

      if ( clear )
      {
         commandLogAccumulator = new ArrayList<Object>();
      }

      return logInfo;
   }
   

   /*=================================================================================*/
   protected void sendCommandStatusMessage() { this.sendCommandStatusMessage(null); }

   public void sendCommandStatusMessage( final String message )
   {
      /* for subclasses to override */
   }

   @Override
   public void accumulateExecutorTimings( StatisticsExecutor timings, int execType )
   {
      // Executor timings are folded into the executor statistics of this command under the given
      // executor type.
      this.commandStatistics.getExecutorStatistics().accumulateStatistics( timings, execType );
   }

   public boolean equals( CommandBase cmd )
   {
      // Compares generated ids ignoring case; cmd must not be null.
      return uniquifier.equalsIgnoreCase( cmd.uniquifier );
   }

   /**
    * Dump basic timing and counter values to the command log.
    */
   protected void dumpBasicStatsToCommandLog()
   {
      // false keeps milliseconds in the displayed wait and run times.
      boolean suppressMillis = false;
      StringBuffer sb = new StringBuffer();
      sb.append( PAMConst.EL ).append( PAMConst.EL );
      sb.append("Command Timings: ").append( this.getCommandGenericName() ).append( PAMConst.EL );
      sb.append("  Wait time=").append( MFGCTimeUtil.displayTimeStandard( this.commandStatistics.getSubmitToStartTime(), suppressMillis ) ).append( PAMConst.EL );
      sb.append("  Run time=").append( MFGCTimeUtil.displayTimeStandard( this.commandStatistics.getTotalRuntime(), suppressMillis ) ).append( PAMConst.EL );
      sb.append("  Executor count=").append( this.commandStatistics.getExecutorStatistics().getExecutorCount() ).append( PAMConst.EL );
      sb.append("  Warning count=").append( this.commandStatistics.getWarningCount() ).append( PAMConst.EL );
      sb.append("  Error count=").append( this.commandStatistics.getErrorCount() ).append( PAMConst.EL );

      final String runStats = sb.toString();
      // Routed through putLogContent, so the block is trimmed and followed by PAMConst.EL like any
      // other comment.
      this.putLogContent( runStats );
   }

   /*=======================================================================================================*/
   /*     Private methods     
   /*=======================================================================================================*/

   private MacroExecutionTaskSpec createLoggingTask()
   {
      final String LOGLEVEL_MACRO = "pam_set_sas_logging_level";
      final String FACTLIBREF = "pam_factlibref";
      final String DOLIBREF = "pam_dolibref";
      MacroExecutionTaskSpec logTask = new MacroExecutionTaskSpec( LOGLEVEL_MACRO );
      // Both the fact and data object library references must resolve; if either is null the
      // method returns null and no logging task is added to the job.
      String libref = PAMSpringBeanLocator.getConfigProvider().getLibrefForName( "PAM_FACTLIBREF" );
      if ( libref != null )
      {
         // Configuration is read under the upper-case lookup names, while the macro gets them as
         // the lower-case parameters declared above.
         logTask.addParameter( new JESParameter( FACTLIBREF, libref ) );
         libref = PAMSpringBeanLocator.getConfigProvider().getLibrefForName( "PAM_DOLIBREF" );
         if ( libref != null )
         {
            logTask.addParameter( new JESParameter( DOLIBREF, libref ) );
            return logTask;
         }
      }
      return null;
   }
}
