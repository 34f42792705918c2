package com.mu.commons.logic;

import com.mu.commons.util.LogUtils;

import org.apache.log4j.Logger;
import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.JobBuilder;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerFactory;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.quartz.impl.StdSchedulerFactory;

public class QuartzManager {

	public final static String TRIGGER_GROUP_NAME = "defaultGriggerGroup";

	/**
	 * Shared factory, so add and remove reach the same scheduler instance.
	 */
	public static SchedulerFactory schedulerFactory = new StdSchedulerFactory();

	public Logger LOGGER = Logger.getLogger(QuartzManager.class);

	/**
	 * @Title: addCornJob
	 * @Description:(参数标注openCornJob添加定时任务)
	 * @param conJob
	 */
	public void addCornJob(CornJob conJob) {

		if (conJob.isOpenCornJob()) {

			// The class name keys both the job and the trigger, so a second job of the same class
			// fails to schedule and the error is thrown to the caller.
			String triggerName = conJob.getClass().getName();
			try {
				Scheduler sched = schedulerFactory.getScheduler();

				// 把作业和触发器添加到调度器中
				sched.scheduleJob(
						JobBuilder.newJob(conJob.getClass())
								.withIdentity(triggerName).build(),
						TriggerBuilder
								.newTrigger()
								.withIdentity(triggerName, TRIGGER_GROUP_NAME)
								.startNow()
								.withSchedule(
										CronScheduleBuilder.cronSchedule(conJob
												.getCornExpression())).build());
				// Each add starts the scheduler; a shut-down scheduler cannot be restarted, so it
				// is left alone.
				if (!sched.isShutdown()) {
					sched.start();
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}

		} else {
			LogUtils.info(LOGGER,String.format("addCornJob but it`s locked , class name : %s",conJob.getClass().getName() ));
		}
	}

	public void removeCornJob(CornJob conJob) {
		try {
			Scheduler sched = schedulerFactory.getScheduler();
			// With no trigger under this class name in TRIGGER_GROUP_NAME, nothing is deleted.
			CronTrigger trigger = (CronTrigger) sched.getTrigger(new  TriggerKey(conJob.getClass().getName(), TRIGGER_GROUP_NAME));
			if (trigger != null) {
				// the job itself was registered in the default group
				sched.deleteJob(new  JobKey(conJob.getClass().getName()));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
