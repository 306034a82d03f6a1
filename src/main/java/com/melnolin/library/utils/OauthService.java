/*
 * Keeps the current access tokens for Qzone, Sina and the tqq platform in one shared instance.
 * Each setter caches the token, saves it through that platform's keeper, and hands it to that
 * platform's API service singleton. Each clear method does the same with null. initialOauthInfo
 * fills all three at startup from the keepers. The isXLogined checks only test the cached field,
 * so they are meaningful only after initialOauthInfo or a setter has run.
 */
package com.melnolin.library.utils;

import android.content.Context;

import com.melnolin.library.weibo.qzone.QzoneAccessToken;
import com.melnolin.library.weibo.qzone.io.service.QzoneAPIService;
import com.melnolin.library.weibo.sina.SinaAccessToken;
import com.melnolin.library.weibo.sina.io.service.SinaAPIService;
import com.melnolin.library.weibo.tqq.TweiboOAuthV2;
import com.melnolin.library.weibo.tqq.service.TweiboAPIService;
import com.melnolin.library.weibo.utils.QzoneAccessTokenKeeper;
import com.melnolin.library.weibo.utils.SinaAccessTokenKeeper;
import com.melnolin.library.weibo.utils.TweiboAccessTokenKeeper;

public class OauthService {
	/**
	 * These are cached copies of the last tokens loaded or set; null is treated as logged out.
	 */
	private QzoneAccessToken qzoneAccessToken;
	private TweiboOAuthV2 tweiboAccessToken;
	private SinaAccessToken sinaAccessToken;
	
	/**
	 * This constructor is package-private so the holder class can create the single instance;
	 * callers use getInstance.
	 */
	OauthService(){ }
	
	public static OauthService getInstance(){
		return OauthServiceSingletonHolder.INSTANCE;
	}
	
	public void clearQzoneAccessToken(Context context){
		qzoneAccessToken = null;
		QzoneAccessTokenKeeper.clear(context);
		QzoneAPIService.getInstance().setAccessToken(null);
	}
	
	public void clearSinaAccessToken(Context content){
		sinaAccessToken = null;
		SinaAccessTokenKeeper.clear(content);
		SinaAPIService.getInstance().setOauth2AccessToken(null);
	}
	
	public void clearTweiboAccessToken(Context content){
		tweiboAccessToken = null;
		TweiboAccessTokenKeeper.clear(content);
		TweiboAPIService.getInstance().setAccessToken(null);
	}
	
	public QzoneAccessToken getQzoneAccessToken(){
		return qzoneAccessToken;
	}
	
	public SinaAccessToken  getSinaAccessToken(){
		return sinaAccessToken;
	}
	
	public TweiboOAuthV2 getTweiboAccessToken(){
		return tweiboAccessToken;
	}
	
	/**
	 * Loads the stored tokens of all platforms and hands them to the API services.
	 */
	public void initialOauthInfo(Context context){
		// Whatever each keeper returns, including null, replaces both the cached field and the
		// service's token.
		sinaAccessToken = SinaAccessTokenKeeper.readAccessToken(context);
		SinaAPIService.getInstance().setOauth2AccessToken(sinaAccessToken);
		
		tweiboAccessToken = TweiboAccessTokenKeeper.readAccessToken(context);
		TweiboAPIService.getInstance().setAccessToken(tweiboAccessToken);
		
		qzoneAccessToken = QzoneAccessTokenKeeper.readQzoneAccessToken(context);
		QzoneAPIService.getInstance().setAccessToken(qzoneAccessToken);
	}
	
	/**
	 * Login state here is only whether a token is cached; nothing checks expiry.
	 */
	public boolean isQzoneLogined(){
		return qzoneAccessToken != null;
	}
	
	public boolean isSinaLogined(){
		return sinaAccessToken != null;
	}
	
	public boolean isTweiboLogined(){
		return tweiboAccessToken != null;
	}
	
	/**
	 * Precondition: a Qzone token must already be set. The open id is changed on that object in
	 * place, then saved and republished so the keeper and the service match.
	 */
	public void setOpenId(Context context,String openId){
		qzoneAccessToken.setOpenId(openId);
		QzoneAccessTokenKeeper.keepAccessToken(context, qzoneAccessToken);
		QzoneAPIService.getInstance().setAccessToken(qzoneAccessToken);
	}
	
	public void setQzoneAccessToken(Context context,QzoneAccessToken token){
		qzoneAccessToken = token;
		QzoneAccessTokenKeeper.keepAccessToken(context,token);
		QzoneAPIService.getInstance().setAccessToken(token);
	}
	
	public void setSinaAccessToken(Context context,SinaAccessToken token){
		sinaAccessToken = token;
		SinaAccessTokenKeeper.keepAccessToken(context, sinaAccessToken);
		SinaAPIService.getInstance().setOauth2AccessToken(sinaAccessToken);
	}
	
	public void setTweiboAccessToken(Context context,TweiboOAuthV2 token){
		tweiboAccessToken = token;
		TweiboAccessTokenKeeper.keepAccessToken(context, token);
		TweiboAPIService.getInstance().setAccessToken(token);
	}
}
