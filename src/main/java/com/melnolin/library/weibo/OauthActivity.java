/*
 * Signs in on one of three platforms by loading its authorize page in a WebView and catching the
 * redirect to REDIRECT_URI. lunch starts the page for a result, onCreate picks the platform and
 * loads its URL, and onRedirect reads the token from the redirect, saves it and finishes.
 */
package com.melnolin.library.weibo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melnolin.library.R;
import com.melnolin.library.utils.OauthService;
import com.melnolin.library.weibo.qzone.QzoneAccessToken;
import com.melnolin.library.weibo.sina.SinaAccessToken;
import com.melnolin.library.weibo.sina.Weibo;
import com.melnolin.library.weibo.sina.Weibo.OauthPlatform;
import com.melnolin.library.weibo.tqq.OAuthV2Client;
import com.melnolin.library.weibo.tqq.TweiboOAuthV2;
import com.melnolin.net.HostResolver;

/**
 * The sign-in page of Sina Weibo, QZone and Tencent Weibo: the platform's authorize page in a
 * WebView, whose redirect carries the token. The token is saved through OauthService and the page
 * answers RESULT_OK; backing out answers RESULT_CANCELED.
 */
public class OauthActivity extends Activity {
	/**
	 * Any page URL starting with this is caught and not loaded; it is also appended, encoded, to
	 * each authorize URL.
	 */
	public static final String REDIRECT_URI = "http://api.player.example/oauth/callback";
	/**
	 * Indexed by OauthPlatform ordinal in the order SINA, QZONE, TWEIBO; each entry ends in
	 * redirect_uri= for the encoded redirect.
	 */
	private static final String[] AUTHORIZE_URLS = {
			"https://api.weibo.com/oauth2/authorize?client_id=YOUR_SINA_APP_KEY&response_type=token&display=mobile&redirect_uri=",
			"https://graph.qq.com/oauth2.0/authorize?client_id=YOUR_QQ_APP_ID&response_type=token&scope=get_simple_userinfo,add_share&redirect_uri=",
			"https://open.t.qq.com/cgi-bin/oauth2/authorize?client_id=YOUR_TWEIBO_APP_KEY&response_type=token&redirect_uri=" };
	private OauthPlatform platform;

	/**
	 * The request code comes from Weibo.oauthRequestCode, so the caller's result tells the
	 * platform; a platform outside 0 to 2 throws here.
	 */
	public static void lunch(Activity activity, int platform) {
		Intent intent = new Intent(activity, OauthActivity.class);
		intent.putExtra("platform", platform);
		activity.startActivityForResult(intent, Weibo.oauthRequestCode[platform]);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_oauth_webview);
		// A missing extra gives 0, which is SINA.
		platform = OauthPlatform.values()[getIntent().getIntExtra("platform", 0)];
		WebView webView = (WebView) findViewById(R.id.oauthFragment_webView);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView at the redirect; every other URL loads as
				// usual.
				if (url.startsWith(REDIRECT_URI)) {
					onRedirect(url);
					return true;
				}
				return false;
			}
		});
		String url = AUTHORIZE_URLS[platform.ordinal()] + Uri.encode(REDIRECT_URI);
		String resolved = HostResolver.resolveUrl(url);
		// A platform that the settings point at this machine is reached there over plain HTTP.
		if (!resolved.equals(url)) {
			resolved = resolved.replaceFirst("^https://", "http://");
		}
		webView.loadUrl(resolved);
	}

	/** The redirect's fragment (or query) holds the token, e.g. access_token=..&expires_in=... */
	final void onRedirect(String url) {
		Uri uri = Uri.parse(url);
		// A token reply puts its values in the fragment; the query is the fallback. With neither,
		// params is "null" and no value is found, so nothing is saved.
		String params = uri.getEncodedFragment() != null ? uri.getEncodedFragment() : uri.getEncodedQuery();
		// The leading "?" lets getQueryParameter read the fragment as a query.
		Uri values = Uri.parse("?" + params);
		boolean saved = false;
		if (platform == OauthPlatform.SINA) {
			SinaAccessToken token = new SinaAccessToken();
			token.setToken(values.getQueryParameter("access_token"));
			token.setExpiresIn(values.getQueryParameter("expires_in"));
			token.setUserId(values.getQueryParameter("uid"));
			// Both a live token and a uid are needed; a missing expires_in leaves expiresTime at
			// 0, so the session is not valid.
			if (token.isSessionValid() && token.getUserId() != null) {
				OauthService.getInstance().setSinaAccessToken(this, token);
				saved = true;
			}
		} else if (platform == OauthPlatform.QZONE) {
			QzoneAccessToken token = new QzoneAccessToken();
			if (OAuthV2Client.parseQzoneAccessToken(params, token)) {
				OauthService.getInstance().setQzoneAccessToken(this, token);
				saved = true;
			}
		} else {
			TweiboOAuthV2 token = new TweiboOAuthV2();
			if (OAuthV2Client.parseAccessTokenAndOpenId(params, token)) {
				OauthService.getInstance().setTweiboAccessToken(this, token);
				saved = true;
			}
		}
		// The first redirect always ends the page, with RESULT_OK only if a token was saved.
		setResult(saved ? RESULT_OK : RESULT_CANCELED);
		finish();
	}
}
