package com.melnolin.ui.uiview;

import com.melnolin.db.DbRecord;
import com.melnolin.ui.util.PinyinComparator;

/**
 * Sorts synced songs by the pinyin of song name followed by singer name. Equal titles then order
 * by singer.
 */
class VcMylocalMusic$1 extends PinyinComparator {
  final VcMylocalMusic owner;

  VcMylocalMusic$1(VcMylocalMusic owner) {
    this.owner = owner;
  }

  public String getComparableValue(DbRecord object) {
    return object.getValue("songname") + object.getValue("singername");
  }

  @Override
  public String getComparableValue(Object object) {
    return this.getComparableValue((DbRecord) object);
  }
}
