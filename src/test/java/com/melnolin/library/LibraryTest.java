/*
 * Covers one layout check and the MelnoLinApi client against the stub server. The first test
 * builds MainActivity and compares its title-bar height and panel width with dp values converted
 * using the display density. The second starts the stubs, initialises ConfigManager before
 * creating MelnoLinApiImpl, then fires asynchronous calls whose handlers write into one-element
 * arrays. It then waits with AppHost.idleUntil until every slot is filled. It checks a search
 * result, a recommend list, a failed login, empty results for a search with no hits, and a
 * register refused despite carrying the verify-image cookie.
 */
package com.melnolin.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.melnolin.AppHost;
import com.melnolin.library.melnolin.MelnoLinApi;
import com.melnolin.library.melnolin.MelnoLinApiImpl;
import com.melnolin.library.melnolin.io.AlbumsHandler;
import com.melnolin.library.melnolin.io.ArtistsHandler;
import com.melnolin.library.melnolin.io.MelnoLinLoginHandler;
import com.melnolin.library.melnolin.io.RecommendSongsHandler;
import com.melnolin.library.melnolin.io.SongsHandler;
import com.melnolin.library.melnolin.io.model.Album;
import com.melnolin.library.melnolin.io.model.Artist;
import com.melnolin.library.melnolin.io.model.MelnoLinUser;
import com.melnolin.library.melnolin.io.model.song.RecommendSongs;
import com.melnolin.library.melnolin.io.model.song.Song;
import com.melnolin.stubs.StubServer;
import com.melnolin.tool.ConfigManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The scaling screen, MelnoLinApi calls parsed into models, a failed retcode. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * Sizes are dp times density plus 0.5, then truncated; at density 1.5, 48 gives 72.5 and so
     * 72, and 106 gives 159.5 and so 159.
     */
    @Test
    public void mainActivitySizesItsTitleBarAndPanels() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals((int) (48 * density + 0.5f), activity.findViewById(R.id.linearLayout).getLayoutParams().height);
        View panel = activity.findViewById(R.id.relativeLayout2);
        assertEquals((int) (106 * density + 0.5f), panel.getLayoutParams().width);
    }

    @Test
    public void apiCallsComeBackAsModelsAndAFailedSignInIsReported() {
        // The stub server and config are set up before the API object is made.
        StubServer stubs = AppHost.stubs();
        ConfigManager.getInstance().init(RuntimeEnvironment.getApplication());
        MelnoLinApi api = new MelnoLinApiImpl();

        // One-element arrays let the anonymous handlers store results that the wait lambda can
        // read, since captured locals must be effectively final.
        ArrayList<Album>[] albums = new ArrayList[1];
        HashMap<String, String> keyword = new HashMap<String, String>();
        keyword.put("keywords", "night");
        api.search(keyword, new AlbumsHandler() {
            @Override
            public void onSuccess(ArrayList<Album> list) {
                albums[0] = list;
            }
        });
        RecommendSongs[] songs = new RecommendSongs[1];
        api.getRecommendSongs("/flist/351/01/0/3", new HashMap<String, String>(), new RecommendSongsHandler() {
            @Override
            public void onSuccess(RecommendSongs result) {
                songs[0] = result;
            }
        });
        String[] failure = new String[1];
        HashMap<String, String> login = new HashMap<String, String>();
        login.put("username", "nobody@example.com");
        login.put("passwd", "wrong");
        // Login is sent with a null second argument; only onFailure or onSuccess fills failure,
        // and a success would show up as "signed in".
        api.login(login, null, new MelnoLinLoginHandler() {
            @Override
            public void onFailure(Throwable e, String message) {
                failure[0] = message;
            }

            @Override
            public void onSuccess(MelnoLinUser user) {
                failure[0] = "signed in";
            }
        });
        // All three calls run at once; the test goes on only when each handler has written, or
        // fails after 5000 ms.
        assertTrue(AppHost.idleUntil(5000, () -> albums[0] != null && songs[0] != null && failure[0] != null));
        assertEquals(1, albums[0].size());
        assertEquals("Night Drive", albums[0].get(0).name);
        assertEquals("Aurora Lane", albums[0].get(0).singerName);
        assertEquals(3, songs[0].songs.size());
        assertEquals("海浪", songs[0].songs.get(0).name);
        // The refused login reports the parser's error text rather than a message from the server.
        assertEquals("OauthLoginHandler parse error", failure[0]);

        // a search with no hits gives empty albums, artists and songs
        keyword.put("keywords", "xylophone-q");
        // -1 marks a handler that has not been called yet, so 0 can only come from an empty
        // result.
        int[] found = { -1, -1, -1 };
        api.search(keyword, new AlbumsHandler() {
            @Override
            public void onSuccess(ArrayList<Album> list) {
                found[0] = list.size();
            }
        });
        // basePostRequest takes the path directly; the artist and song searches differ from each
        // other only in the path and the handler that parses the reply.
        api.basePostRequest("/search/102/00/0/3", keyword, new ArtistsHandler() {
            @Override
            public void onSuccess(ArrayList<Artist> list) {
                found[1] = list.size();
            }
        });
        api.basePostRequest("/search/101/00/0/3", keyword, new SongsHandler() {
            @Override
            public void onSuccess(ArrayList<Song> list) {
                found[2] = list.size();
            }
        });
        assertTrue(AppHost.idleUntil(5000, () -> found[0] == 0 && found[1] == 0 && found[2] == 0));

        // a register that carries the verify image's cookie with a wrong code is refused
        Header[] cookie = new Header[1];
        // Any Set-Cookie reply header is turned into a Cookie request header; if there are
        // several, the last one is kept.
        api.getVerifyImg(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] image) {
                for (Header header : headers) {
                    if ("Set-Cookie".equalsIgnoreCase(header.getName())) {
                        cookie[0] = new BasicHeader("Cookie", header.getValue());
                    }
                }
            }
        });
        assertTrue(AppHost.idleUntil(5000, () -> cookie[0] != null));
        String[] registered = new String[1];
        HashMap<String, String> regist = new HashMap<String, String>();
        regist.put("username", "new@example.com");
        regist.put("passwd", "secret1");
        regist.put("verify", "wrong");
        // The register call carries that cookie but a wrong verify code, so onFailure must be the
        // callback that runs.
        api.register(regist, cookie[0], new MelnoLinLoginHandler() {
            @Override
            public void onFailure(Throwable e, String message) {
                registered[0] = "refused";
            }

            @Override
            public void onSuccess(MelnoLinUser user) {
                registered[0] = user.userId;
            }
        });
        assertTrue(AppHost.idleUntil(5000, () -> registered[0] != null));
        assertEquals("refused", registered[0]);
    }
}
