/*
 * Builds the artist or album list for the my-music tabs. initView wires the list, adapter, letter
 * bar and scroll listener, and registers for "mymusictop" and a LocalMusicCenter callback. Each
 * "mymusictop" message reads RuntimeState and sets mode. It then loads local artists or albums,
 * builds synced ones by counting folder songs per entry, or hides the view. Tapping an entry
 * pushes this view on PageRegistry.backStack and posts "switch_type" and "songlistsongs" messages
 * carrying the record and mode.
 */
package com.melnolin.ui.uiview;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melnolin.R;
import com.melnolin.core.ItemEventListener;
import com.melnolin.db.DbRecord;
import com.melnolin.tool.FolderManager;
import com.melnolin.tool.Tool_MonkeyClick;
import com.melnolin.ui.adapter.MyMusicArtistAlbumAdapter;
import com.melnolin.ui.core.IntPair;
import com.melnolin.ui.core.MelnolinMessage;
import com.melnolin.ui.core.ViewController;
import com.melnolin.ui.local.LocalMusicCenter;
import com.melnolin.ui.model.SongPosition;
import com.melnolin.ui.state.PageRegistry;
import com.melnolin.ui.state.RuntimeState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Artist or album list with a song count per entry, built from local data (tab 0) or synced
 * folders (tab 1).
 */
public class VcMymusicAlbumorArtist extends ViewController implements android.widget.AdapterView.OnItemClickListener, ItemEventListener {
  /**
   * Package-private so the companion listeners can reach them directly.
   */
  ListView listView;
  RightCharacterListView letterListView;
  MyMusicArtistAlbumAdapter adapter;
  // 0: local artists, 1: local albums, 2: synced artists, 3: synced albums
  int mode;
  private ArrayList artistBuffer = null;
  private ArrayList albumBuffer = null;
  private ArrayList tempList;
  /**
   * Only the local modes store their lists here; the adapter alone holds the synced lists.
   */
  List artistList = null;
  List albumList = null;

  public VcMymusicAlbumorArtist(Context n) {
    super(n);
  }

  public VcMymusicAlbumorArtist(Context n, AttributeSet attr) {
    super(n, attr);
  }

  @Override
  public void onShow() {
    super.onShow();
    // Hidden until a "mymusictop" message selects item 1 or 2.
    this.setVisibility(GONE);
  }

  /**
   * Any dispatched click is handled as a row tap; the cast assumes the adapter's items are
   * SongPosition, as the synced branches build them.
   */
  @Override
  public void onItemEvent(int actionCode, String tag1, String tag2, AdapterView parent, View view, int position) {
    Adapter baseAdapter = parent.getAdapter();
    SongPosition songPostion = (SongPosition) baseAdapter.getItem(position);
    DbRecord record = songPostion.getSong();
    // The back-stack entry is pushed before the switch message is posted.
    PageRegistry.backStack.push(new IntPair(2, getId()));
    MelnolinMessage inmsg = new MelnolinMessage();
    inmsg.type = "switch_type";
    inmsg.param1 = 333;
    inmsg.param2 = 333;
    eventManager.postMessage(inmsg);
    MelnolinMessage noticlist = new MelnolinMessage();
    noticlist.type = "songlistsongs";
    noticlist.code = "22";
    // param2 carries the mode, 0 to 3, so the receiver can tell local from synced and artist from
    // album; the record travels serialized in the bundle under "infobase".
    noticlist.param2 = mode;
    Bundle bundle = new Bundle();
    bundle.putSerializable("infobase", record);
    noticlist.bundle = bundle;
    eventManager.postMessage(noticlist);
  }

  /**
   * Only "mymusictop" is registered, so every message is read as a tab change from RuntimeState.
   */
  @Override
  public void onMessage(MelnolinMessage message) {
    if (RuntimeState.myMusicTab == 0 && RuntimeState.myMusicItem == 0) {
      setVisibility(View.GONE);
      return;
    } else if (RuntimeState.myMusicTab == 0 && RuntimeState.myMusicItem == 1) {
      mode = 0;
      // Local modes show the view before loading, and keep their lists in artistList and albumList
      // for the data callback to replace.
      setVisibility(View.VISIBLE);
      letterListView.setEntries(LocalMusicCenter.getArtistIndex());
      artistList = LocalMusicCenter.getArtists();
      adapter.setItems(artistList, "artist");
    } else if (RuntimeState.myMusicTab == 0 && RuntimeState.myMusicItem == 2) {
      mode = 1;
      setVisibility(View.VISIBLE);
      letterListView.setEntries(LocalMusicCenter.getAlbumIndex());
      albumList = LocalMusicCenter.getAlbums();
      adapter.setItems(albumList, "album");
    } else if (RuntimeState.myMusicTab == 0 && RuntimeState.myMusicItem == 3) {
      setVisibility(View.GONE);
    } else if (RuntimeState.myMusicTab == 1 && RuntimeState.myMusicItem == 0) {
      setVisibility(View.GONE);
    } else if (RuntimeState.myMusicTab == 1 && RuntimeState.myMusicItem == 1) {
      // The adapter is cleared first; the view is made visible only if both folder arrays come
      // back non-null.
      adapter.setItems(null, "artist");
      mode = 2;
      DbRecord[] songs = FolderManager.getInstance().getAllSongs2();
      DbRecord[] artists = FolderManager.getInstance().getAllArtists();
      if (songs != null && artists != null) {
        // Arrays.asList is backed by the artists array, so sorting reorders that array in place.
        List<DbRecord> temps = Arrays.asList(artists);
        Collections.sort(temps, new VcMymusicAlbumorArtist$1(this));
        List<SongPosition> newList = new ArrayList<SongPosition>();
        for (int i = 0; i < temps.size(); i++) {
          DbRecord lItem = temps.get(i);
          // Counts the songs sharing this artist's singerid; for example, three such songs give a
          // SongPosition count of 3.
          int count = countMatches(songs, lItem.getValue("singerid"), "singerid");
          newList.add(new SongPosition(lItem, count));
        }
        adapter.setItems(newList, "artist");
        // The index is built from the sorted SongPosition list by singer name, matching the sort
        // key.
        letterListView.setEntries(LocalMusicCenter.buildGroupIndex("singername", newList));
        setVisibility(VISIBLE);
      }
    } else if (RuntimeState.myMusicTab == 1 && RuntimeState.myMusicItem == 2) {
      adapter.setItems(null, "album");
      mode = 3;
      DbRecord[] songs = FolderManager.getInstance().getAllSongs2();
      DbRecord[] albums = FolderManager.getInstance().getAllAlbums();
      if (songs != null && albums != null) {
        List<DbRecord> temps = Arrays.asList(albums);
        Collections.sort(temps, new VcMymusicAlbumorArtist$2(this));
        List<SongPosition> newList = new ArrayList<SongPosition>();
        for (int i = 0; i < temps.size(); i++) {
          DbRecord lItem = temps.get(i);
          // Same counting, but by albumid for each album.
          int count = countMatches(songs, lItem.getValue("albumid"), "albumid");
          newList.add(new SongPosition(lItem, count));
        }
        adapter.setItems(newList, "album");
        letterListView.setEntries(LocalMusicCenter.buildGroupIndex("albumname", newList));
        setVisibility(VISIBLE);
      }
    } else if (RuntimeState.myMusicTab == 1 && RuntimeState.myMusicItem == 3) {
      setVisibility(View.GONE);
    } else if (RuntimeState.myMusicTab == 2 && RuntimeState.myMusicItem == 0) {

    } else if (RuntimeState.myMusicTab == 2 && RuntimeState.myMusicItem == 1) {

    }
  }


  /**
   * Linear scan, so building n entries over m songs costs n times m comparisons; each song must
   * hold a non-null value for key, while a null value simply matches nothing.
   */
  private int countMatches(DbRecord[] songs, String value, String key) {
    int count = 0;
    for (int i = 0; i < songs.length; i++) {
      if (songs[i].getValue(key).equals(value)) {
        count++;
      }
    }
    return count;
  }

  @Override
  public void onHide() {
    super.onHide();
    adapter.recycleAll();
  }

  /**
   * The adapter is set on the list and is also given the list; the LocalMusicCenter callback is
   * added last, once the adapter and letter bar it writes to exist.
   */
  @Override
  public void initView() {
    super.initView();
    eventManager.addListener(this, "mymusictop", null);
    this.tempList = new ArrayList();
    LayoutInflater.from(context).inflate(R.layout.vc_youngmymusicalbumorartist, this);
    listView = (ListView) findViewById(R.id.uiMyMusicListView2);
    adapter = new MyMusicArtistAlbumAdapter(context);
    listView.setAdapter(adapter);
    adapter.setListView(listView);
    listView.setOnItemClickListener(VcMymusicAlbumorArtist.this);
    letterListView = (RightCharacterListView) findViewById(R.id.uiRightLetterListView2);
    letterListView.setListener(new VcMymusicAlbumorArtist$LetterListViewListener(this));
    listView.setOnScrollListener(new VcMymusicAlbumorArtist$3(this));
    LocalMusicCenter.addCallback(new VcMymusicAlbumorArtist$DataChangedListener(this));
  }

  /**
   * Rows go through Tool_MonkeyClick tagged "item", though onItemEvent does not check the tag.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    Tool_MonkeyClick.getInstance().dispatchClick(0, "item", null, parent, v, position, this);
  }

}
