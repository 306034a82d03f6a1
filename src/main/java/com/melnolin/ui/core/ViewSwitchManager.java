/*
 * Swaps the single page shown in a container in response to "switch_type" messages. init supplies
 * the container, the PageEntry list that maps a number pair to a page name, and the map from name
 * to controller; until then switchView only logs. A switch hides controllers under the current
 * first child and clears the container. It then shows and adds the mapped controller, and reposts
 * any attached messages to the event bus.
 */
package com.melnolin.ui.core;

import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.melnolin.tool.AppLog;
import com.melnolin.ui.state.GlobalConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ViewSwitchManager implements EventControlManager.ECMessageHandler {
	private static ViewSwitchManager instance = new ViewSwitchManager();

	private List messageList = new ArrayList();
	private ViewGroup container;
	private Map viewMap = new HashMap();
	private Context context;

	private ViewSwitchManager() {
	}

	public static ViewSwitchManager getInstance() {
		return instance;
	}

	public void onMessage(MelnolinMessage oMsg) {
		switchView(oMsg);
	}

	/**
	 * Calls onShow or onHide on children whose direct superclass is ViewController and recurses
	 * into those whose direct superclass is ViewGroup. Deeper subclasses of either are passed
	 * over.
	 */
	private void setChildrenActive(ViewGroup vc, boolean flag) {
		int childCount = vc.getChildCount();
		if (childCount > 0) {
			for (int i = 0; i < childCount; i++) {
				if (vc.getChildAt(i).getClass().getSuperclass()
						.equals(ViewController.class)) {
					ViewController vc_obj = (ViewController) vc.getChildAt(i);
					if (flag) {
						vc_obj.onShow();
					} else {
						vc_obj.onHide();
					}
				} else if (vc.getChildAt(i).getClass().getSuperclass()
						.equals(ViewGroup.class)) {
					setChildrenActive((ViewGroup) vc.getChildAt(i), flag);
				}
			}
		}
	}

	public void init(RelativeLayout container, Context context, List messageList,
			Map viewMap) {
		this.container = container;
		this.context = context;
		this.messageList = messageList;
		this.viewMap = viewMap;
	}

	/**
	 * Returns the name of the first entry equal to the pair, or null if none matches. For example,
	 * params 2 and 5 match only an entry with first 2 and second 5.
	 */
	private String t2v(Integer p1, Integer p2) {
		String con = null;
		for (Iterator it = messageList.iterator(); it.hasNext();) {
			PageEntry pe = (PageEntry) it.next();
			if (p1.intValue() == pe.first && p2.intValue() == pe.second) {
				con = pe.pageName;
				break;
			}
		}
		return con;
	}

	public boolean switchView(MelnolinMessage oMsg) {
		boolean bool = false;
		if (container != null && context != null
				&& messageList != null && viewMap != null) {
			bool = true;
			Integer p1 = oMsg.param1;
			Integer p2 = oMsg.param2;
			String vc_id = t2v(p1, p2);

			if (container.getChildAt(0) != null) {

				setChildrenActive((ViewGroup) container.getChildAt(0), false);
			}

			AlphaAnimation alphaAni = new AlphaAnimation(0.6f, 1.00f);// 该对象作用为设置alpha渐变效果,参数值应该是0.0-1.0
			alphaAni.setDuration(500);// 动画效果执行时间
			TranslateAnimation y_ani = new TranslateAnimation(
					-GlobalConfig.screenWidth, 0.0f, 0.0f, 0.0f);
			y_ani.setDuration(1500);

			TranslateAnimation x_ani = new TranslateAnimation(0.0f,
					GlobalConfig.screenWidth, 0.0f, 0.0f);
			x_ani.setDuration(1500);

			// 视图切换
			container.removeAllViews();
			if (vc_id != null) {

				// 取出要显示的VIEW
				ViewController vc = (ViewController) viewMap.get(vc_id);
				// This reaches the page's child controllers but not the page itself, and it
				// happens before the page is attached.
				setChildrenActive(vc, true);
				container.addView(vc);
			}

			// 发送附带的消息
			if (oMsg.bundle != null) {
				// Attached messages are queued in list order and are dispatched only after this
				// switch has returned.
				List childs = (List) oMsg.bundle.get("attachmsg");
				for (int i = 0; i < childs.size(); i++) {
					EventControlManager.getInstance().postMessage((MelnolinMessage) childs.get(i));
				}
			}
		} else {
			AppLog.logInfo("ViewSwitchManager"," ViewSwitchManager is not init ");
		}

		return bool;
	}

}
