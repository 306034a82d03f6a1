/*
 * Gives the sort key for synced artist records: the singer name alone, used when the artist list
 * is built from folders.
 */
package com.melnolin.ui.uiview;

import com.melnolin.db.DbRecord;
import com.melnolin.ui.util.PinyinComparator;

class VcMymusicAlbumorArtist$1 extends PinyinComparator<DbRecord> {
  final VcMymusicAlbumorArtist owner;

  VcMymusicAlbumorArtist$1(VcMymusicAlbumorArtist owner) {
    this.owner = owner;
  }

  public String extractKey(DbRecord object) {
    return object.getValue("singername");
  }
}
