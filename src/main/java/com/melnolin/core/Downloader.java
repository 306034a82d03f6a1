/*
 * Performs one HTTP GET or POST per download call and returns the response body as a byte array,
 * or null when the request fails. connect() opens the connection with the configured timeouts,
 * stored headers, DID/UID values from ConfigManager, an optional Range header and a form body for
 * POST. It then records the status code, the MD5 and Image-id headers and the content length in
 * public fields. readAll reads the whole body in one call. readPartial can be called repeatedly,
 * keeping the connection and stream open between calls. Both pass the final bytes and taskId to
 * the callback under the keys "b" and "taskid". Method, headers, range and POST params must be set
 * before download and stay in place for later calls on the same instance.
 */
package com.melnolin.core;

import com.melnolin.net.HostResolver;
import com.melnolin.tool.AppLog;
import com.melnolin.tool.ConfigManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class Downloader implements Runnable{

	public static final String TAG = Downloader.class.getSimpleName();
	
	public String url;
	/**
	 * A value of 1 selects GET; any other value selects POST with a form-encoded body.
	 */
	public int requestMethod = 1;
	/**
	 * When above zero, downloadBytes uses readPartial, which hands back a chunk once more than
	 * this many bytes are buffered; zero or less reads the whole body at once.
	 */
	public int partialThreshold = 0;
	/**
	 * Both timeouts are in milliseconds and are applied to each new connection before it connects.
	 */
	public int connectTimeout = 13000;
	public int readTimeout = 20000;
	public ResultListener callback = null;
	/**
	 * 请求任务ID
	 */
	public int taskId = 0;
	/**
	 * 请求状态码
	 */
	public int responseCode = 0;
	/**
	 * http请求返回的md5值
	 */
	public String md5 = null;
	/**
	 * http请求返回的图片id
	 */
	public String imageId = null;

	
	/**
	 * Filled from getContentLength only after a 200 or 206 response; HttpURLConnection reports -1
	 * when the server sends no length.
	 */
	public int contentLength = 0;
	public Map extras = new HashMap();
	
	/**
	 * A non-null connection is how readPartial knows to resume reading instead of reconnecting;
	 * close2 resets it to null.
	 */
	HttpURLConnection connection = null;
	
	InputStream inputStream= null;
	/**
	 * http请求文本输出缓冲
	 */
	ByteArrayOutputStream buffer = null;
	/**
	 * Only setRange sets this, and nothing resets it, so every later request on this instance
	 * carries the Range header.
	 */
	Boolean hasRange = false;
	/**
	 * http请求范围起始点，低端
	 */
	int rangeStart;
	/**
	 * http请求范围结束点，高端
	 */
	int rangeEnd;
	/**
	 * http请求头
	 */
	Map requestHeaders = new HashMap();
	Map postParams = new HashMap();

	String requestTag = null;
	
	public String getRequestTag(){return requestTag;}

	public void setRequestMethod(int method){
		this.requestMethod = method;
	}
	
	/**
	 * Must be called before download; an end of zero or less produces an open range such as
	 * "bytes=100-".
	 */
	public void setRange(int start, int end){
		rangeStart = start; rangeEnd = end;	hasRange = true;
	}
	
	public void setRequestTag(String tagname) {
		requestTag = tagname;
	}
	
	public void addHeader(String header, String value){
		requestHeaders.put(header, value);
	}
	
	/**
	 * Stored headers are applied first, then DID and UID are set from config; setRequestProperty
	 * replaces an earlier value of the same name, so the config values win.
	 */
	protected void applyHeaders(HttpURLConnection conn){
		Set headers = requestHeaders.entrySet();
        for (Iterator iterator = headers.iterator(); iterator.hasNext();) {
            Entry e = (Entry) iterator.next();
            conn.setRequestProperty((String)e.getKey(), (String)e.getValue());
        }
        conn.setRequestProperty("DID", ConfigManager.getInstance().getValue("DID"));
  	   	conn.setRequestProperty("UID", ConfigManager.getInstance().getValue("uid"));
  	   	AppLog.logInfo(TAG, "DID>>>>>> "+ConfigManager.getInstance().getValue("DID"));
  	   	AppLog.logInfo(TAG, "UID>>>>>> "+ConfigManager.getInstance().getValue("uid"));
	}
	
	public int getRangeStart(){return rangeStart;}
	/**
	 * 添加http请求post参数
	 * @param param
	 * @param value
	 */
	public void addPostParam(String param, String value){
		postParams.put(param, value);
	}
	
	/**
	 * Joins params as key=value pairs separated by "&", in HashMap iteration order, without
	 * URL-encoding, using the platform default charset; {a=1, b=2} becomes "a=1&b=2" or "b=2&a=1".
	 * An IOException is only logged, so connect still goes on to read the status. With no params
	 * nothing is written.
	 */
	protected void writePostBody(HttpURLConnection conn){
		OutputStream out = null;
		if(!postParams.isEmpty()){
			// Initial capacity of eight characters per param (size shifted left by 3) is only a
			// sizing hint.
			StringBuilder pbuilder = new StringBuilder(postParams.size()<<3);
			Set entries = postParams.entrySet();
			for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
	            Entry e = (Entry) iterator.next();
	            pbuilder.append((String)e.getKey());
	            pbuilder.append("=");
	            pbuilder.append((String)e.getValue());
	            pbuilder.append("&");
	        }
			
			int blen = pbuilder.length();
			// Drops the trailing "&" left by the loop.
			if(blen > 0) pbuilder.deleteCharAt(blen-1);
			
			byte[] postData = pbuilder.toString().getBytes();
			try {
				out = conn.getOutputStream();
				out.write(postData);
			} catch (IOException e) {
				AppLog.logInfo(TAG, "setHTTPPOST() IOException:"+e.getMessage());	
			} finally {
				if(null != out){
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Returns false and drops the connection for any status other than 200 or 206, leaving
	 * inputStream untouched. The URL is passed through HostResolver.resolveUrl before opening,
	 * while the log shows the unresolved url.
	 */
	private boolean connect() throws IOException {
		boolean success = true;
		
		URL downurl = new URL(HostResolver.resolveUrl(url));
		
		AppLog.logInfo(TAG, "DL_URL >>"+url);
		
		connection = (HttpURLConnection) downurl.openConnection();
		
		connection.setConnectTimeout(connectTimeout);
		connection.setReadTimeout(readTimeout);
		
		applyHeaders(connection);
		
		if(requestMethod == 1){
			connection.setRequestMethod("GET");
		}else{
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
	        connection.setDoInput(true);
	        connection.setUseCaches(false);
		}
		
		// setRange(100, 199) sends "bytes=100-199"; setRange(100, 0) sends "bytes=100-".
		if(hasRange)
			connection.setRequestProperty("RANGE", "bytes="+rangeStart+(rangeEnd>0?("-"+rangeEnd):"-"));	
		
		// The body has to be written after method and headers are set and before getResponseCode,
		// which sends the request.
		if(requestMethod != 1) writePostBody(connection);
		
		responseCode = connection.getResponseCode();
		
		AppLog.logInfo(TAG, "DL_URL >>"+url+"<<DL_CODE>> "+responseCode);
		
		if ((responseCode != HttpURLConnection.HTTP_OK) && (responseCode != HttpURLConnection.HTTP_PARTIAL)) {
			connection.disconnect();connection=null;
			success = false;
		} else {
			// These headers are read by InfoLoadTask for its MD5 check and by ImageLoadTask to
			// decide between returning bytes and saving a file.
			md5 = connection.getHeaderField("MD5");
			imageId = connection.getHeaderField("Image-id");
			contentLength = connection.getContentLength();
			inputStream = connection.getInputStream();
		}
		return success;
	}

	/**
	 * Each resource that is released is set to null, so a second call skips it; the buffer is
	 * dropped without being closed.
	 */
	public void close2(){
		if(buffer != null){buffer = null;}
		if(inputStream != null){
			try{
				inputStream.close(); 
				inputStream = null;
			}catch(IOException e){AppLog.logDebug("DL", "DL close() IOException:"+e);}
		}
		if(connection != null){connection.disconnect();connection=null;}
	}
	
	private byte[] downloadBytes(){
		return partialThreshold>0?readPartial():readAll();
	}

	/**
	 * Only the URL changes per call; headers, range, method and params carry over, so retries
	 * resend the same request.
	 */
	public byte[] download(String targetUrl){
		url = targetUrl;
		return downloadBytes();
	}
	
	/**
	 * When connect rejects the status, inputStream stays null and null is returned; any exception
	 * is logged and also gives null. close2 runs in every case.
	 */
	public byte[] readAll(){
		byte[] result = null;
		try {
			connect();
			if(inputStream != null){
				int read;
				ByteArrayOutputStream bs = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				// read returns -1 at end of stream, which ends the loop.
				while((read = inputStream.read(buffer)) > 0){
					bs.write(buffer, 0, read);
				}
				result = bs.toByteArray();
				if(callback != null){
					HashMap resultMap = new HashMap();
					resultMap.put("b", result);
					resultMap.put("taskid", taskId);
					callback.onResult(resultMap);
				}
			}
		} catch (Exception e) {
			AppLog.logDebug(TAG, "request() Taskid:"+taskId+",Exception:"+e);
		} finally{
			close2();
		}
		return result;
	}
	
	/**
	 * 分段读取：缓冲超过partialThreshold时返回已读部分，读取结束时返回剩余部分并回调
	 * @return byte array or null
	 */
	public byte[] readPartial(){
		byte[] result = null;
		try{
			if(connection == null) connect();
			if(inputStream != null){
				if(buffer == null) buffer = new ByteArrayOutputStream();
				int read;
				
				byte[] buffer4Read = new byte[1024];
				while((read = inputStream.read(buffer4Read)) > 0){
					buffer.write(buffer4Read, 0, read);
					if(buffer.size() > partialThreshold){
						result = buffer.toByteArray();
						buffer.close();
						buffer = null;
						break;
					}
				}
				// After the break, read is still positive, so only reaching end of stream enters
				// this block.
				if(read <= 0){//read complete! 
					result = buffer.toByteArray();
					close2();
					if(callback != null){
						HashMap resultMap = new HashMap();
						resultMap.put("b", result);
						resultMap.put("taskid", taskId);
						callback.onResult(resultMap);
					}
					// After the final chunk has been delivered, the HTTP status in responseCode is
					// overwritten with 700.
					responseCode = 700;
				}
			}
		}catch (Exception e) {
			// Releasing the connection here means the next call reconnects and starts over from
			// the beginning of the resource.
			close2();
			AppLog.logDebug(TAG, "requestPeace() Taskid:"+taskId+",Exception:"+e);
		}
		return result;
	}
	
	@Override
	public void run() {
		downloadBytes();
	}
	
}
