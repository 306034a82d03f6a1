/*
 * Receives a result map; PFile fills it with RET_ keys on each state change.
 */
package com.melnolin.core;

import java.util.HashMap;

public abstract interface ResultListener
{
  public abstract void onResult(HashMap paramHashMap);
}
