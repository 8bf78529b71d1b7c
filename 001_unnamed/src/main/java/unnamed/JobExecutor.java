/*
 * Runs one scheduled job when its status is 1. It stamps the adjusted current time as the last
 * run, then dispatches on the job kind to the helper service's restart, URL launch, install,
 * settings copy, log, start or delete action. finishJob records status 2 after an action completes
 * and 3 when a guarded action throws, but only for one-shot jobs. The job is then handed to
 * updateJob.
 */
package unnamed;

import com.branemex.sonyericsson.client.midp.helper.PNPHelperService;
import java.util.Date;

public final class JobExecutor extends ConnectionTask {
	private Job job;

	public JobExecutor(Job job) {
        this.job = job;
    }
	
	protected final void doWork() {
        // A null job or one with any status other than 1 is skipped entirely, so updateJob is not
        // called for it either.
        if (job != null && job.getStatus() == 1) {
            // The same adjusted timestamp is both logged and stored as the last run.
            Date currentTime = new Date ( MessageHeader.currentAdjustedTime() );
            PNPHelperService.getInstance().log("[" + currentTime + "] - Executing Job of Kind " + 
                   job.getKind());
            job.setLastRun(currentTime);
            switch (job.getKind()) {
                case 0:
                    // The status is set and the job is dropped from the active tasks before the
                    // restart is requested.
                    finishJob(job, (byte) 2);
                    PNPHelperService.getInstance().restart();
                    break;                
                case 1:
                case 2:
                case 3:
                case 6:
                    try { 
                        // A URL is launched only while online and not roaming; the status is set
                        // only after launchUrl returns.
                        if (PNPHelperService.getInstance().getHandlerRegistry().isOnline() && !PNPHelperService.getInstance().getHandlerRegistry().isRoaming()){
                            PNPHelperService.getInstance().launchUrl(job.getUrl());
                            finishJob(job, (byte) 2);
                        } else {
                            PNPHelperService.getInstance().log("Not launching URL (Roaming or Offline): " + job.getUrl());
                            // Only a job with zero delay is rescheduled, with delay 60*60 = 3600;
                            // on a later offline attempt the delay is already 3600, so the job is
                            // only logged.
                            if (job.getDelay() == 0){
                                job.setDelay(60*60);
                                PNPHelperService.getInstance().scheduleJob(job, true); 
                            }
                        }
                    } catch (Throwable e) {
                    	// Any Throwable from the connectivity check or the launch marks a one-shot
                    	// job with status 3, and its text is logged.
                    	finishJob(job, (byte) 3);
                        PNPHelperService.getInstance().log(e.toString());
                    }
                    break;                    
                case 4:
                    // Unlike the URL kinds, this branch has no catch, so a failure here leaves
                    // doWork before updateJob runs.
                    PNPHelperService.getInstance().copyJobSettings(job);
                    PNPHelperService.getInstance().scheduleJobSetUpdate();
                    finishJob(job, (byte) 2);
                    break;                    
                case 5:
                    try {
                        if (PNPHelperService.getInstance().getHandlerRegistry().isOnline() && !PNPHelperService.getInstance().getHandlerRegistry().isRoaming()){
                            // Status 2 is set before the install runs; if the install throws, the
                            // catch overwrites it with 3.
                            finishJob(job, (byte) 2);
                            // A throw from installJad reaches the catch below, which replaces
                            // status 2 with 3.
                            PNPHelperService.getInstance().installJad(job.getUrl(), job.isSilentMode());
                        } else {
                            PNPHelperService.getInstance().log("Not launching URL (Roaming or Offline): " + job.getUrl());
                            if (job.getDelay() == 0){
                                job.setDelay(60*60);
                                PNPHelperService.getInstance().scheduleJob(job, true); 
                            }
                        }
                    } catch (Throwable e) {
                    	finishJob(job, (byte) 3);
                        PNPHelperService.getInstance().log(e.toString());
                    }
                    break;                    
                case 7:
                	// The job's content is written to the helper log, and the job then counts as
                	// finished.
                	PNPHelperService.getInstance().log(job.getContent());
                    finishJob(job, (byte) 2);
                    break;                    
                case 8:
                    try {
                    	// The job is finished with status 2 only if startApplication returns
                    	// normally.
                    	PNPHelperService.getInstance().startApplication(job.getSuiteName(), job.getVendor(), job.getClassName(), job.isSilentMode());
                    	finishJob(job, (byte) 2);
                    } catch (Throwable e) {
                    	finishJob(job, (byte) 3);
                        PNPHelperService.getInstance().log(e.toString());
                    }
                    break;
                    
                case 9:
                    try { 
                    	// The delete uses the same suite name and vendor pair as the start case,
                    	// and a failure gives status 3.
                    	PNPHelperService.getInstance().deleteApplication(job.getSuiteName(), job.getVendor());
                    	finishJob(job, (byte) 2);
                    } catch (Throwable e) {
                    	finishJob(job, (byte) 3);
                        PNPHelperService.getInstance().log(e.toString());
                    }
                    break;
            }
            // This also runs for a kind that matches no case, so such a job is saved with only its
            // last-run time changed.
            PNPHelperService.getInstance().updateJob(job);
        } 
    }

    /**
     * Acts only on a non-null one-shot job (period 0), whatever its delay: sets the status and
     * removes the job from the active tasks. Repeating jobs keep status 1 and stay active.
     */
    private static void finishJob(Job currentJob, byte status) {
        if (currentJob != null && currentJob.getPeriod() == 0){
            currentJob.setStatus(status);
            PNPHelperService.getInstance().getActiveTasks().remove(currentJob);
        } 
    }
}
