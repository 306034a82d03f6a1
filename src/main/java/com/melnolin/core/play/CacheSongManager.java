/*
 * Caches downloaded songs on external storage and records, per song and format, how many bytes
 * have been fetched, so downloads can resume and finished files can be found. The single instance
 * is built at class load; it creates the cache and radio directories and loads that byte index
 * from data.conf. startDownload sets the song id, and prepareDownload picks a format from the URL
 * and a resume offset from the index. A DLFile then runs on its own thread, writing to the path
 * from buildFilePath. The index is held in memory under keys like 42_mp3, and changes reach the
 * file only through saveIndex.
 */
package com.melnolin.core.play;

import android.os.Environment;
import android.util.Log;

import com.melnolin.core.DLFile;
import com.melnolin.core.DLFile$DownloadProgressCB;
import com.melnolin.tool.AppLog;
import com.melnolin.ui.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class CacheSongManager {
	
	public final static String CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()+"/OMPlayer/music/cache";
	public final static String RADIO_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()+"/OMPlayer/music/radio";

	private static CacheSongManager INSTANCE = new CacheSongManager();
	private HashMap cacheIndex = null;
	
	private CacheSongManager(){
		FileUtil.ensureDirectory(CACHE_DIR);
		FileUtil.ensureDirectory(RADIO_DIR);		
		// A missing, unreadable or rejected index file gives null, so the manager starts with an
		// empty index.
		cacheIndex = readHashMapFromFile(getConfigPath());		
		if (cacheIndex == null)	cacheIndex = new HashMap();		
	}
	
	public static CacheSongManager getInstance(){
		return INSTANCE;
	}
	
	/**
	 * With keep, song 42 as mp3 gets its own file 42.mp3; without it, every download shares one
	 * file such as temp.mp3, which is deleted first so writing starts from an empty file.
	 */
	private String buildFilePath(String songId,String format,boolean keep){
		String file=null;		
		if(keep) {
			file = CACHE_DIR + "/" + songId + "." + format;
		}else{
			file=CACHE_DIR + "/" + "temp." + format;
			File old = new File(file);
			if(old.exists() && old.isFile())
				old.delete();
		}
		
		return file;
	}
	
	private boolean writeHashMapToFile(HashMap hm,String configPath) {
		boolean success = false;
		File f = new File(configPath);
		// If an existing index file cannot be deleted, nothing is written and false is returned.
		if (!f.exists() || f.delete()) {
			ObjectOutputStream oos = null;
			FileOutputStream fos=null;
			try {
				fos = new FileOutputStream(f);
				oos = new ObjectOutputStream(fos);
				oos.writeObject(hm);
				success = true;
			} catch (Exception ex) {
				AppLog.logDebug("Tool_DLCacheSong","writeHashMapToFile Err:"+ex);
			}finally{
				if (oos != null) {
					try {
						oos.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
				if(fos!=null){
					try {
						fos.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
		}
		return success;
	}

	private HashMap readHashMapFromFile(String configPath) {		
		File f = new File(configPath);
		if (!f.exists()) return null;
		
		ObjectInputStream ois = null;
        HashMap hashMap = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);
            // Only HashMap, Integer, Number and String may be resolved; any other class throws
            // InvalidClassException, which the catch below logs, so null is returned.
            ois = new ObjectInputStream(fis) {
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    String n = desc.getName();
                    if (!n.equals("java.util.HashMap") && !n.equals("java.lang.Integer")
                            && !n.equals("java.lang.Number") && !n.equals("java.lang.String"))
                        throw new InvalidClassException(n);
                    return super.resolveClass(desc);
                }
            };
            hashMap = (HashMap) ois.readObject();            
        } catch (Exception e) {
           AppLog.logDebug("Tool_DLCacheSong","readHashMapFromFile Err:"+e);
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(fis!=null){
            	try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return hashMap;
	}
	
	private String getConfigPath(){
		return CACHE_DIR+"/"+"data.conf";
	}
	
	/**
	 * Reads this.songId, so startDownload must set it first; returns false for a null or blank URL
	 * or on any exception.
	 */
	public boolean prepareDownload(String url,boolean keep){
		boolean canDown=true;
		try{
			this.url = url;
			if (url == null || url.trim().equals("")) {				
				canDown = false;
				AppLog.logInfo("Tool_DLCacheSong","没有有效的下载链接地址");
				return canDown;
			}
			
			String ext = null;
			// Checked in the order aac, mp3, flac, ape, so a URL containing both aac and mp3 gets
			// aac; if none appear, format stays null.
			if (this.url.indexOf("aac")>=0) {
				ext = "aac";
			}else if (this.url.indexOf("mp3")>=0) {
				ext = "mp3";
			}else if (this.url.indexOf("flac")>=0) {
				ext = "flac";
			}else if (this.url.indexOf("ape")>=0) {
				ext = "ape";
			}
			
			downloadedBytes=0;
			format = ext;
			// Only kept files resume, and the offset is the index entry rather than the file
			// length; a temp download always starts at 0.
			if(keep){
				String file=buildFilePath(songId,format,true);
				if(new File(file).exists()){
					downloadedBytes=getCachedSize(songId,format);
					AppLog.logInfo("Tool_DLCacheSong", "exist file: " + file);
				}			
				if(downloadedBytes<0) downloadedBytes=0;
			}
		}catch (Exception e){
			canDown = false;
			AppLog.logDebug("Tool_DLCacheSong", "prepare Fail：" + e);
		}
		return canDown;
	}
	
	public synchronized boolean startDownload(String songId,String url,DLFile$DownloadProgressCB dpc,boolean keep){
		boolean canDown=true;
		// Stopping the old downloader first keeps a single active download; stopDownload shares
		// this lock.
		if(downloader!=null)
			downloader.stop();
		downloader = new DLFile();
		Log.e("Tool_DLCacheSong", "start sid:"+songId+" url：" + url);		
		// Set before prepareDownload because that method builds the cached path and looks up the
		// resume size from this field.
		this.songId = songId;
		downloadedBytes=0;
		canDown=prepareDownload(url,keep);
		if (canDown) {
			downloader.start(this.url, downloadedBytes,buildFilePath(this.songId,format,keep), dpc);			
			// Runs asynchronously; this method returns without waiting for the download.
			new Thread(downloader).start();
		}
		return canDown;
	}

	public synchronized void stopDownload() {
		if (downloader != null) {			
			downloader.stop();
			downloader = null;
		}
	}	

	public int getCachedSize(String songId, String format){     
		Integer bytes = (Integer) cacheIndex.get(songId + "_" + format);    
		return (bytes != null ? bytes.intValue() : 0);
	}
	
	public void putCachedSize(String songId, String format,int cachedSize){
		cacheIndex.put(songId+"_"+format,cachedSize);
	}

	/**
	 * Returns the in-memory entry count whether or not the write succeeded.
	 */
	public int saveIndex(){
		writeHashMapToFile(cacheIndex, getConfigPath());
		return cacheIndex.size();
	}
	
	/**
	 * Deletes at most one file, the first named songId plus a dot, and drops the index key for its
	 * extension in memory only.
	 */
	public int deleteCachedSong(String songId){
		int count=0;
		if(songId==null) return count;
		File dir=new File(CACHE_DIR);
		File[] files = dir.listFiles();
		if (files != null) {
			AppLog.logInfo("Tool_DLCacheSong","len="+files.length);			
			for (File f : files) {
				String name = f.getName();				
				if(name==null) continue;
				if(name.startsWith(songId+".")){
					String ext=name.substring(name.indexOf(".")+1);
					cacheIndex.remove(songId+"_"+ext);
					f.delete();
					count++;
					break;
				}
			}
		}
		return count;
	}
	
	public ArrayList listCachedSongs() {		
		ArrayList songs = null;
		File dir = new File(CACHE_DIR);
		File[] files = dir.listFiles(fileFilter);
		if (files != null) {
			AppLog.logInfo("Tool_DLCacheSong","len="+files.length);
			// The list is null only when the directory cannot be listed, and empty when no file
			// qualifies.
			songs = new ArrayList();
			for (File f : files) {
				String name = f.getName();
				// The id is the name before the first dot and the format is the rest, matching the
				// songId_format index key.
				String songId=name.substring(0,name.indexOf("."));
				String ext=name.substring(name.indexOf(".")+1);
				int size=getCachedSize(songId, ext);
				// Listed only when the index records at least the file length: a 5000-byte file
				// with index 5000 is kept, but with 3000 or no entry it is skipped.
				if(size<f.length()) continue;
				String absolutePath = f.getAbsolutePath();
				AppLog.logInfo("Tool_DLCacheSong","AbsolutePath="+absolutePath);
				String[] item={songId,absolutePath,f.length()+""};
				songs.add(item);
			}
		}
		return songs;
	}
	
	// Returns null unless a fully cached file for the song is found.
	public ArrayList findCachedSong(String songId) {		
		ArrayList songs = null;
		if(songId==null) return songs;
		File dir = new File(CACHE_DIR);
		File[] files = dir.listFiles(fileFilter);
		if (files != null) {
			AppLog.logInfo("Tool_DLCacheSong","len="+files.length);
			for (File f : files) {
				String name = f.getName();
				if(name==null) continue;	
				
				if(name.startsWith(songId+".")){
					String ext=name.substring(name.indexOf(".")+1); 
					int size=getCachedSize(songId, ext);					
					// A partial file does not end the search; another format of the same song may
					// still match.
					if(size<f.length()) continue;
					String absolutePath = f.getAbsolutePath();
					AppLog.logInfo("Tool_DLCacheSong","AbsolutePath="+absolutePath);
					String[] item={songId,absolutePath,f.length()+""};
					songs = new ArrayList();
					songs.add(item);
					break;
				}
			}
		}
		return songs;
	}

	public int clearCache(){
		int count=0;
		// data.conf is skipped by the filter, so it keeps the old index until saveIndex overwrites
		// it.
		cacheIndex.clear();		
		File dir=new File(CACHE_DIR);
		File[] files = dir.listFiles(fileFilter);
		if (files != null) {
			AppLog.logInfo("Tool_DLCacheSong","len="+files.length);
			for (File f : files) {
				if(f.isFile()) {
					f.delete();
					count++;
				}
			}
		}
		return count;
	}
	
	public ArrayList getCacheEntry(String songId, String format){
		// Built from the index alone: the file is not checked, and the third field is the recorded
		// byte count, not the file length.
		String absolutePath = CACHE_DIR + "/" + songId + "." + format;
		ArrayList cached = new ArrayList();
		String[] item = new String[] {
			songId,
			absolutePath, 
			getCachedSize(songId, format)+""
		};
		cached.add(item);
		return cached;
	}	
	
	// skips the index file kept in the cache directory
	private FilenameFilter fileFilter = new FilenameFilter() {		
		public boolean accept(File dir, String name) {
			return !name.equals("data.conf");
		}		
	};	
	
	private DLFile downloader = null;
	private String songId = null;
	private String format = "";
	private int downloadedBytes = 0;
	private String url = null;
	
}
