/*
 * Offers the user's folders as a single-choice list so that the songs waiting in
 * DmCache.songsToAdd can be added to one of them. It registers only for "foldertype" in initView.
 * Each such message reloads the folders without the first record from getFolders2, preselects the
 * first remaining folder or shows an empty tip, and then shows DialogHolder.loadingDialog. Submit
 * adds the songs on a worker thread, logs their keys through Tool_Log and signals the handler,
 * which closes the dialogs and clears the pending songs on the UI thread. The create button opens
 * a name dialog, and a successful create reloads the list with nothing selected.
 */
package com.melnolin.ui.uiview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnolin.R;
import com.melnolin.db.DbRecord;
import com.melnolin.download.DialogHolder;
import com.melnolin.download.DmCache;
import com.melnolin.tool.AppLog;
import com.melnolin.tool.FolderManager;
import com.melnolin.tool.Tool_Dialog;
import com.melnolin.tool.Tool_Log;
import com.melnolin.tool.UserManager;
import com.melnolin.ui.adapter.PopupFolderAdapter;
import com.melnolin.ui.core.MelnolinMessage;
import com.melnolin.ui.core.ViewController;

import java.util.ArrayList;

/**
 * Popup for choosing one folder to receive the songs in DmCache.songsToAdd, or for creating a
 * folder.
 */
public class VcPopUpList extends ViewController  implements OnClickListener ,OnItemClickListener
{
	private ListView	folderListView;
	
	PopupFolderAdapter	folderAdapter;
	
	/**
	 * Holds the records from getFolders2 without its first one. For example, [F0, F1, F2] becomes
	 * [F1, F2].
	 */
	private DbRecord[]	folders;

	/**
	 * Parallel to folders: songCounts[i] is the song count of folders[i], or 0 when getFolderSongs
	 * returns null.
	 */
	private int[] songCounts;
	
	/**
	 * Holds the chosen folder. It is cleared before each add, so a tap replaces the previous
	 * choice.
	 */
	ArrayList	selectedFolders;
	
	/**
	 * Index 0 is the submit button and index 1 is the cancel button; onClick compares clicked ids
	 * against these entries.
	 */
	private int[]	buttonIds;
	
	private TextView[]	buttons;
	
	private Button	confirmButton;
	
	/**
	 * Its visibility also serves as the "no folders" flag that submit reads in onClick.
	 */
	TextView	emptyView;
	
	Handler		handler;
	
	public VcPopUpList(Context context)
	{
		super(context);
	}

	public VcPopUpList(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Created in initView, so the handler runs on the UI thread. The worker sends message 0 only
	 * after every selected folder got the songs. Dismissing the dialogs and clearing songsToAdd
	 * happen only then.
	 */
	private void initHandler()
	{
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				Tool_Dialog.getInstance().dismissWaitDialog();
				DialogHolder.loadingDialog.dismiss();
				DmCache.songsToAdd.clear();
			}
		};
	}	
	/**
	 * When getFolders2 returns null, folders, songCounts and the adapter keep their previous
	 * contents.
	 */
	final void loadFolders()
	{
		DbRecord[] folders = FolderManager.getInstance().getFolders2();
		if(folders != null)
		{
			this.folders = null;
			this.folders = new DbRecord[folders.length - 1];
			// The copy starts at index 1 and shifts each record down one place, dropping the first
			// record.
			for (int i = 1; i < folders.length; i++)
			{
					this.folders[i - 1] = folders[i];
			}
			this.songCounts = new int[this.folders.length];
			for(int i = 0; i < this.folders.length; i++)
			{
				DbRecord[] songs = FolderManager.getInstance().getFolderSongs(this.folders[i].getValue("folderid"));
				if(songs == null)
				{
					this.songCounts[i] = 0;
				}else
				{
					this.songCounts[i] = songs.length;
				}
			}
			AppLog.logInfo("VcPopUpList", "folders length >>>>>> " + this.folders.length);
			this.folderAdapter.setFolders(this.folders, this.songCounts);
		}
	}

	@Override
	public void onShow()
	{
		super.onShow();
	}

	@Override
	public void onMessage(MelnolinMessage msg)
	{
		// Folders are reloaded before the selection is rebuilt, so folders[0] and adapter index 0
		// refer to the same fresh record.
		loadFolders();
		selectedFolders.clear();
		if (folders != null && folders.length > 0) {
			emptyView.setVisibility(GONE);
			folderAdapter.setSelectedIndex(0);
			selectedFolders.add(folders[0]);
		} else
			emptyView.setVisibility(View.VISIBLE);
		// The dialog is shown only after the list and the selection are ready.
		DialogHolder.loadingDialog.show();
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
		LayoutInflater.from(context).inflate(R.layout.melnolin_popup_folder,
				this, true);
		folders = new DbRecord[0];
		selectedFolders = new ArrayList();
		buttonIds = new int[] 	{
				R.id.tv_popup_submit, 
				R.id.tv_popup_canel
								};
		buttons = new TextView[buttonIds.length];
		for (int i = 0; i < buttons.length; i++) 
		{
			buttons[i] = (TextView) findViewById(buttonIds[i]);
			buttons[i].setOnClickListener(this);
		}
		folderListView = (ListView) findViewById(R.id.melnolin_folder_listview);
		folderAdapter = new PopupFolderAdapter(context);
		folderListView.setAdapter(folderAdapter);
		folderListView.setOnItemClickListener(this);
		// This is the only event this view registers for, and onMessage does not check the message
		// type.
		eventManager.addListener(this, "foldertype", null);
		confirmButton = (Button) findViewById(R.id.bt_popup_cf);
		confirmButton.setOnClickListener(this);
		emptyView = (TextView) findViewById(R.id.melnolin_txt_folder_empty_tip);
		initHandler();
	}

	//取消或确定
	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.bt_popup_cf)
		{
			showCreateFolderDialog();
		} else if (v.getId() == buttonIds[0])
		{
			// With no folders listed, submit discards the pending songs and closes the popup, just
			// as cancel does.
			if (emptyView.getVisibility() == View.VISIBLE)
			{
				DmCache.songsToAdd.clear();
				DialogHolder.loadingDialog.dismiss();
			} else if (selectedFolders.isEmpty())
			{
				Tool_Dialog.getInstance().showToast("请选择歌单");
			} else
			{
				// The wait dialog stays up until the worker's message reaches the handler, which
				// also closes it.
				Tool_Dialog.getInstance().showWaitDialog("歌曲添加中。请稍后...");
				Thread t = new Thread()
				{
					@Override
					public void run()
					{
						// Each selected folder gets the whole songsToAdd list. The selection
						// never holds more than one folder.
						for (int i = 0; i < selectedFolders.size(); i++)
						{
							AppLog.logInfo("VcPopUpList", "folderid >>>>> "
									+ ((DbRecord) selectedFolders.get(i))
											.getValue("folderid"));
							AppLog.logInfo("VcPopUpList", "song count >>>>> "
									+ DmCache.songsToAdd.size());
							FolderManager.getInstance().addSongs2(
									DmCache.songsToAdd,
									((DbRecord) selectedFolders.get(i))
											.getValue("folderid"));
						}
						// Each key is prefixed with a comma, and substring(1) drops the first one,
						// so keys 5 and 9 give ",5,9" and then "5,9".
						StringBuilder sb = new StringBuilder();
						int r = DmCache.songsToAdd.size();
						for(int i = 0; i < r; i++)	{
							sb.append("," + ((DbRecord)DmCache.songsToAdd.get(i)).key);
						}
						String collectId = sb.toString().substring(1);
						Tool_Log.getInstance().logCollect(collectId, "-",(DbRecord) null);
						// The message is sent only after the songs are added and the keys are
						// logged, so clearing songsToAdd in the handler cannot race the worker's
						// reads.
						handler.sendEmptyMessage(0);
					}
				};
				t.start();
			}
		}
		else if (v.getId() == buttonIds[1])
		{
			// Cancel drops the pending songs as well as closing the popup, so the next popup
			// starts with nothing queued until songsToAdd is filled again.
			DmCache.songsToAdd.clear();
			DialogHolder.loadingDialog.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// Clearing first keeps the selection at a single folder, matching the highlighted index.
		selectedFolders.clear();
		folderAdapter.setSelectedIndex(position);
		selectedFolders.add((DbRecord) parent.getAdapter().getItem(position));
	}

	private void showCreateFolderDialog()
	{
		int status = UserManager.getLoginState();
		if (status == 1)
		{
			Tool_Dialog.getInstance().showToast("需要登录哦！");
		} else if (status == 2)
		{
			Tool_Dialog.getInstance().showToast("用户登录过期,请重新登录");
		} else if (status == 0)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("请输入歌单名");
			builder.setIcon(android.R.drawable.ic_dialog_info);
			final EditText input = new EditText(context);
			input.setSingleLine();
			builder.setView(input);
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface d, int s)
						{
							// The raw text is checked without trimming, so surrounding spaces
							// count toward the 10-character limit.
							String name = input.getEditableText().toString();
							if (!"".equals(name) && name != null)
							{
								if (name.length() > 10)
								{
									Toast.makeText(context, "名称过长",
											Toast.LENGTH_SHORT).show();
								} else
								{
									int r = FolderManager.getInstance()
											.addFolder2(name, "1");
									if (r == 0)
									{
										Toast.makeText(context, "添加成功",
												Toast.LENGTH_SHORT).show();
										// A folder now exists, so the empty tip is hidden before
										// the reload.
										emptyView.setVisibility(View.GONE);
										loadFolders();
										// After a create nothing is selected, so submit asks the
										// user to choose a folder until a row is tapped.
										folderAdapter.setSelectedIndex(-1);
										selectedFolders.clear();
										//newly add folder
										MelnolinMessage msg1 = new MelnolinMessage();
										msg1.type = "songedittype";
										msg1.code = "h";
										eventManager.postMessage(msg1);
									} else if (r == 1)
									{
										Toast.makeText(context, "创建失败:歌单名称重复",
												Toast.LENGTH_SHORT).show();
									}
								}
							} else
							{
								Toast.makeText(context, "名称不能为空",
										Toast.LENGTH_SHORT).show();
							}
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					});
			builder.show();
		}
	}
}
