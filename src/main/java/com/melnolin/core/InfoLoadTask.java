/*
 * Downloads a JSON info document, optionally checks it against the response's MD5 header, parses
 * it with SongListParser, and reports the outcome. The request comes either from a URL built from
 * type, params and paging, or from a preconfigured Downloader whose url is already set. The result
 * map (taskid, result, reason, data, plus songid when the Downloader has a request tag) is stored
 * in resultMap and passed to the callback. Static helpers build the other endpoint URLs from
 * configured prefixes.
 */
package com.melnolin.core;

import com.melnolin.tool.AppLog;
import com.melnolin.tool.ConfigManager;
import com.melnolin.tool.HashUtil;

import java.net.URLEncoder;
import java.util.HashMap;

public class InfoLoadTask implements Runnable {

	private static final ConfigManager config = ConfigManager.getInstance();
	
	public String type;
	public String param1;
	public String param2;
	public int page;
	public int pageSize;
	
	public int taskId = 0;
	public ResultListener callback = null;
	/**
	 * The check only runs when the response carries an MD5 header.
	 */
	public boolean verifyMd5 = true;//对from server的数据进行完整性校验
	/**
	 * When supplied, its url, headers, method and POST params drive the request, and its request
	 * tag is reported as songid.
	 */
	public Downloader downloader = null;

	private String resultCode = "0";
	private String reason = "unknown";
	private HashMap data = null;
	public HashMap resultMap;
	
	public InfoLoadTask(){}
	
	public InfoLoadTask(int taskId, String type, String param1, String param2, int page, int pageSize){
		this.taskId = taskId;
		this.type = type;
		this.param1 = param1;
		this.param2 = param2;
		this.page = page;
		this.pageSize = pageSize;
	}
	public static String buildCmdUrl(String uid, String cmd){
		return config.getValue("api_url_prefix")+ "1001/cmd/108/"+uid+"/00/"+cmd;
	}
	public static String buildUrl(String bitrate, String sinfourl,String songid){
		return config.getValue("api_url_prefix")+ "1001/url/"+sinfourl+"/"+songid+"/"+bitrate;
	}
	
	/**
	 * A null type throws. Only flist and search get paging appended: ("flist", "a", "b", 2, 20)
	 * gives prefix + "1001/flist/a/b/2/20".
	 */
	public static String buildInfoUrl(String type, String param1, String param2, int page, int pageSize){
		String url = null;
		if(type.equals("infomap"))
			url = "http://api.player.example/infomap/1001";
		else if(type.equals("finfo"))
			url = "http://api.player.example/1001/"+type+"/"+param1+"/"+param2;
		else{
			url = config.getValue("api_url_prefix")+ "1001/"+type+"/"+param1+"/"+param2;
			if(type.equals("flist")||type.equals("search")){
			    url +="/"+page+"/"+pageSize;
			}
		}
		return url;
	}
	
	/**
	 * Gives false when no md5 was sent. The comparison uses String.equals, so the header must
	 * match HashUtil.md5's output exactly, including letter case.
	 */
	private boolean verifyMd5(byte[] b, String md5){
		if(md5 != null){
			String realmd5 = HashUtil.md5(b);
			return realmd5.equals(md5);
		}
		return false;
	}
	
	/**
	 * @return url string of cmd 119
	 */
	
	public static String buildCmd119Url() {
		return config.getValue("api_url_prefix")+ "1001/cmd/119/";
	}
	
	public static String buildCmd121Url() {
		return config.getValue("api_url_prefix")+ "1001/cmd/121/";
	}
	
	
	public static String buildRegistUrl(){
		// Only redirect_uri is encoded, with the one-argument URLEncoder.encode that uses the
		// platform default charset; client_id is inserted as is.
		return config.getValue("sso_url_prefix")+"1002/oauth2/regist?client_id="+config.getValue("sso_client_id")+"&redirect_uri="+URLEncoder.encode(config.getValue("sso_redirect_uri"));
	}
	
	public static String buildAccessTokenUrl(){
		return config.getValue("sso_url_prefix")+"1002/oauth2/access_token?client_id="+config.getValue("sso_client_id")+"&redirect_uri="+URLEncoder.encode(config.getValue("sso_redirect_uri"))+"&grant_type=password";
	}
	
	public static String getAudioUrl(){
		return "http://api.player.example/1001/audio_c";
	}
	
	/**
	 * resultMap is assigned before the callback runs, so a caller that ran fetch directly can read
	 * it even without a callback.
	 */
	private void notifyResult(){
		HashMap refMap = new HashMap();
		refMap.put("taskid", taskId);
		refMap.put("result", resultCode);
		refMap.put("reason", reason);
		refMap.put("data", data);
		if(downloader != null && downloader.getRequestTag() !=null)
		    refMap.put("songid", downloader.getRequestTag());
		resultMap = refMap;
		if(callback != null){
			callback.onResult(refMap);
		}
	}
	
	/**
	 * Each pass of the loop spends one retry. Null bytes are downloaded again; bytes failing the
	 * MD5 check are flagged and downloaded again; a match ends the loop. When verification is off
	 * or no MD5 header came back, the passes do nothing until the count runs out. Example: first
	 * download null, second matches, so pass one refetches and pass two breaks.
	 */
	public void fetch(){
		if(downloader == null){downloader= new Downloader();}
		downloader.taskId = taskId;
		String useUrl = null;
		if(downloader.url==null){
		     useUrl = buildInfoUrl(type, param1, param2,page, pageSize);
		}else{
			useUrl = downloader.url;
		}
		AppLog.logInfo("DLInfo:"+taskId,useUrl);
		byte[] bytes = downloader.download(useUrl);
		int remainRetries = 3;
		// Whether the bytes now held failed their MD5 check (the last try's bytes are not checked
		// again, so they count as failed).
		boolean md5Failed = false;
		while(true){
			if(remainRetries-- > 0){
				AppLog.logInfo("DLInfo:"+taskId,"retcode="+downloader.responseCode+" try:"+(3-remainRetries)+" times");
				if(bytes == null){
					bytes = downloader.download(useUrl);
				}else if(verifyMd5 && downloader.md5 != null){
					if(!verifyMd5(bytes, downloader.md5)){
						AppLog.logInfo("DLInfo", taskId+"--MD5 fail---k="+remainRetries);
						md5Failed = true;
						bytes = downloader.download(useUrl);
					}else{
						md5Failed = false;
						break;
					}
				}
			}else{
				break;
			}
		}
		
		// Bytes that fail the check are reported without parsing, and resultCode stays "0".
		if(bytes != null && md5Failed){
			reason = "MD5-fail";
			notifyResult();
		}else{
			if(bytes != null){
				// The bytes are decoded with the platform default charset.
				SongListParser parser = new SongListParser(new String(bytes));
				if(parser.parse()){
					data = parser.songsByType;
					resultCode = "1";
					reason ="ALL-OK";
				}else{
					reason = "JSON-parse-fail";
				}
			}else{
				reason = "null-bytes-fail";
			}
			notifyResult();
		}
	}

	@Override
	public void run() {
		fetch();
	}
	
}
