/*
 * Fetches one image on a worker thread and reports the outcome to a ResultListener. The URL is
 * either passed in directly or built from an image type, item id and size prefix, using base
 * paths, sizes and shard moduli read from ConfigManager. fetchImage downloads through a fresh
 * Downloader and retries when the body is missing or shorter than 200 bytes. On a 200 response
 * that carries an Image-id header, the bytes and id go straight to the callback. Otherwise the
 * bytes are written to a file under imageRoot named by buildFileName. The callback map holds
 * taskid, result ("1" on success, otherwise "0"), reason, data (file name), imgid_byte and imgid.
 */
package com.melnolin.core;

import android.os.Environment;

import com.melnolin.tool.AppLog;
import com.melnolin.tool.ConfigManager;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;

public class ImageLoadTask implements Runnable {
	
	public static String imageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/OMPlayer/image/";
	private static final ConfigManager config = ConfigManager.getInstance();
	/**
	 * Prefix for every file path built here; it is public and mutable, so changing it redirects
	 * saveImage, getImagePath, resolveImagePath and imageExists together.
	 */
	public static String imageRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/OMPlayer/image/";
	public static String pathSeparator = "/";
	/**
	 * Appended to every name from buildFileName.
	 */
	public static String fileSuffix = ".x";
	
	public String url = "";
	public int taskId = 0;
	public ResultListener callback = null;
	private String result = "0";
	private String reason = "unknown";
	public String imageType;
	public String itemId;
	public String sizePrefix;
	private String fileName = null;
	private byte[] imageBytes = null;
	private String serverImageId = null;
	
	/**
	 * This constructor leaves imageType null, so a response without Image-id cannot be saved and
	 * ends with reason "Cannot-Save-File".
	 */
	public ImageLoadTask(int id, String url){
		this.taskId = id;
		this.url = url;
	}
	
	/**
	 * For types 102, 103 and 104, building the URL calls Integer.parseInt on itemId, so a
	 * non-numeric id throws NumberFormatException here on the caller's thread.
	 */
	public ImageLoadTask(int id, String type, String itemId, String sizePrefix){
		this.taskId = id;
		imageType = type;
		this.itemId = itemId;
		this.sizePrefix = sizePrefix;
		url = buildImageUrl(type, itemId, sizePrefix);
	}
	
	/**
	 * imgpath is relative to imageRoot; FileOutputStream throws when the parent directory does not
	 * exist, and any exception is logged and turned into false.
	 */
	public static Boolean saveImage(String imgpath, byte[] b){
		String fpath = imageRoot + imgpath;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(fpath);
			fos.write(b);
			fos.close();
			return true;
		} catch (Exception e) {
			AppLog.logDebug("DLImage save Err", e.getMessage());
		} finally {
			if(fos != null){
				try { fos.close(); } catch (Exception e) { }
			}
		}
		return false;
	}
	
	public static String getImagePath(String fileUri){
		return imageRoot + fileUri;
	}
	
	public static String resolveImagePath(String type, String iid, String sizeprefix) {
		return imageRoot + buildFileName(type, iid, sizeprefix);
	}
	
	public static String getSsoVerifyUrl() {
		return config.getValue("sso_url_prefix")+"1001/oauth2/verify";
	}
	
	/**
	 * Only types 102, 103, 104 and 107 (after trimming) yield a name; any other type gives null,
	 * and a null type throws. For example, ("103", "42", "s_") gives "P_103_s_42.x" with the
	 * default suffix.
	 */
	public static String buildFileName(String imageType, String id, String sizeprefix){
		imageType = imageType.trim();
		if(imageType.equals("103") || imageType.equals("102") || imageType.equals("104") || imageType.equals("107")){
			return "P_"+imageType+"_"+sizeprefix+id+fileSuffix;
		}
		return null;
	}
	
	/**
	 * A fresh map is built per call; data is non-null only when a file name was built, and
	 * imgid_byte and imgid only on the Image-id path.
	 */
	private void notifyCallback(){
		if(callback != null){
			HashMap refMap = new HashMap();
			refMap.put("taskid", taskId);
			refMap.put("result", result);
			refMap.put("reason", reason);
			refMap.put("data", fileName);
			refMap.put("imgid_byte", imageBytes);
			refMap.put("imgid", serverImageId);
				callback.onResult(refMap);
		}
	}
	
	public static boolean imageExists(String type, String iid, String sizeprefix) {
		File imageFile = new File(resolveImagePath(type, iid, sizeprefix));
		if(imageFile.exists()) 
			return true;
		else
			return false;
	}
	
	/**
	 * Returns null for any type other than 102, 103, 104 or 107. Artist and song-list URLs shard
	 * by itemId modulo a configured value. With a modulus of 100, item 12345 becomes base +
	 * "45/12345" + size + suffix.
	 */
	public static String buildImageUrl(String imageType, String itemId, String sizePrefix){
		String imgurl = null;
		if(("102".equals(imageType)) || ("103".equals(imageType)) || ("104".equals(imageType)) || ("107".equals(imageType))){
			String fuffix = null;
			String fnum = null;
			if("102".equals(imageType)){
				// 乐手图片
				if("cl_".equals(sizePrefix)){
					imgurl = config.getValue("artist_cimage_begin");
					fnum = config.getValue("artist_cimage_size1");
				}
				if("s_".equals(sizePrefix)){
					imgurl = config.getValue("artist_simage_begin");
					fnum = config.getValue("artist_simage_size2");
				}
				int intitemid = Integer.parseInt(itemId);
				int artistimagemod = Integer.parseInt(config.getValue("artist_image_mod"));
				int tmpitemid = intitemid % artistimagemod;
				imgurl +=tmpitemid+pathSeparator+itemId+fnum+config.getValue("artist_cimage_suffix");
			}else if("103".equals(imageType)){
				// 专辑图片
				if("cl_".equals(sizePrefix)){
					imgurl = config.getValue("album_cimage_begin");
					int intitemid = Integer.parseInt(itemId);
					int tmpvalue = intitemid%Integer.parseInt(config.getValue("album_image_mod1"));
					int tmpvalue2 = tmpvalue%Integer.parseInt(config.getValue("album_image_mod2"));
					// Integer division already truncates for non-negative ids. With mod1 10000 and
					// mod2 100, item 123456 gives 3456, then tmpvalue2 56 and tmpvalue3 34, so the
					// path is base + "34/56/123456" + size + suffix.
					int tmpvalue3 = (int)Math.floor(tmpvalue/Integer.parseInt(config.getValue("album_image_mod2")));
					imgurl += tmpvalue3+pathSeparator+tmpvalue2+pathSeparator+itemId+config.getValue("album_cimage_size1")+config.getValue("album_cimage_suffix");
				}else {
					if("s_".equals(sizePrefix)){
						fuffix = config.getValue("album_simage_size1");
					}
					if("m_".equals(sizePrefix)){
						fuffix = config.getValue("album_simage_size3");
					}
					if("l_".equals(sizePrefix)){
						fuffix = config.getValue("album_simage_size4");
					}
					if("h_".equals(sizePrefix)){
						fuffix = config.getValue("album_simage_size5");
					}
					imgurl = config.getValue("album_simage_begin");
					
					int intitemid = Integer.parseInt(itemId);
					int tmpvalue = intitemid%Integer.parseInt(config.getValue("album_image_mod1"));
					int tmpvalue2 = tmpvalue%Integer.parseInt(config.getValue("album_image_mod2"));
					int tmpvalue3 = (int)Math.floor(tmpvalue/Integer.parseInt(config.getValue("album_image_mod2")));
					
					imgurl += tmpvalue3+pathSeparator+tmpvalue2+pathSeparator+itemId+fuffix+config.getValue("album_simage_suffix");
				}
			}else if("104".equals(imageType)){
				// 歌单图片
				String suffix2 = null;
				if("s_".equals(sizePrefix)){
					suffix2 = config.getValue("songlist_simage_size1");
				}else if("l_".equals(sizePrefix)){
					suffix2 = config.getValue("songlist_simage_size2");
				}
				imgurl = config.getValue("songlist_simage_begin");

				int intitemid = Integer.parseInt(itemId);
				int songlistimagemod = Integer.parseInt(config.getValue("songlist_image_mod"));
				int tmpitemid = intitemid % songlistimagemod;
				imgurl += tmpitemid+pathSeparator+itemId+suffix2+config.getValue("songlist_simage_suffix");
			}else if("107".equals(imageType)){
				// 电台图片
				imgurl = config.getValue("radio_simage_begin") + itemId + config.getValue("radio_simage_size1") + config.getValue("radio_simage_suffix");
			}else{
				imgurl = "";
			}
		}
		return imgurl;
	}
	
	/**
	 * The same Downloader is reused for retries, and responseCode reflects only the last attempt.
	 */
	public void fetchImage(){
		Downloader downloader = new Downloader();
		downloader.taskId = taskId;
		downloader.readTimeout = 20000;
		byte[] bresult = downloader.download(url);
		// Allows up to three downloads in total. The loop stops as soon as a body of at least 200
		// bytes arrives; a short body that remains after the last try still goes on to the status
		// check.
		int remainRetries = 2;
		while(bresult == null || bresult.length < 200){
			if(remainRetries-- > 0){
				downloader.taskId = taskId;
				bresult = downloader.download(url);
			}
			else{
				break;
			}
		}
		
		// Only status 200 counts as success here; a 206 falls to the else branch with its code as
		// the reason.
		if(bresult != null && downloader.responseCode == HttpURLConnection.HTTP_OK){
			AppLog.logDebug("DLImage","get().IMGID" + " >> "+downloader.imageId);
			// When the server names the image, nothing is written to disk; the early return keeps
			// the callback from firing a second time.
			if(downloader.imageId != null){
				result = "1";
				reason = "ALL-OK";
				imageBytes = bresult;
				serverImageId = downloader.imageId;
				notifyCallback();
				return;
			}else{
			  fileName = imageType == null ? null : buildFileName(imageType, itemId, sizePrefix);
			  if(fileName != null && saveImage(fileName, bresult)){
				result = "1";
				reason = "ALL-OK";
			  }else{
				reason = "Cannot-Save-File";
			  }
			}
		}else{
			if(bresult == null){
				reason = "null-bytes-fail"+" DL_CODE="+downloader.responseCode+" url="+downloader.url;
			}
			else{
				// Reached when bytes arrived but the status was not 200; for example, a 206 gives
				// reason "206".
				reason = "" + downloader.responseCode;
			}
		}
		notifyCallback();
	}

	@Override
	public void run() {
		fetchImage();
	}
}
