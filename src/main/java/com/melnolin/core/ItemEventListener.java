/*
 * Callback for an item event that carries two ints, two strings, the AdapterView and the item's
 * View.
 */
package com.melnolin.core;

import android.view.View;
import android.widget.AdapterView;

public abstract interface ItemEventListener
{
  public abstract void onItemEvent(int paramInt1, String paramString1, String paramString2, AdapterView<?> paramAdapterView, View paramView, int paramInt2);
}
