/*
 * Base for Quartz jobs that carry their own cron expression and an on/off flag. QuartzManager
 * reads both before it schedules the subclass.
 */
package com.mu.commons.logic;

import com.mu.commons.util.SpringFinder;
import com.mu.commons.util.StringUtils;

import org.quartz.Job;

public abstract class CornJob implements Job{

	public String cornExpression;

	public boolean openCornJob = false;

	/**
	 * Looks up a bean by the class's simple name with its first letter lowercased; for example,
	 * UserService is looked up as userService.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getBean(Class<T> clazz) {

		return (T) SpringFinder.getBean(StringUtils
				.lowercaseFirstChar(clazz.getSimpleName()));
	}

	public String getCornExpression() {
		return cornExpression;
	}

	public boolean isOpenCornJob() {
		return openCornJob;
	}

	public void setCornExpression(String cornExpression) {
		this.cornExpression = cornExpression;
	}

	public void setOpenCornJob(boolean openCornJob) {
		this.openCornJob = openCornJob;
	}
	
}
