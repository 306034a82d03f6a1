/*
 * Shows the user's song folders as a list and lets the user create, open, delete and rename them.
 * initView inflates the layout, registers for the "mymusictop" and "getfolder" events and attaches
 * a NetSonglistAdapter. loadFolders reads every folder and its songs from FolderManager into the
 * adapter; it runs on onShow, on "getfolder" messages and after each successful create, delete or
 * rename. A tap opens a folder by pushing this view onto PageRegistry.backStack and posting
 * messages, and a long press shows that row's delete and rename controls. The shared editMode flag
 * makes the next tap or long press reset the adapter's selection instead of acting.
 */
package com.melnolin.ui.uiview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnolin.R;
import com.melnolin.db.DbRecord;
import com.melnolin.download.DmCache;
import com.melnolin.tool.FolderManager;
import com.melnolin.tool.Tool_Dialog;
import com.melnolin.tool.UserManager;
import com.melnolin.ui.adapter.NetSonglistAdapter;
import com.melnolin.ui.core.IntPair;
import com.melnolin.ui.core.MelnolinMessage;
import com.melnolin.ui.core.ViewController;
import com.melnolin.ui.state.PageRegistry;
import com.melnolin.ui.state.RuntimeState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VcPlaylistNet extends ViewController implements
		OnClickListener, OnItemClickListener, OnItemLongClickListener
{

	private ListView		playlistView;
	
	private NetSonglistAdapter		adapter;
	
	/**
	 * Folder records in the order getFolders2 returned them; rebuilt by every loadFolders call.
	 */
	private ArrayList				folders;
	
	/**
	 * Maps a folder's index in folders to its DbRecord[] of songs; onItemClick looks entries up by
	 * the tapped list position.
	 */
	private HashMap				folderSongs;
	
	private Handler				handler;
	
	private int	                      		position;
	
	private Map		cache;
									
	private ImageView	addButton;

	private TextView	addText;
	
	/**
	 * Set when a long press opens a row's menu or a rename starts. Cleared by the next tap or long
	 * press, or when the rename panel closes.
	 */
	boolean	editMode;
	
	public VcPlaylistNet(Context context)
	{
		super(context);
	}

	public VcPlaylistNet(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	private void initHandler()
	{
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					default :
						break;
				}
			}
		};
	}

	/**
	 * Rebuilds both collections and hands them to the adapter. For example, folders A and B give
	 * folders = [A, B] and folderSongs = {0: songs of A, 1: songs of B}.
	 */
	final void loadFolders()
	{
		DbRecord[] folders = FolderManager.getInstance().getFolders2();
		// Clearing first keeps repeated reloads from appending duplicate folders after the earlier
		// ones.
		this.folders.clear();
		this.folderSongs.clear();
		for (int i = 0; i < folders.length; i++)
		{
			this.folders.add(folders[i]);
			DbRecord[] songs = FolderManager.getInstance().getFolderSongs(
					folders[i].getValue("folderid"));
			// The key is the autoboxed index i, so an entry is found only with an int or Integer
			// position, never with the folder id.
			this.folderSongs.put(i, songs);
		}
		this.adapter.setFolders(this.folders, this.folderSongs);
	}

	@Override
	public void onShow()
	{
		super.onShow();
		// Reloading on every show picks up folder changes made while this view was hidden.
		this.loadFolders();
	}

	@Override
	public void onMessage(MelnolinMessage msg)
	{
		// "getfolder" reloads the list. For any other message, visibility follows RuntimeState:
		// visible only for tab 1 with item 3, and hidden for tab 0 or 1 with any other
		// item from 0 to 3. Every other combination, including tab 2, leaves visibility
		// unchanged.
		if ("getfolder".equals(msg.type))
		{
			this.loadFolders();
		} else if (RuntimeState.myMusicTab == 0
				&& RuntimeState.myMusicItem == 0)
			setVisibility(GONE);
		else if (RuntimeState.myMusicTab == 0 && RuntimeState.myMusicItem == 1)
			setVisibility(GONE);
		else if (RuntimeState.myMusicTab == 0
				&& RuntimeState.myMusicItem == 2)
			setVisibility(GONE);
		else if (RuntimeState.myMusicTab == 0
				&& RuntimeState.myMusicItem == 3)
			setVisibility(GONE);
		else if (RuntimeState.myMusicTab == 1
				&& RuntimeState.myMusicItem == 0)
			setVisibility(GONE);
		else if (RuntimeState.myMusicTab == 1
				&& RuntimeState.myMusicItem == 1)
			setVisibility(GONE);
		else if (RuntimeState.myMusicTab == 1
				&& RuntimeState.myMusicItem == 2)
			setVisibility(GONE);
		else if (RuntimeState.myMusicTab == 1
				&& RuntimeState.myMusicItem == 3)
			setVisibility(View.VISIBLE);
		else if (RuntimeState.myMusicTab == 2
				&& RuntimeState.myMusicItem == 0)
			;
		else if (RuntimeState.myMusicTab == 2
				&& RuntimeState.myMusicItem == 1)
			;
		else if (RuntimeState.myMusicTab == 2
				&& RuntimeState.myMusicItem == 2)
			;
		else if (RuntimeState.myMusicTab == 2
				&& RuntimeState.myMusicItem == 3)
			;
	}

	@Override
	public void onHide()
	{
		super.onHide();
	}

	@Override
	public void initView()
	{
		super.initView();
		cache = new HashMap();
		LayoutInflater.from(context).inflate(
				R.layout.melnolin_playlist_net, this);
		this.addButton = (ImageButton) findViewById(R.id.melnolin_btn_add);
		addText = (TextView)findViewById(R.id.melnolin_txt_add_folder);
		this.addButton.setOnClickListener(this);
		addText.setOnClickListener(this);
		// Both events arrive in onMessage, and only "getfolder" reloads the list.
		this.eventManager.addListener(this, "mymusictop", null);
		this.eventManager.addListener(this, "getfolder", null);
		this.playlistView = (ListView) findViewById(R.id.melnolin_mymusic_listview);
		this.playlistView.setOnItemClickListener(this);
		this.playlistView.setOnItemLongClickListener(this);
		this.adapter = new NetSonglistAdapter(context);
		// These must exist before loadFolders first runs, which happens only on onShow or a
		// "getfolder" message.
		this.folders = new ArrayList();
		this.folderSongs = new HashMap();
		this.position = 0;
		initHandler();
		this.playlistView.setAdapter(this.adapter);
	}

	@Override
	public void onClick(View v)
	{
		// The add icon and its label take the same action.
		if (v.getId() == R.id.melnolin_btn_add || v.getId() == R.id.melnolin_txt_add_folder)
		{
			// State 1 and state 2 each get a toast asking the user to log in, and only state 0
			// opens the name dialog. Any other value does nothing.
			int status = UserManager.getLoginState();
			if (status == 1)
			{
				Tool_Dialog.getInstance().showToast("需要登录哦！");
			} else if (status == 2)
			{
				Tool_Dialog.getInstance().showToast("用户登录过期,请重新登录");
			} else if (status == 0)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(
						context);
				builder.setTitle("请输入歌单名");
				builder.setIcon(android.R.drawable.ic_dialog_info);
				final EditText input = new EditText(context);
				input.setSingleLine();
				builder.setView(input);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface d, int s)
							{
								// The name is trimmed before it is checked, so "  My Mix  "
								// becomes "My Mix" (6 characters) and is accepted.
								String name = input.getEditableText()
										.toString().trim();
								if (!"".equals(name) && name != null)
								{
									// Names longer than 10 characters after trimming get a toast,
									// and no folder is created.
									if (name.length() > 10)
									{
										Toast.makeText(context, "名称过长",
												Toast.LENGTH_SHORT)
												.show();
									} else
									{
										// Return code 0 means the folder was created and the list
										// reloads. Code 1 means a folder with that name already
										// exists. Any other code gives no feedback.
										int r = FolderManager
												.getInstance()
												.addFolder2(name, "1");
										if (r == 0)
										{
											Toast.makeText(context, "添加成功",
													Toast.LENGTH_SHORT)
													.show();
											loadFolders();
										} else if (r == 1)
										{
											Toast
													.makeText(
															context, "创建失败:歌单名称重复",
															Toast.LENGTH_SHORT)
													.show();
										}
									}
								} else
								{
									// A blank or whitespace-only entry trims to "" and gets this
									// toast instead of a create request.
									if (name.trim().equals(""))
									{
										Toast.makeText(context,
												"名称不能为空",
												Toast.LENGTH_SHORT).show();
									}
								}
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog,
									int which)
							{
								dialog.dismiss();
							}
						});
				builder.show();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// The record is read before the mode check, but it is used only when a folder is opened.
		DbRecord item = (DbRecord) parent.getAdapter().getItem(position);
		// While a row's menu is open, a tap only resets the selection and leaves edit mode,
		// without opening the folder.
		if(editMode)
		{
			adapter.setAllSelected(editMode);
			editMode = false;
		}else
		{
			// A null song array is treated as an empty folder, so that folder is never opened.
			if(folderSongs.get(position) == null)
			{
				Toast.makeText(context, "当前歌单没有歌曲", Toast.LENGTH_SHORT).show();
			} else
			{
				// The pushed pair records this view so that back navigation can return to it.
				PageRegistry.backStack.push(new IntPair(2, this.getId()));
				// The "switch_type" message, carrying the fixed values 333, is posted before
				// "songlistsongs", so the view switch is requested before the song list is sent.
				MelnolinMessage msg1 = new MelnolinMessage();
				msg1.type = "switch_type";
				msg1.param1 = 333;
				msg1.param2 = 333;
				this.eventManager.postMessage(msg1);
				MelnolinMessage msg = new MelnolinMessage();
				msg.type = "songlistsongs";
				msg.code = "22";
				// 把点击灯下去的数据库原始数据放到缓存里面
				DmCache.editFolder = item;
				Bundle bundle = new Bundle();
				// The record is handed over twice: through DmCache.editFolder and in the bundle
				// under "infobase".
				bundle.putSerializable("infobase", item);
				msg.bundle = bundle;
				this.eventManager.postMessage(msg);
			}
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id)
	{
		// The first row never gets a delete or rename menu. The press is still consumed.
		if(position == 0)
		{
			return true;
		}else
		{
			// A second long press while a menu is open only resets the selection and clears edit
			// mode.
			if(editMode)
			{
				adapter.setAllSelected(editMode);
				editMode = false;
			}else
			{
				// Edit mode is set before the menu appears, so the next tap on any row leaves edit
				// mode instead of opening a folder.
				editMode = true;
				final DbRecord item = (DbRecord) parent.getAdapter().getItem(position);
				final LinearLayout menuRow = (LinearLayout) view.findViewById(R.id.melnolin_lt_menu);
				final LinearLayout itemRow = (LinearLayout) view.findViewById(R.id.melnolin_lt_item);
				final RelativeLayout renamePanel = (RelativeLayout) view.findViewById(R.id.melnolin_lt_songlist_update);
				final ImageView Listicon = (ImageView)itemRow.findViewById(R.id.melnolin_playlistSong_icon);
				// The menu row takes the place of the row's icon, which stays hidden until
				// setRenameMode(false) restores it.
				menuRow.setVisibility(View.VISIBLE);
				Listicon.setVisibility(View.GONE);
				final ImageView delbutton = (ImageView) menuRow.findViewById(R.id.melnolin_btn_del);
				ImageView renameButton = (ImageView) menuRow.findViewById(R.id.melnolin_btn_rename);
				// One listener serves the delete, rename, confirm and cancel buttons and tells
				// them apart by view id. The final locals it captures are the views of the pressed
				// row.
				OnClickListener temp = new OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						int viewId = view.getId();
						if (viewId == R.id.melnolin_btn_del)
						{
							new AlertDialog.Builder(context)
									.setTitle("删除歌单")
									.setMessage("您确定要删除当前歌单吗？")
									.setPositiveButton(
											"删除",
											new DialogInterface.OnClickListener()
											{
												public void onClick(
														DialogInterface dialog,
														int whichButton)
												{
													// Delete, cancel and back-out each make the delete
													// button clickable again, so it is re-enabled
													// however the dialog ends.
													delbutton.setClickable(true);
													// Code 0 reloads the list, so the deleted row
													// disappears. Code 1 reports failure, and any other
													// code is silent.
													int r = FolderManager
															.getInstance()
															.deleteFolder(
																	item
																			.getValue("folderid"),
																	1);
													if (r == 0)
													{
														Toast
																.makeText(
																		context,
																		"删除成功",
																		Toast.LENGTH_SHORT)
																.show();
														loadFolders();
													} else if (r == 1)
													{
														Toast
																.makeText(
																		context,
																		"删除失败",
																		Toast.LENGTH_SHORT)
																.show();
													}
												}
											})
									.setNegativeButton(
											"取消",
											new DialogInterface.OnClickListener()
											{
												public void onClick(
														DialogInterface dialog,
														int whichButton)
												{
													dialog.dismiss();
													delbutton.setClickable(true);
												}
											})
									.setOnCancelListener(
											new DialogInterface.OnCancelListener()
											{
												public void onCancel(
														DialogInterface dialog)
												{
													delbutton.setClickable(true);
												}
											}).create().show();
							// The button is disabled right after the dialog is shown, so further
							// taps cannot open a second confirmation.
							delbutton.setClickable(false);
						} else if (viewId == R.id.melnolin_btn_rename)
						{
							// The row is replaced by the rename panel, and edit mode stays set
							// while the panel is open.
							setRenameMode(true);
							final EditText edit = (EditText) renamePanel
									.findViewById(R.id.melnolin_edit_songlist);
							ImageView cancel = (ImageView) renamePanel
									.findViewById(R.id.melnolin_btn_cancel);
							ImageView confirm = (ImageView) renamePanel
									.findViewById(R.id.melnolin_btn_confrim);
							edit.setFocusableInTouchMode(true);
							edit.setFocusable(true);
							edit.requestFocus();
							// The field is filled with the current name and the cursor is put at
							// its end, so the user can edit it in place.
							edit.setText(item.getValue("foldername"));
							edit.setSelection(edit.getText().length());
							// Here this is the anonymous listener, so confirm and cancel clicks
							// come back into this onClick and reach the branches below.
							cancel.setOnClickListener(this);//取消改名
							confirm.setOnClickListener(this);//更新歌单名
						} else if (viewId == R.id.melnolin_btn_confrim)
						{
							final EditText newinfo = (EditText) renamePanel
									.findViewById(R.id.melnolin_edit_songlist);
							// Empty names and names over 10 characters after trimming get a toast
							// and leave the panel open for another try.
							if (newinfo.getText().toString().trim().equals(
									""))
							{
								Toast.makeText(context, "名称不能为空",
										Toast.LENGTH_SHORT).show();
							} else if (newinfo.getText().toString().trim().length() > 10)
							{
								Toast.makeText(context, "名称过长",
										Toast.LENGTH_SHORT).show();
							} else
							{
								// Code 0 reports success and code 1 reports a duplicate name. The
								// steps after this run whatever the result.
								int r = FolderManager.getInstance()
										.renameFolder(
												item
														.getValue("folderid"),
												newinfo.getText()
														.toString().trim());
								if (r == 0)
								{
									Tool_Dialog.getInstance().showToast(" 歌单名称修改成功 ");
								} else if (r == 1)
								{
									Tool_Dialog.getInstance().showToast(" 歌单名称已经存在 ");
								}
								// The keyboard is hidden before the panel closes and the list
								// reloads, so it does not stay over the restored row.
								InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(newinfo.getWindowToken(), 0);
								setRenameMode(false);
								loadFolders();
							}
						}else if (viewId == R.id.melnolin_btn_cancel)
						{
							setRenameMode(false);
						}
					}

					// True hides the menu and item rows and shows the rename panel. False restores
					// the item row and its icon, hides the menu and the panel, and clears
					// editMode.
					private void setRenameMode(boolean isRename)
					{
						if(isRename)
						{
							menuRow.setVisibility(View.GONE);
							itemRow.setVisibility(View.GONE);
							renamePanel.setVisibility(View.VISIBLE);
							editMode = true;
						}else
						{
							itemRow.setVisibility(View.VISIBLE);
							ImageView Listicon = (ImageView)itemRow.findViewById(R.id.melnolin_playlistSong_icon);
							Listicon.setVisibility(View.VISIBLE);
							menuRow.setVisibility(View.GONE);
							renamePanel.setVisibility(View.GONE);
							editMode = false;
						}
					}
				};
				delbutton.setOnClickListener(temp);
				renameButton.setOnClickListener(temp);
			}
		}
		// Returning true consumes the long press, so Android does not also deliver it as a click
		// to onItemClick.
		return true;
	}
}
