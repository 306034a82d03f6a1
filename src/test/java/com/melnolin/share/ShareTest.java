/*
 * Drives the main activity through a chart song's share menu and checks what reaches the stub
 * server and the WeChat request factory. shareMenu opens the chart, waits for rows, opens the
 * second song's menu and clicks a share item. signIn fetches the sign-in page's URL, passes the
 * redirect to the web view client and hands the page's result back to the main activity. send
 * types words and waits for a toast. All helpers read the field main, so each test must set it
 * from AppHost.start() before calling them.
 */
package com.melnolin.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.melnolin.AppHost;
import com.melnolin.R;
import com.melnolin.library.utils.OauthService;
import com.melnolin.library.weibo.OauthActivity;
import com.melnolin.net.HostResolver;
import com.melnolin.stubs.StubServer;
import com.melnolin.ui.MelnoLinActivity;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMusicObject;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A song shared to Sina Weibo after signing in through the stand-in's authorize page, and to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    MelnoLinActivity main;

    /** Opens the share menu of the second chart song and picks an item. */
    void shareMenu(int item) {
        AppHost.tap(main.findViewById(R.id.navigator_rank));
        ListView chart = (ListView) main.findViewById(R.id.listView);
        // Rows load asynchronously, so this waits up to 5000 ms for the adapter to hold more than
        // one row; the index chosen below needs a second row.
        AppHost.idleUntil(5000, () -> chart.getAdapter() != null && chart.getAdapter().getCount() > 1);
        // Header views count as adapter positions, so adding the header count to 1 picks the
        // second song; with one header this is position 2.
        int at = chart.getHeaderViewsCount() + 1;
        // The row view is built fresh from the adapter instead of being found on screen, and its
        // menu button is tapped in that view.
        AppHost.tap(chart.getAdapter().getView(at, null, chart).findViewById(R.id.songlist_menu));
        AppHost.tap(main.findViewById(R.id.btnFreeShare));
        // the newest share menu (the update prompt may have come up over it meanwhile)
        AlertDialog menu = null;
        // The loop overwrites menu on every match, so the last matching dialog in the shown list
        // is the one clicked.
        for (android.app.Dialog shown : ShadowAlertDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog && "分享".contentEquals(shadowOf((AlertDialog) shown).getTitle())) {
                menu = (AlertDialog) shown;
            }
        }
        // In these tests item 0 leads to Sina sign-in, item 1 to QZone sign-in, and items 3 and 4
        // to WeChat.
        shadowOf(menu).clickOnItem(item);
        AppHost.idle(300);
    }

    /** Types the words into the share panel and sends them; the panel answers with the toast. */
    void send(String words, String toast) {
        ((EditText) main.findViewById(R.id.edittext_share_content)).setText(words);
        AppHost.tap(main.findViewById(R.id.imagebutton_share_send));
        // idleUntil reports whether the condition became true within 5000 ms, so the assertion
        // fails when the expected toast text never appears.
        assertTrue(AppHost.idleUntil(5000, () -> toast.equals(ShadowToast.getTextOfLatestToast())));
    }

    /** The sign-in page as a browser shows it: the authorize page answers with a redirect. */
    static int signIn(MelnoLinActivity main) throws Exception {
        // The share item started the sign-in activity for a result; that intent is taken from the
        // shadow's queue and used to build the page.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        OauthActivity page = Robolectric.buildActivity(OauthActivity.class, started).setup().get();
        WebView web = (WebView) page.findViewById(R.id.oauthFragment_webView);
        // The URL the web view last loaded is rewritten through HostResolver, so a plain HTTP
        // request from the test reaches the stub server.
        HttpURLConnection c = (HttpURLConnection) new URL(HostResolver.resolveUrl(shadowOf(web).getLastLoadedUrl()))
                .openConnection();
        // Redirects are not followed, which keeps the Location header readable; the redirect
        // target is then offered to the web view client as a browser would offer it.
        c.setInstanceFollowRedirects(false);
        // The client must claim the redirect URL by returning true and must finish the page; that
        // finish is what ends sign-in.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, c.getHeaderField("Location")));
        assertTrue(page.isFinishing());
        int code = shadowOf(page).getResultCode();
        // The page's result code and intent go back to the main activity by hand, with the same
        // intent it was started with, so the result matches the request.
        shadowOf(main).receiveResult(started, code, shadowOf(page).getResultIntent());
        AppHost.idle(300);
        return code;
    }

    @Test
    public void signedInToSinaASharePostsTheTypedTextAndShowsSuccess() throws Exception {
        main = AppHost.start();
        StubServer stubs = AppHost.stubs();
        AppHost.register(main, "sharer", "secret1");
        shareMenu(0);
        // signIn returns the page's result code, and RESULT_OK means the redirect was accepted.
        assertEquals(Activity.RESULT_OK, signIn(main));
        assertTrue(OauthService.getInstance().isSinaLogined());
        View panel = main.findViewById(R.id.linearlayout_share);
        assertTrue(panel.isShown());
        send("听海浪", "发送微博成功！！！");
        // The stub server records each request as a line, and a Sina share starts with "share
        // sina" followed by the typed text.
        assertTrue(stubs.received.stream().anyMatch(r -> r.startsWith("share sina 听海浪")));

        // with WeChat installed, both WeChat items hand the song to it
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // Adding a package named com.tencent.mm makes the package manager list WeChat on the
        // device before items 3 and 4 are picked.
        shadowOf(main.getPackageManager()).installPackage(weixin);
        for (int item = 3; item <= 4; item++) {
            // Clearing the last request first means the wait below can pass only on a request made
            // by this item.
            WXAPIFactory.lastRequest = null;
            shareMenu(item);
            assertTrue(AppHost.idleUntil(5000, () -> WXAPIFactory.lastRequest != null));
            SendMessageToWX.Req sent = WXAPIFactory.lastRequest;
            // Item 3 gives scene 0 and item 4 gives scene 1, so the scene equals item - 3.
            assertEquals(item - 3, sent.scene);
            assertEquals("海浪", sent.message.title);
            assertEquals("林海", sent.message.description);
            assertTrue(((WXMusicObject) sent.message.mediaObject).musicUrl.endsWith("/song/1001"));
            assertTrue(sent.message.thumbData.length > 0);
        }
    }

    @Test
    public void aCancelledSignInKeepsNoTokenAndAPostAfterSignOutIsRefused() throws Exception {
        main = AppHost.start();
        StubServer stubs = AppHost.stubs();
        AppHost.register(main, "sharer", "secret1");
        shareMenu(1);
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        OauthActivity page = Robolectric.buildActivity(OauthActivity.class, started).setup().get();
        // Back on the sign-in page cancels it, so the page's result must be RESULT_CANCELED and it
        // is delivered with no data.
        page.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        shadowOf(main).receiveResult(started, Activity.RESULT_CANCELED, null);
        AppHost.idle(300);
        assertFalse(OauthService.getInstance().isQzoneLogined());
        // With no QZone token the share panel stays hidden.
        assertFalse(main.findViewById(R.id.linearlayout_share).isShown());

        // signed in to QZone, a share carries the typed words as its summary
        shareMenu(1);
        assertEquals(Activity.RESULT_OK, signIn(main));
        send("听海浪", "发送成功！！！");
        // A QZone share line carries the song title and the typed words as its summary.
        assertTrue(stubs.received.stream().anyMatch(r -> r.startsWith("share qq title=海浪 ") && r.contains(" summary=听海浪 ")));

        // Clearing the Sina token makes the next Sina item open the sign-in page again, so signIn
        // has a started activity to take.
        OauthService.getInstance().clearSinaAccessToken(main);
        shareMenu(0);
        assertEquals(Activity.RESULT_OK, signIn(main));
        // The count of Sina shares so far must not grow after the token is cleared again.
        long shared = stubs.received.stream().filter(r -> r.startsWith("share sina")).count();
        // signed out, the old token is no longer sent and the post is refused
        OauthService.getInstance().clearSinaAccessToken(main);
        ((EditText) main.findViewById(R.id.edittext_share_content)).setText("不该发出");
        AppHost.tap(main.findViewById(R.id.imagebutton_share_send));
        // A fixed idle is used instead of a wait, because success here is the absence of a
        // request.
        AppHost.idle(1000);
        assertEquals(shared, stubs.received.stream().filter(r -> r.startsWith("share sina")).count());
    }
}
