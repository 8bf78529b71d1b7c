package com.branemex.sonyericsson.client.midp.helper;

import com.sonyericsson.ams.ApplicationManager;
import com.sonyericsson.ams.Installer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.content.ContentHandlerException;
import javax.microedition.content.ContentHandlerServer;
import javax.microedition.content.Invocation;
import javax.microedition.content.Registry;
import javax.microedition.content.RequestListener;
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.PushRegistry;
import javax.microedition.io.StreamConnection;

import unnamed.Configuration;
import unnamed.ConnectionTask;
import unnamed.Decoder;
import unnamed.HandlerRegistry;
import unnamed.InboxSyncJob;
import unnamed.Job;
import unnamed.JobContext;
import unnamed.JobExecutor;
import unnamed.JobScheduler;
import unnamed.KeepAliveTask;
import unnamed.MessageFactory;
import unnamed.MessageHeader;
import unnamed.ProtocolCodec;
import unnamed.ProtocolUtils;
import unnamed.Registration;
import unnamed.RmsStore;
import unnamed.SyncRecord;
import unnamed.Task;

public final class PNPHelperService implements RequestListener  {
    
    private static String  startWaitProperty = "Start-Wait";
    private static String  checkIntervalProperty = "Check-Interval";
    private static String  restartPeriodProperty = "Restart-Period"; 
    private static String  forcePeriodProperty = "Force-Period";
    private static String  pnpNetProperty = "PNP-Net";       
    private static String  keepAliveCheckProperty = "Keep-Alive-Check";   

    // We keep track of an instance of ourselves
    private static PNPHelperService instance;

    private JobScheduler scheduler;

    private PNPHelperMIDlet midlet;
    
    // The Protocol Storage (java objects serialized)
	private ProtocolCodec storage;

    // The protocol registry - for registering protocol handlers
	private HandlerRegistry handlerRegistry;
	
	// registration
    private Registration registration;
    
    // The master job set
    private JobContext jobSet;
    
    // CheckInbox Job
    private InboxSyncJob checkInboxTask;
    
    // ForcedCheckInbox Job
    private InboxSyncJob forcedCheckInboxTask;
    
    //Restart Job
    private Job restartJob;
    private JobExecutor restartTask;
    
    private KeepAliveTask keepAliveTask;

    // config
    private Configuration config;
    
    // Timed Tasks - used to tracked pending tasks for cancel
    private Hashtable activeTasks;
    
    private long keepAlivePeriod = 30; //seconds
    
    private long lastCheckInboxTime = 0;
    
    private boolean delayApplied = false;
    
    public PNPHelperService(PNPHelperMIDlet midlet) {
        this.midlet = midlet;
    }
    
    /**
     * Start the whole shootandala
     */
    public final void start() {
        log("Starting PNPHelper");

        instance = this;

        delayApplied = false;
        
        activeTasks = new Hashtable();        
        
        // 3. Register invocation server
        registerInvocationServer();
        
        // 4. create a protocol storage object
        storage = new MessageFactory(true);
        
        // 5. register handlers
        // initialise the default factory
        SyncRecord.setDefaultFactory(storage);

        // 6. Create an instance of the handler registry
		handlerRegistry = new HandlerRegistry();

        // 7. register the handler registry
        ProtocolUtils.register(handlerRegistry);

        // 8. create the jobset object
        jobSet = (JobContext)storage.newValue((byte) 79);
        
        // 9. Load jobSet properties from application descriptor
        loadJobSetProperties();

        //10. Initialize the config.
        getConfig().init();

        //11. Load the JobSet from RMS, if set.
        loadJobSet(jobSet);

        //12. initialize keep alive task
        if (keepAlivePeriod > 0) {
            if (keepAliveTask == null)
                keepAliveTask = new KeepAliveTask(keepAlivePeriod);
            getScheduler().scheduleRepeating(keepAliveTask, 0, keepAlivePeriod * 1000);
        } else {
            log("KeepAlive is disabled");
        }

//12. initialise the restart job
        restartJob = new Job();
        restartJob.setState((byte) 1);
        restartJob.setType((byte) 0);

        // 13a. schedule the checkInbox and forcedCheckInbox
        scheduleJobSetUpdate();
        
        // 13b. schedule the jobset
        scheduleJobSet(jobSet, true);
    }
    
    /**
     *  registers PNP Helper as an invocation server and listens for CheckInbox, Install, Start and Delete Invocation.
     */
    private void registerInvocationServer(){
        try {
            ContentHandlerServer server = Registry.getServer(PNPHelperMIDlet.getClassName());
            server.setListener(this);
        } catch (ContentHandlerException e) {
            log(e.toString());
        }
    }
    

    private void loadJobSetProperties(){
        long startWait = 30;
        long checkInterval = 3600;
        long restartPeriod = 10;
        long forcePeriod = 30;        

        try {
            startWait = Long.parseLong(midlet.getAppProperty(startWaitProperty));
        } catch (Throwable t) {}

        try {
            checkInterval = Long.parseLong(midlet.getAppProperty(checkIntervalProperty));
        } catch (Throwable t) {}

        try {
            restartPeriod = Long.parseLong(midlet.getAppProperty(restartPeriodProperty));
        } catch (Throwable t) {}

        try {
            forcePeriod = Long.parseLong(midlet.getAppProperty(forcePeriodProperty));
        } catch (Throwable t) {}
        
        try {
            keepAlivePeriod = Long.parseLong(midlet.getAppProperty(keepAliveCheckProperty));
        } catch (Throwable t) {}


        jobSet.setStartWait(startWait);
        jobSet.setCheckInterval(checkInterval);
        jobSet.setRestartPeriod(restartPeriod);
        jobSet.setForcePeriod(forcePeriod);
        jobSet.setNetwork(midlet.getAppProperty(pnpNetProperty));
    }
    
    
    /**
     * Return the singleton instance of this class
     * @return the singleton instance
     */
    public static PNPHelperService getInstance() {
        return instance;
    }
    
    /**
     * Return the pnp schduler
     * @return the pnp scheduler
     */
    private JobScheduler getScheduler() {
        if (scheduler == null || !scheduler.isRunning()) {
            scheduler = new JobScheduler(10);
            scheduler.setHelper(instance);
        }
        return scheduler;
    }

    public final PNPHelperMIDlet getMidlet() {
        return midlet;
    }

    public final HandlerRegistry getHandlerRegistry() {
        return handlerRegistry;
    }
    
    /**
     * Lazily creates the registration.
     */
	public final Registration getRegistration() {
        if (registration == null) {
        	Decoder decoder = new Decoder(Configuration.getValue(Configuration.decoderKey));
            String endpointUrl = decoder.decode(midlet.getAppProperty("Registration"));
            endpointUrl = endpointUrl + Configuration.registrationSuffix;
            Registration registration = new Registration(null, null);
            registration.setEndpoint(endpointUrl);
            this.registration = registration;
        }
        return registration;
    }
    
	/**
	 * Log the exception
	 * @param e the execption
	 */
	public final void logError(Throwable e) {
		log(e.toString());
	}
	
	/**
	 * Handle an error that may have occurred executing a job
	 * @param task the task that was executing
	 * @param e the error that occurred
	 * @return false
	 */
	public final boolean handleJobError(Task task, Throwable e) {
		log(e.toString());
		if ( task instanceof InboxSyncJob ) {
			log("Will Retry SyncJobSetTask");
		}
		return false;
	}
	
	/**
	 * Return the current job set - if there is one
	 * @return the jobset
	 */
	public final JobContext getJobSet() {
		return jobSet;
	}
    
    /**
     * Loads the JobSet from the RMS.
     */
    private void loadJobSet(JobContext jobSet){
        try {
            jobSet.readBytes(RmsStore.load("76"));
            jobSet.setLoaded(true);
        } catch (Exception e) {
            log("Couldn't load jobSet from RMS");
        }
    }

    private void saveCurrentJobSet(){
        storeJobSet(jobSet);
    }
    
    public final void storeJobSet(JobContext jobSet){
        try {
            RmsStore.store("76", jobSet.serialize((byte)3));
        } catch (Throwable e) {
            log("Cannot Store to RMS: " + e);
        }
    }
    
    /**
     * Replaces the the current job in the job set
     * @param newJob the new job to replace the old with
     */
	public final void updateJob(Job newJob) {
        Job[] jobSetJobs = (Job[]) jobSet.getJobs();
        if ((jobSetJobs == null) || (newJob == null))
            return;
        for (int i = 0; i < jobSetJobs.length; i++) {
        	Job oldJob = jobSetJobs[i];
            
        	if (oldJob.getId() == newJob.getId()) {
        		jobSetJobs[i] = newJob;
        		break;
        	}
        }
        jobSet.setJobs(jobSetJobs);
        
        // save current jobset
        saveCurrentJobSet();
    }
	
	/**
	 * Schedule a job to run
	 * @param job the job to schedule
	 * @param startup - should we run previously scheduled jobs
	 */
	public final void scheduleJob(Job job, boolean startup) {
        if (job == null)
            return;
        
        // state 0: new, state 1: in progress
        if (job.getStatus() == 0 || (startup && job.getStatus() == 1)) {
            JobExecutor jobExecutor = new JobExecutor(job);
        	if (job.getType() == 7) {
        		// highest priority for type 7 jobs
        		jobExecutor.setPriority(Thread.MAX_PRIORITY);
        	} else if (job.getPriority() > 0) {
        		jobExecutor.setPriority(job.getPriority());
        	}
        	
        	long time = job.getTime();
        	long delay = job.getDelay()*1000L;
        	long minDelay =  jobSet.getMinDelay() * 1000L;
        	
        	if (!delayApplied) {
        		delay+= minDelay;
        	}
                
            // job is now running - so change state
            job.setState((byte) 1);
            // if time is not set, schedule at the next time after delay
            if (time == 0) {
            	long period = job.getPeriod() * 1000L;
            	if ( period > 0) {
            		
            		// Calculate the delay from the last execution
            		if (job.getLastExecuted() != null && job.getLastExecuted().getTime() != 0) {
            		    delay = Math.max(period - (MessageHeader.currentAdjustedTime() - job.getLastExecuted().getTime()), minDelay) ;
            			log("Periodic job #" + job.getId() + " was last executed at " +  job.getLastExecuted() + " and will be executed again in " + (int)(delay / 1000.0)   + " secs" + " and every " + (int)(period / 1000.0) + " secs");
            		} else {
            			log("Periodic Job #" + job.getId() + " will be executed in " + (int)(delay / 1000.0) + " secs" + " and every " + (int)(period / 1000.0) + " secs");
            		}
            		
            		getScheduler().scheduleRepeating(jobExecutor, delay, period);
            	} else { 
					log("Job #" + job.getId() + " will be executed in " + (int)(delay / 1000.0) + " secs");
                    getScheduler().scheduleAfter(jobExecutor, delay);
            	}
            } else { 
            	// It is a server time. Convert to local time.
            	log("Time is not 0 but " + time + " - " + new Date(time));
            	long startTime = time - MessageHeader.getClockOffset() + delay;

            	log("Converted time to local and added delay. Local value is: " + new Date(startTime) + " - Delay: " + delay + " - timeOffset(): " + MessageHeader.getClockOffset());
				long period = job.getPeriod() * 1000L;
				if (period > 0) {
					// the job is meant for continuous execution
					// if the startTime specified in the header has already elapsed 
					if (startTime < System.currentTimeMillis()) {
						// check the last execution time
						long timeSinceLastExecution = 0;
						if (job.getLastExecuted() != null) {
							timeSinceLastExecution = MessageHeader.currentAdjustedTime() - job.getLastExecuted().getTime();
						}
						if (timeSinceLastExecution < period) {
							// last execution was less than a period ago:
							// execute after the remaining period only
							startTime = System.currentTimeMillis() + period - timeSinceLastExecution;
						} else {
							// execute the job after a full period
							startTime = System.currentTimeMillis() + period;
						}
					}
					log("Job #" + job.getId() + " was last excuted at " + job.getLastExecuted() + " and will be executed at " + new Date(startTime + MessageHeader.getClockOffset()) 
							+ " and repeated every " + (int)(period / 1000.0) + " secs");
					getScheduler().scheduleRepeatingAt(jobExecutor, new java.util.Date(startTime), period);
				} else {
					// it is a one-time job
					if ( startTime < System.currentTimeMillis()) {
						// the specified startTime header has already elapsed. So execute the job
						// minDelay after the current time
						startTime = System.currentTimeMillis() + minDelay;
					}
					log("Job #" + job.getId() + " will be executed at " + new Date (startTime + MessageHeader.getClockOffset()));
					getScheduler().scheduleAt(jobExecutor, new java.util.Date(startTime));
				}
            }
            
            updateJob(job);
            
            // save the task so it can be cancelled
            if (job.getType() != 7 ) 
            	activeTasks.put(job, jobExecutor);
        }
    }

	/**
	 * Schedule the whole job set
	 * @param jobSet the job set that is to run
	 * @param startup are we restarting these jobs
	 */
    public final void scheduleJobSet(JobContext jobSet, boolean startup){
        
        Job[] jobs = (Job[])jobSet.getJobs();
        if (jobs == null)
            return;
        if (startup && (jobs.length > 0)) {
            log("Relaunching scheduled jobs");
        } 
        
        for (int i = 0; i < jobs.length; i++) {
            scheduleJob(jobs[i], startup);
        }

    }

    /**
     * Schedule the job set updates and checkinbox initiated jobs
     */
    public final void scheduleJobSetUpdate(){
        log("[scheduleJobSetUpdate]" + jobSet);
        
        log("Server time is:  " + new java.util.Date(MessageHeader.currentAdjustedTime()) );
        log("Last Check-Inbox time is: " + new java.util.Date(lastCheckInboxTime));
        
        //cancel and reschedule checkInbox
        scheduleCheckInbox();

        //cancel and reschedule forceCheckInbox
        scheduleForcedCheckInbox();
        	
        //cancel and reschedule restartJob
        cancelTask(restartTask);
        long restartPeriod = jobSet.getRestartPeriod() * 24L * 60 * 60 * 1000;
        if (restartPeriod > 0) {
            restartTask = new JobExecutor(restartJob);
            long startTime = restartPeriod;
            log("Helper will restart in " + (int)(startTime / 1000.0)+ " secs, every " + (int)(restartPeriod / 1000.0) + " secs");
            getScheduler().scheduleRepeating(restartTask, startTime, restartPeriod);
        }
    }
    
    /**
     * scheduleCheckInbox reschedule the checkInbox timeTask.
     *
     */
    public final void scheduleCheckInbox() {
        cancelTask(checkInboxTask);
        
        long checkIntervalPeriod = jobSet.getCheckInterval() * 1000L;
        long minDelay = jobSet.getMinDelay() * 1000L;

        if (checkIntervalPeriod > 0) {
            checkInboxTask = new InboxSyncJob(jobSet);

            long delay = Math.max(checkIntervalPeriod - (MessageHeader.currentAdjustedTime() - lastCheckInboxTime), minDelay);

            log("CheckInbox will next run in " + (int)(delay / 1000.0)+ " secs, every " + (int)(checkIntervalPeriod / 1000.0) + " secs");
            getScheduler().scheduleRepeating(checkInboxTask, delay, checkIntervalPeriod);
        }
    }

    /**
     * scheduleForceInbox reschedule ForceInbox timeTask.
     *
     */
    public final void scheduleForcedCheckInbox() {
        cancelTask(forcedCheckInboxTask);
        
        long forcePeriod = jobSet.getForcePeriod() * 24L * 60 * 60 * 1000;

        if (forcePeriod > 0) {
            forcedCheckInboxTask = new InboxSyncJob(jobSet);

            long delay = forcePeriod - (MessageHeader.currentAdjustedTime() - lastCheckInboxTime);
            if (delay < 0)
                delay = forcePeriod;
            
            log("ForcedCheckInbox will next run in " + (int)(delay / 1000.0)+ " secs, every " + (int)(forcePeriod / 1000.0) + " secs");
            getScheduler().scheduleRepeating(forcedCheckInboxTask, delay, forcePeriod);
        }
    }
    

    /**
     * Restart the pnp helper - make use off the registration "alarm"
     */
    public final void restart() {
    	log("Restarting...");
    	try {
    		PushRegistry.registerAlarm(PNPHelperMIDlet.getClassName(), 
                    System.currentTimeMillis() + 10000);
          
    		midlet.destroyApp(true);
    	} catch (Throwable t) {
    		log("Could not invoke pnp to restart" + t.toString());
    	}
    }
    
    
    /**
     * Cancels a Pending Job
     * @param jobId the job id to cancel 
     */
    public final void cancelJob(long jobId) {
        
        log("Request for cancelling JobId " + jobId);

        Job[] jobs = (Job[]) jobSet.getJobs();
        if (jobs == null)
            return;
        
        log("There are " + activeTasks.size() + " pending tasks");
        
        for (int i = 0; i < jobs.length; i++) {
            Job job = jobs[i];
            //if request to cancel Job #0 or to cancel matching job
            if ((jobId == 0) || (jobId == job.getId())) {
            	if (job.getType() != 7 && 
            			(job.getStatus() == 1 || job.getStatus() == 0)) {

            		log("Trying to cancel job:" + job);

            		ConnectionTask connectionTask = (ConnectionTask) activeTasks.get(job);

            		if (connectionTask != null) {
                        // cancels pending task
                        connectionTask.cancel();
                        // remove cancelled task from activeTasks
                        activeTasks.remove(job);
                        // UnScheduled job
                        job.setState((byte) 4);
                        updateJob(job);
                        log("Cancelled!");
                    } else {
                        log("Couldn't cancel job: No active tasks found.");
                    }
            	}
            }
        }
    }

    /**
     * @param request the job whose settings are copied into the job set
     */
    public final void copyJobSettings(Job request) {
        jobSet.setStartWait(request.getStartWait());
        jobSet.setCheckInterval(request.getCheckInterval());
        jobSet.setRestartPeriod(request.getRestartPeriod());
        jobSet.setForcePeriod(request.getForcePeriod());   
        jobSet.setNetwork(request.getNetwork());
        
        handlerRegistry.update();
        
        saveCurrentJobSet();
    }

	/**
	 * Shutdown the helper. 
	 */
	public final void destroy() {
		saveCurrentJobSet();
		cancelTask(checkInboxTask);
		cancelTask(forcedCheckInboxTask);
		cancelTask(restartTask);

		// cancel active tasks
        Enumeration e = activeTasks.elements();
        while (e.hasMoreElements()) {
        	ConnectionTask task = (ConnectionTask)e.nextElement();
        	if (task != null) {
        		task.cancel();
        	}
        }
      	activeTasks.clear();
      	if (keepAliveTask != null) {
      	    keepAliveTask.cancel();
      	}

      	getScheduler().interruptWorker();
		getScheduler().cancel();
		scheduler = null;
		
		log("Helper Destroyed");
	}
	
	/**
	 * Cancel the given task
	 * @param task the task to cancel
	 */
	private static void cancelTask( ConnectionTask task ) {
		if ( task != null ) {
			task.cancel();
		}
	}
	
    public final void log(String message) {
        midlet.log(message);
    }
    
    public final void launchUrl(String url) throws ConnectionNotFoundException {
    	if (url != null) {
    		log("Launching URL: " + url);
    		midlet.platformRequest(url);
    	}
    }

    public final void installJad(String jadURL, boolean forceUpdate) throws IOException {
        if (jadURL == null)
           throw new IllegalArgumentException("jadURL cannot be null");

           Installer installer = null;

           int index = jadURL.indexOf(".jad");
           if (index > -1) {

               String jarURL = jadURL.substring(0, index) + ".jar";
               log("Jar: " + getFileName(jarURL));
               log("Jad: " + getFileName(jadURL));

               log("AMS enabled");

               OutputStream jadOS;
               OutputStream jarOS;

               // get the installer object
               log("Trying to get Installer...");
               installer = ApplicationManager.getApplicationManager().getInstaller(forceUpdate);

               if (installer != null) {
                   log("Got Installer OK");

                   InputStream jarIS = openInputStream(jarURL);
                   jarOS = installer.addJar(getFileName(jarURL));
                   copyStream(jarIS, jarOS);

                   InputStream jadIS = openInputStream(jadURL);
                   jadOS = installer.addJad(getFileName(jadURL));
                   copyStream(jadIS, jadOS);

                   log("Installing...");

                   // Store current jobset before installing
                   saveCurrentJobSet();

                   installer.start();

                   log("Installed OK!");

               } else {
                   log("Failed: Couldn't get Installer");
               }

           } else {
               throw new IllegalArgumentException("jadURL must reference a .jad file");
           }
    }

    private InputStream openInputStream(String url) throws IOException {
        log("Opening: " + url);
        StreamConnection conn = (StreamConnection)Connector.open(url, Connector.READ);
        
        InputStream fis = conn.openInputStream();
        log("Connected and opened OK!");
        return fis;
    }
    
    private static String getFileName(String resourceURL)
    {
        int i = resourceURL.lastIndexOf('/');
        return resourceURL.substring(i+1);
    }

private void copyStream(InputStream is, OutputStream os) throws IOException
{
    try {
        int total = 0;
        byte[] buffer = new byte[4096];
        while (true) {
          int size = is.read(buffer);
          if (size > 0) {
              total += size;
              if (os != null) os.write(buffer, 0, size);
          } 

          if ( size == -1) {
              break;
          }
      }
        log("Total Bytes Read: " + total);

    } finally {
        //disconnect
        if (is != null){
            is.close();
        }
        if (os != null) {
            os.close();
        }
    }
}

	/**
	 * @return the configuration
	 */
	public final Configuration getConfig() {
		if (config == null)
			config = new Configuration();

		return config;
	}

    /**
     * @return the pending tasks by job
     */
    public final Hashtable getActiveTasks() {
        return activeTasks;
    }

    /**
     * @return the forced check inbox task
     */
    public final InboxSyncJob getForcedCheckInboxTask() {
        return forcedCheckInboxTask;
    }


    /**
     * Triggers a task where the client checks the inbox on the
     * servers. 
     */
    public final void checkInboxNow() {
    	log("Check Inbox Now");
        getScheduler().scheduleAfter(forcedCheckInboxTask, 0);
    }
    

    /** 
     * Parses the Invocation object for actions:
     * - CheckInbox
     * - Install
     * - StartApp
     * - Delete App
     * 
     * @param server the content handler server
     */
    public final void invocationRequestNotify(ContentHandlerServer server) {
        Invocation request = server.getRequest(false);
        
        String type = request.getType();
        String url = request.getURL();
        
        log("Invocation Received. Url: " + url);   
        
        if (type != null) {
            if (type.equals("pnphelper:")) {
                // the command is expected two characters after the "pnphelper:" prefix
                int index = "pnphelper:".length() + 2;
                int start = url.indexOf("checkinbox");
                
                if (start == index) {
                    //handle checkinbox command
                    log("Check Inbox");
                    
                    InboxSyncJob inboxSyncJob = new InboxSyncJob(jobSet);
                    getScheduler().scheduleAfter(inboxSyncJob, 0);
                    
                } else if (url.indexOf("install") == index) {
                    //handle install command
                    log("Install App");
                    String jadUrl = ProtocolUtils.getParameter(url, "installJadUrl");
                    String isSilentMode = ProtocolUtils.getParameter(url, "isSilentMode");
                    boolean forceUpdate = (isSilentMode == null) ? true : isSilentMode.equalsIgnoreCase("true");
                    if (jadUrl != null) {
                        Job job = new Job();
                        job.setState((byte) 0);
                        job.setType((byte) 5);
                        job.setJadUrl(jadUrl);
                        job.setSilentMode(forceUpdate);
                        //schedule install job
                        scheduleJob(job, false);
                    }                    
                } else if (url.indexOf("startapp") == index) {
                    //handle startapp command
                    log("StartApp");
                    String suiteName = ProtocolUtils.getParameter(url, "suiteName");
                    String vendor = ProtocolUtils.getParameter(url, "vendor");
                    String className = ProtocolUtils.getParameter(url, "className");
                    String isSilentMode = ProtocolUtils.getParameter(url, "isSilentMode");
                    boolean forceUpdate = (isSilentMode == null) ? true : isSilentMode.equalsIgnoreCase("true");
                    if (suiteName != null && vendor != null) {
                        Job job = new Job();
                        job.setState((byte) 0);
                        job.setType((byte) 8);
                        job.setSuiteName(suiteName);
                        job.setVendor(vendor);
                        job.setClassName(className);
                        job.setSilentMode(forceUpdate);
                        //schedule start
                        scheduleJob(job, false);
                    }                    
                } else if (url.indexOf("deleteapp") == index) {
                    //handle delete command
                    log("Delete");
                    String suiteName = ProtocolUtils.getParameter(url, "suiteName");
                    String vendor = ProtocolUtils.getParameter(url, "vendor");
                    if (suiteName != null && vendor != null) {
                        Job job = new Job();
                        job.setState((byte) 0);
                        job.setType((byte) 9);
                        job.setSuiteName(suiteName);
                        job.setVendor(vendor);
                        //schedule uninstall
                        scheduleJob(job, false);
                    }                    
                }  
            } 
        } 
        server.finish(request, 5);         
    }
    
	public final void startApplication(String suiteName, String vendor, String className, boolean isSilentMode) {
		log("StartApp - SuiteName: " + suiteName + 
				" Vendor: " + vendor + 
				" ClassName" + className + 
				" isSilentMode: " + isSilentMode);
		if (suiteName != null && vendor != null) {
			if(className == null) {
				ApplicationManager.getApplicationManager().startApplication(suiteName, vendor);
			} else {
				ApplicationManager.getApplicationManager().startApplication(suiteName, vendor, className, isSilentMode);
			}
		} else {
			throw new IllegalArgumentException("Must specify SuiteName and Vendor of the application to start");
		}
	}

	
	public final void deleteApplication(String suiteName, String vendor) {
		log("DeleteApp - SuiteName: " + suiteName + 
				" Vendor: " + vendor);
		if (suiteName != null && vendor != null) {
			ApplicationManager.getApplicationManager().deleteApplication(suiteName, vendor);
		} else {
			throw new IllegalArgumentException("Must specify SuiteName and Vendor of the application to delete");
		}
	}

	public final String getConfigString() {
		getConfig();
		return Configuration.getValue(Configuration.configKey);
	}

	public final void setLastCheckInboxTime(long lastCheckInboxTime) {
		this.lastCheckInboxTime = lastCheckInboxTime;
	}

	public final long getLastCheckInboxTime() {
		return this.lastCheckInboxTime;
	}

	public final void markDelayApplied(boolean delayApplied) {
		this.delayApplied = true;
	}

	
}
