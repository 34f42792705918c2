/*
 * Exercises the scheduling helpers. A CornJob registered with QuartzManager fires every second,
 * calls a service bean looked up through SpringFinder, and is then removed along with its job and
 * trigger. ScheduleJobManager runs one-shot and fixed-rate callbacks. The static latch and the
 * volatile field carry results from the Quartz worker thread back to the test thread.
 */
package com.mu.commons.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mu.commons.example.GreetService;
import com.mu.commons.example.GreetServiceImpl;
import com.mu.commons.util.SpringFinder;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.quartz.JobExecutionContext;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.TriggerKey;

/** QuartzManager with a CornJob, and ScheduleJobManager. */
public class JobsTest {
  /**
   * A count of 2 means the test passes only after the every-second cron has fired twice within
   * five seconds.
   */
  static final CountDownLatch FIRED = new CountDownLatch(2);
  static volatile String greeting;

  /** Quartz builds a fresh instance per fire, so it needs to be public with a no-arg constructor. */
  public static class GreetJob extends CornJob {
    @Override
    public void execute(JobExecutionContext context) {
      greeting = getBean(GreetService.class).hello("cron");
      FIRED.countDown();
    }
  }

  @Test
  public void quartzManagerFiresAndRemovesCornJob() throws Exception {
    // Puts a GreetServiceImpl under the name greetService so that getBean in the job can find it
    // without a Spring context.
    SpringFinder.install(null, "greetService", new GreetServiceImpl());
    GreetJob job = new GreetJob();
    job.setCornExpression("* * * * * ?");
    QuartzManager manager = new QuartzManager();
    Scheduler sched = QuartzManager.schedulerFactory.getScheduler();
    // The job key is the job class name, as the checkExists calls expect.
    JobKey key = new JobKey(GreetJob.class.getName());

    manager.addCornJob(job); // openCornJob is still false: not scheduled
    assertFalse(sched.checkExists(key));
    job.setOpenCornJob(true);
    manager.addCornJob(job);
    assertTrue(FIRED.await(5, TimeUnit.SECONDS));
    assertEquals("Hello, cron", greeting);

    manager.removeCornJob(job);
    assertFalse(sched.checkExists(key));
    assertFalse(sched.checkExists(new TriggerKey(GreetJob.class.getName(), QuartzManager.TRIGGER_GROUP_NAME)));
  }

  @Test
  public void scheduleJobManagerRunsOnceAndRepeatedly() throws Exception {
    CountDownLatch once = new CountDownLatch(1);
    CountDownLatch repeated = new CountDownLatch(3);
    ScheduleJobManager.schedule(once::countDown, 50);
    ScheduleJobManager.scheduleAtFixedRate(repeated::countDown, 0, 20, TimeUnit.MILLISECONDS);
    ScheduleJobManager.schedule(null, 0); // a null callback is allowed
    assertTrue(once.await(2, TimeUnit.SECONDS));
    assertTrue(repeated.await(2, TimeUnit.SECONDS));
  }
}
