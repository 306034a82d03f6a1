/*
 * Static helpers for the user account, sharing their state through ConfigManager. They work out
 * the login state from the stored "uid" and "expires_in", and send login and register requests
 * that post captcha fields through a Downloader run by InfoLoadTask. They also load a cached
 * avatar, store the account and its password digest, check email syntax, log out, and request
 * folder or resource-list pages with the stored access token.
 */
package com.melnolin.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;
import android.widget.ImageView;

import com.melnolin.core.Downloader;
import com.melnolin.core.InfoLoadTask;
import com.melnolin.R;
import com.melnolin.ui.core.EventControlManager;
import com.melnolin.ui.core.MelnolinMessage;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserManager {
	private static ConfigManager prefs;	
	static{
		prefs = ConfigManager.getInstance();
	}
	
	/**
	 * 查询用户是否登陆
	 * 
	 * @return 1 从未登陆过 0 登陆过并且登陆时间未过期(小于expires_in) 2 登陆过但登陆时间已经过期(大于expires_in)
	 */
	public static int getLoginState(){
		String uid = ConfigManager.getInstance().getValue("uid");
		// An empty uid counts as never logged in, which is what logout leaves behind.
		if(!"".equals(uid) && uid != null){			
			
			String expiresIn = ConfigManager.getInstance().getValue("expires_in");
			if(expiresIn == null){
				AppLog.logInfo("Tool_User", "   expiresIn  is null");
				return 2;
			}
			
			// expires_in is compared with epoch seconds and must be numeric, or parseLong throws.
			// Example: stored "1700000000" with now 1699999999 gives 0, and with now 1700000001
			// gives 2.
			long timeExpiresIn = Long.parseLong(expiresIn);
			
			AppLog.logDebug("Tool_User", " timeExpiresIn >>>> "+timeExpiresIn);
			
			long timeNow = (long) (System.currentTimeMillis() / 1000);
			AppLog.logDebug("Tool_User", " timeNow >>>> "+timeNow);
			
			if(timeNow <= timeExpiresIn){
				return 0;
			}else{
				return 2;
			}
		}else{
			return 1;
		}
	}
	
	public static HashMap requestLogin(String userName, String password, String verify, String imgId){
		Downloader downloader = new Downloader();
		downloader.url = InfoLoadTask.buildAccessTokenUrl();
		downloader.setRequestMethod(2);
		downloader.addHeader("Image-id", imgId);
		// Base64.DEFAULT adds a trailing newline to the encoded username, and the password is sent
		// only as a SHA-1 digest.
		downloader.addPostParam("username", Base64.encodeToString(userName.getBytes(), Base64.DEFAULT).toString());
		downloader.addPostParam("passwd", HashUtil.sha1(password));
		downloader.addPostParam("verify", verify);
		
		InfoLoadTask task = new InfoLoadTask();
		task.downloader = downloader;
		task.fetch();		
		// The "data" entry of the parsed reply is cast to HashMap and returned to the caller.
		return (HashMap) task.resultMap.get("data");
	}
	
	
	/**
	 * 加载用户头像，没有本地图片时显示默认头像
	 * @param view 显示头像的view
	 * @param uid 用户id
	 */
	public static void loadAvatar(ImageView view, String uid){
		String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/OMPlayer/user/" + uid + ".om";
		// decodeFile returns null when the file is missing or can't be decoded, which selects the
		// default drawable below.
		Bitmap bmp = BitmapFactory.decodeFile(filePath);
		
		if(bmp == null){
			view.setImageResource(R.drawable.user_photo_logined);
		}else{
			view.setImageBitmap(bmp);
		}
	}
	
	public static void saveAccount(String name, String password){
		ConfigManager.getInstance().setValue("localusername", name);//存储用户账户及密码摘要
		// Only the SHA-1 digest of the password is stored.
		ConfigManager.getInstance().setValue("localuerpw", HashUtil.sha1(password));
	}
	
	public static boolean isValidEmail(String userName){
		String str = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(userName);
		// matches() requires the whole string to fit. Example: "a.b@c-d.com" passes, while "ab@c"
		// fails because the domain needs a dot followed by word characters.
		return m.matches();	
	}
	
	public static HashMap requestRegister(String userName, String password, String verify, String imgId){
		Downloader downloader = new Downloader();
		downloader.url = InfoLoadTask.buildRegistUrl();
		downloader.setRequestMethod(2);
		downloader.addHeader("Image-id", imgId);
		downloader.addPostParam("verify", verify);
		AppLog.logInfo("Tool_User", "imgId >>>>> "+imgId);
		AppLog.logInfo("Tool_User", "verify >>>>> "+verify);
		
		downloader.addPostParam("username", Base64.encodeToString(userName.getBytes(), Base64.DEFAULT).toString());
		downloader.addPostParam("passwd", HashUtil.sha1(password));
		InfoLoadTask task = new InfoLoadTask();
		task.downloader = downloader;
		task.fetch();
		return (HashMap) task.resultMap.get("data");
	}
		  
	public static void logout(){
		// An empty uid makes getLoginState return 1.
		ConfigManager.getInstance().setValue("uid", "");
		
		/* 通知UI获取"收藏文件夹id" */
		MelnolinMessage msg = new MelnolinMessage();
		msg.type = "getfolder";
		
		EventControlManager.getInstance().postMessage(msg);	
	}
	
	public static void requestFolderItems(String folderId){
		Downloader downloader = new Downloader();
		downloader.addHeader("access_token", 
				ConfigManager.getInstance().getValue("access_token"));
		// Example: folderId "7" gives the cmd121 base followed by "7/1/01".
		downloader.url = InfoLoadTask.buildCmd121Url()+folderId+"/1/01";
		downloader.readAll();
	}
	
	public static void requestResourcePage(String listId, String page){
		Downloader downloader = new Downloader();
		downloader.addHeader("access_token", 
				ConfigManager.getInstance().getValue("access_token"));
		// Example: listId "5" and page "2" give the cmd119 base followed by "5/2/01".
		downloader.url = InfoLoadTask.buildCmd119Url()+listId+"/"+page+"/01";
		downloader.readAll();
	}
}
