package com.melnolin.ui.uiview;

import com.melnolin.db.DbRecord;
import com.melnolin.ui.util.PinyinComparator;

class VcMymusicAlbumorArtist$2 extends PinyinComparator {
  final VcMymusicAlbumorArtist owner;

  VcMymusicAlbumorArtist$2(VcMymusicAlbumorArtist owner) {
    this.owner = owner;
  }

  public String getComparableValue(DbRecord object) {
    // Sorts synced albums by the pinyin of album name, the field the letter index uses.
    return object.getValue("albumname");
  }

  @Override
  public String getComparableValue(Object object) {
    return this.getComparableValue((DbRecord) object);
  }
}
