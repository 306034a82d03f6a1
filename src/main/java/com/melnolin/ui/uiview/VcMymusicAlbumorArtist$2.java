/*
 * Gives the sort key for synced album records: the album name alone, used when the album list is
 * built from folders.
 */
package com.melnolin.ui.uiview;

import com.melnolin.db.DbRecord;
import com.melnolin.ui.util.PinyinComparator;

class VcMymusicAlbumorArtist$2 extends PinyinComparator<DbRecord> {
  final VcMymusicAlbumorArtist owner;

  VcMymusicAlbumorArtist$2(VcMymusicAlbumorArtist owner) {
    this.owner = owner;
  }

  public String extractKey(DbRecord object) {
    return object.getValue("albumname");
  }
}
