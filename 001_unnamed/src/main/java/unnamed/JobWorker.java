/*
 * A worker thread that drains a JobHeap shared with its JobScheduler and ordered by deadline.
 * Under the heap's monitor it waits while the heap is empty, peeks at the earliest task, drops
 * tasks in state 3, and then either waits until the deadline or reschedules or removes the task.
 * It then executes the task outside the queue lock. An interrupted task is put back in the queue,
 * and any other Throwable is reported through the owner's helper and the task is finished with
 * state 4. When run ends, the worker marks itself not running and clears the heap.
 */
package unnamed;

import com.branemex.sonyericsson.client.midp.helper.PNPHelperService;
import java.io.InterruptedIOException;

final class JobWorker extends java.lang.Thread implements Cancellable {
    private final JobHeap queue;
    protected Task current = null;
    private JobScheduler owner;
    /**
     * This flag tracks whether this worker is currently running.
     */
    volatile boolean running = true;
    /**
     * This provides "cooperative interruption."
     */
    private volatile boolean interrupted = false;

    /**
     * The priority is applied to the thread through Thread.setPriority.
     */
    JobWorker(JobScheduler owner, JobHeap queue, int priority) {
    	this.queue = queue;
    	this.owner = owner;
        this.setPriority(priority);
    }

    /**
     * This replaces Thread.interrupt and only sets the flag that isCancelled reports, so a thread
     * blocked in wait is not woken by it.
     */
    public final void interrupt() {
        this.interrupted = true;
    }

    public final boolean isCancelled() {
        return this.interrupted;
    }

    public final void run() {
        try {
            for (;;) {
                try {
                    // tasks may throw this without declaring it
                    if (false) {
                        throw (InterruptedIOException) null;
                    }
                    while (true) {
                        long now;
                        boolean runNow;
                        long deadline;

                        synchronized (queue) {
                            // When running is false and the heap is empty, the loop ends and the
                            // return below makes the worker exit.
                            while (queue.isEmpty() && this.running) {
                                queue.wait();
                            }
                            if (!queue.isEmpty()) {
                                current = queue.peek();
                                // Tasks in state 3 are dropped from the queue.
                                synchronized (current.lock) {
                                    if (current.getState() == 3) {
                                        queue.removeMin();
                                        continue;
                                    }
                                    now = System.currentTimeMillis();
                                    runNow = ((deadline = current.deadline) <= now);
                                    if (runNow == true) {
                                        // A one-shot task leaves the heap with state 2. A periodic
                                        // task stays in the heap with a new deadline before it
                                        // runs. A negative period counts from now: period -500 at
                                        // now 10000 gives 10500. A positive period counts from the
                                        // old deadline: deadline 9000 with period 1000 gives
                                        // 10000.
                                        if (current.getPeriod() == 0L) {
                                            queue.removeMin();
                                            current.setState(2);
                                        } else {
                                            queue.updateFirst((current.getPeriod() < 0) ?
                                                now - current.getPeriod() :
                                                deadline + current.getPeriod());
                                        }
                                    }
                                }
                                if (!runNow) {
                                    // This wait is bounded by the remaining time and releases the
                                    // queue lock. The loop then peeks again, because an earlier
                                    // task may have been inserted meanwhile.
                                    queue.wait(deadline - now);
                                }
                            } else {
                                return;
                            }
                        }
                        
                        boolean interrupted = false;
                        
                        try {
                            // the task may throw these without declaring them
                            if (false) {
                                throw (InterruptedException) null;
                            }
                            if (false) {
                                throw (InterruptedIOException) null;
                            }
                            if (runNow) {
                                // The cooperative flag is reset before each execution, so a
                                // cancellation applies only to the task that is running.
                                this.interrupted = false;
                                // Holding the task's monitor lets notifyAll wake threads waiting
                                // on this task even when execute throws.
                                synchronized (current) {
                                    try {
                                        current.execute();
                                    } finally {
                                        current.notifyAll();
                                    }
                                }
                                // Yield to other threads.
                                Thread.yield();
                            }
                        } catch (InterruptedException e) {
                            interrupted = true;
                        } catch (InterruptedIOException e) {
                            interrupted = true;
                        } finally {
                        	// The local flag is set only by the two interruption catches. In that
                        	// case the task is reinserted with state 1 under both locks, unless it
                        	// is in state 3.
                        	if (interrupted) {
                                // Put the task back unless it is in state 3.
                                synchronized (queue) {
                                    synchronized (current.lock) {
                                        if (current.getState() != 3) { 
                                            current.setState(1);
                                            queue.insert(current);
                                        }
                                    }
                                }                    		
                            }
                        }
                        current = null;
                    }
                } catch (InterruptedException ie) {
                    current = null;
                } catch (InterruptedIOException iioe) {
                    current = null;
                } catch (Throwable t) {
                    // Any other Throwable goes to the helper's handleJobError and logError, if an
                    // owner and a helper exist, and then finishes the task with state 4.
                    try {
                        PNPHelperService pnpHelperService = null;
                        
                        if (this.owner != null) {
                            pnpHelperService = this.owner.getHelper();
                        }
                        
                        if (pnpHelperService != null) {                           
                        	pnpHelperService.handleJobError(this.current, t);
                        }
                        
                        if (pnpHelperService != null) {
                            pnpHelperService.logError(t);
                        }
                        current.finish(current, (byte) 4);
                        
                        current = null;
                    } catch (Throwable inner) {
                        // A failure while reporting is logged, and the task is finished with state
                        // 4 again, but only when the helper is available.
                        PNPHelperService pnpHelperService;
                        if ((pnpHelperService = this.owner.getHelper()) != null) {
                            pnpHelperService.logError(inner);
                            current.finish(current, (byte) 4);
                        }
                    } finally {
                    	current = null;
                    }
                }
            }
        } finally {
            // This runs on every exit from the loop, including the return above. Under the queue
            // lock it discards all remaining tasks.
            synchronized (queue) {
                running = false;
                queue.clear();
            }
        }
    }
}
