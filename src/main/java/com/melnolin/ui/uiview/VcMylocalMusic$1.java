/*
 * Gives the sort key for synced folder songs: the song name followed directly by the singer name,
 * with no separator.
 */
package com.melnolin.ui.uiview;

import com.melnolin.db.DbRecord;
import com.melnolin.ui.util.PinyinComparator;

class VcMylocalMusic$1 extends PinyinComparator<DbRecord> {
  final VcMylocalMusic owner;

  VcMylocalMusic$1(VcMylocalMusic owner) {
    this.owner = owner;
  }

  public String extractKey(DbRecord object) {
    return object.getValue("songname") + object.getValue("singername");
  }
}
