/*
 * Holds one process-wide TaskExecutor with four fixed thread pools, created when the class loads.
 * It wraps image and info loads in their task objects before queuing them. Image loads from
 * loadImage and loadImageById share imagePool, loadImageSimple uses simpleImagePool, info tasks
 * use infoPool, and any other Runnable goes to generalPool. Results come back through each task's
 * ResultListener on the pool thread that ran it.
 */
package com.melnolin.core;

import com.melnolin.tool.AppLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
	
	private static final String TAG = TaskExecutor.class.getSimpleName();

	ExecutorService generalPool;
	ExecutorService imagePool;
	ExecutorService simpleImagePool;
	ExecutorService infoPool;
	/**
	 * Created eagerly, so the pools exist as soon as the class is first used.
	 */
	static TaskExecutor instance = new TaskExecutor();
	
	private TaskExecutor(){
		initPools();
	}
	
	public static TaskExecutor getInstance(){return instance;}
	
	public void loadImage(int taskid, String url, ResultListener callback){
		ImageLoadTask task = new ImageLoadTask(taskid, url);
		AppLog.logInfo(TAG, "loadImage() ld="+task.url);
		task.taskId = taskid;
		task.callback = callback;
		imagePool.execute(task);
	}
	
	public void loadImageById(int taskid, String type, String itemId, String sizePrefix, ResultListener callback){
		ImageLoadTask task = new ImageLoadTask(taskid, type, itemId, sizePrefix);
		AppLog.logInfo(TAG, "loadImage() ld="+task.url);
		task.taskId = taskid;
		task.callback = callback;
		imagePool.execute(task);
	}
	
	public void loadInfo(int taskid, String type, String p1, String p2, int page, int pageSize, ResultListener callback){
		final InfoLoadTask itask = new InfoLoadTask(taskid, type, p1, p2, page, pageSize);
		itask.taskId = taskid;
		itask.callback = callback;
		infoPool.execute(itask);
	}
	
	/**
	 * The task gets no type, so downloader.url must be set beforehand; otherwise fetch tries to
	 * build an info URL from a null type.
	 */
	public void submitInfoTask(int taskid, Downloader downloader, ResultListener callback){
		final InfoLoadTask itask = new InfoLoadTask();
		itask.downloader = downloader;
		itask.taskId = taskid;
		itask.callback = callback;
		infoPool.execute(itask);
	}
	
	public void execute(Runnable run){
		generalPool.execute(run);
	}
	
	/**
	 * General and info pools get three threads each, the image pools four per CPU; on 8 cores that
	 * is 32 threads each.
	 */
	public void initPools(){
		int cpuNums = Runtime.getRuntime().availableProcessors();
		System.out.println("cpuNums="+cpuNums);
		generalPool = Executors.newFixedThreadPool(3);
		infoPool = Executors.newFixedThreadPool(3);
		imagePool = Executors.newFixedThreadPool(cpuNums*4);
		simpleImagePool = Executors.newFixedThreadPool(cpuNums*4);
	}

	public void loadImageSimple(int taskid, String imageType, String itemId, String sizePrefix, ResultListener callback){
		ImageLoadTask task = new ImageLoadTask(taskid, imageType, itemId, sizePrefix);
		AppLog.logInfo(TAG, "loadImageSimple() ld="+task.url);
		task.taskId = taskid;
		task.callback = callback;
		simpleImagePool.execute(task);
	}
	
}
