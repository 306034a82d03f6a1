/*
 * Ordered song queue for playback. Entries live in mPlaylist, mPlayOrder maps each play slot to an
 * entry index, and selected is a slot index, not an entry index. Adding appends to both lists with
 * the identity mapping, select turns an entry index into its slot, and getSelectedSong turns it
 * back. selectNext and selectPrev wrap around the ends; setOldSelected and resetSelected save and
 * restore one earlier selection.
 */
package com.melnolin.library.melnolin.io.model;

import com.melnolin.library.melnolin.io.model.song.Song;

import java.io.Serializable;
import java.util.ArrayList;

public class Playlist implements Serializable {
	
	public static final String TAG = "OM-Playlist";
	
    private static final long serialVersionUID = 8338810736268461684L;
	
	protected ArrayList mPlaylist = null;
	protected int selected = -1;
	protected int old_selected = -1;
	private PlaylistPlaybackMode mPlaylistPlaybackMode = PlaylistPlaybackMode.NORMAL;
	private ArrayList mPlayOrder = new ArrayList();
		
	public Playlist(){
		mPlaylist = new ArrayList();
		mPlaylist.clear();
	}
	
	public void addPlaylistEntry(PlaylistEntry entry){
		if(null != entry){
			mPlaylist.add(entry);
			// Slot n points at entry n, because size() already counts the new entry.
			mPlayOrder.add(this.size()-1);
		}
	}
	
	public void addSong(Song song,Album album){
		PlaylistEntry entry = new PlaylistEntry();
		entry.album = album;
		entry.song = song;
		
		mPlaylist.add(entry);
		mPlayOrder.add(this.size()-1);
	}
	
	public void clear(){
		if(null != mPlaylist){
			mPlaylist.clear();
			mPlayOrder.clear();
			selected = -1;
		}
	}
	
	public PlaylistEntry[] getAllSong(){
		PlaylistEntry[] entrys = new PlaylistEntry[size()];
		mPlaylist.toArray(entrys);
		return entrys;
	}
	
	public PlaylistPlaybackMode getPlaylistPlaybackMode(){
		return mPlaylistPlaybackMode;
	}
	
	/**
	 * Returns -1 when the list is empty and moves an unset selection to slot 0, so this getter can
	 * change selected.
	 */
	public int getSelectedIndex(){
		if(this.isEmpty()){
			selected = -1;
		}

		if(selected == -1 && !this.isEmpty()){
			selected = 0;
		}
		return selected;
	}
	
	public PlaylistEntry getSelectedSong(){
		int index = getSelectedIndex();
		PlaylistEntry entry;
		
		if(index == -1){
			entry = null;
		} else {
			int playorder  = (Integer) mPlayOrder.get(index);
			if (playorder == -1) {
				entry = null;
			} else {
				entry = (PlaylistEntry) mPlaylist.get(playorder);
			}
			
		}
		return entry;
	}
	
	public PlaylistEntry getSong(int position){
		PlaylistEntry entry = (PlaylistEntry) mPlaylist.get(position);
		return entry;
	}
	
	public boolean isEmpty(){
		return null == mPlaylist ? true : mPlaylist.isEmpty();
	}
	
	public boolean isLastSongOnList(){
		return selected == size() - 1;
	}
	
	public void remove(int position){
		if(null != mPlaylist && position < this.size() && position > 0){
			if(selected >= position){
				selected--;
			}
			mPlaylist.remove(position);
			mPlayOrder.remove(position);
			// Each order value above the removed index drops by one, so slots keep pointing at the
			// same entries: order [0,1,2,3] with position 1 becomes [0,2,3], then [0,1,2].
			for(int i = 0; i < mPlayOrder.size(); i++){
				int idx = (Integer) mPlayOrder.get(i);
				if(idx > position){
					mPlayOrder.set(i, idx - 1);
				}
			}
		}
	}
	
	public void resetSelected(){
		selected = old_selected;
	}
	
	public void select(int position){
		if(!isEmpty() && position >= 0 && position < this.size()){
			selected = mPlayOrder.indexOf(position);
		}
	}
	
	public void selectNext(){
		if(!isEmpty()){
			selected++;
			// With three entries, slot 2 advances to 3 % 3 = 0.
			selected = selected % (mPlaylist.size());	//Replay list.
		}
	}
	
	public void selectPrev(){
		if(!isEmpty()){
			selected--;
			if(selected < 0){
				selected = this.size() - 1;
			}
		}
	}
	
	public void setOldSelected(){
		old_selected = selected;
	}
	
	public int size(){
		return null == mPlaylist ? 0 : mPlaylist.size();
	}

	public enum PlaylistPlaybackMode {
		
		NORMAL,
		SHUFFLE,
		REPOEAT;
	}
}
