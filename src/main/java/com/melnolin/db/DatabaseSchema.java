/*
 * Describes database tables as plain data, listing each table by name with its column names and
 * the matching column type text. The type strings use SQL-style keywords such as char, varchar,
 * text and integer, and some add primary key. Nothing here creates tables, so any code that builds
 * them has to read each row by position and cast its elements. Most tables whose names start with
 * rel link two ids and add a position column, tying albums, songs, artists, folders, radios,
 * ranks, recommendations and gedan entries together.
 */
package com.melnolin.db;

/**
 * 数据库表结构：每项为 {表名, 列名数组, 列类型数组}
 */
public class DatabaseSchema {

    /**
     * Each row is {table name, column names, column types}, held as Object, so a reader must cast
     * element 0 to String and elements 1 and 2 to String[]. A type string can be a whole column
     * clause: "char primary key" makes songid the key of infoscore. Tables such as infohot,
     * infomap and most rel tables declare no key, so this schema does not stop duplicate rows in
     * them. When adding a column, put its name and its type at the same index in both arrays. The
     * field is public, static and not final, so any code can replace or edit the array.
     */
    public static Object[][] schema = new Object[][] {

        // 热搜词 db name info hot
        new Object[] {"infohot", new String[] {"content"}, new String[] {"char"}},
        // 歌曲评分 db name info score
        new Object[] {"infoscore", new String[] {"songid", "score"}, new String[] {"char primary key", "char"}},
        // 专辑信息 db name info album
        new Object[] {"infoalbum", new String[] {"albumid", "albumname", "albumstyle", "singerid", "singername", "corp", "pubtime", "description", "md5"}
        , new String[] {"char primary key", "char", "char", "char", "char", "char", "char", "varchar", "varchar"}},
        // 艺人信息 db name info artist
        new Object[] {"infoartist", new String[] {"singerid", "singername", "area", "style", "description", "md5"}, new String[] {"char primary key", "char", "char", "char", "varchar", "varchar"}},
        // 文件夹 db name info folder
        new Object[] {"infofolder", new String[] {"folderid", "foldername", "description", "position", "addtime"},
        new String[] {"integer primary key", "char", "varchar", "varchar", "varchar"}},
        // 歌单信息 db name gedan
        new Object[] {"gedan", new String[] {"gedanid", "gedanname", "gedantype", "addtime", "description"}, new String[] {"char primary key", "char", "char", "char", "varchar"}},
        // 全局变量 db name info global
        new Object[] {"infoglobal", new String[] {"key", "value"}, new String[] {"char primary key", "char"}},
        // 历史记录 db name info history
        new Object[] {"infohistory", new String[] {"content", "time"}, new String[] {"char primary key", "char"}},
        // 本地音乐类别 db name info local style
        new Object[] {"infolocalstyle", new String[] {"localstyleid", "localstylename", "position"}, new String[] {"integer primary key", "char", "char"}},
        // 歌词 db name info lyric
        new Object[] {"infolyric", new String[] {"id", "content"}, new String[] {"char primary key", "text"}},
        // 存放一些信息的映射 db name info map
        new Object[] {"infomap", new String[] {"pname", "pvalue"}, new String[] {"char", "char"}},
        // 单曲信息 db name info pod song
        new Object[] {"infopodsong", new String[] {"songid", "songname", "singerid", "singername", "albumid", "albumname", "pubtime", "songstyle"},
        new String[] {"char primary key", "char", "char", "char", "char", "char", "char", "char"}},
        // 电台 db name info radio
        new Object[] {"inforadio", new String[] {"radioid", "radioname", "description", "position"}, new String[] {"char primary key", "char", "varchar", "char"}},
        // 榜单 db name info rank
        new Object[] {"inforank", new String[] {"rankid", "rankname", "description", "position", "songnum"}, new String[] {"char primary key", "char", "varchar", "char", "varchar"}},
        // 推荐信息 db name info rec
        new Object[] {"inforec", new String[] {"recommendid", "recommendname", "description"}, new String[] {"char primary key", "char", "varchar", "char"}},
        // 定制 db name info select
        new Object[] {"infoselect", new String[] {"itemtype", "itemcode", "itemname"}, new String[] {"char", "char", "char"}},
        // 单曲信息 db name info song
        new Object[] {"infosong", new String[] {"songid", "songname", "singerid", "singername", "albumid", "albumname", "pubtime", "songstyle", "md5", "status"},
        new String[] {"char primary key", "char", "char", "char", "char", "char", "char", "char", "varchar", "varchar"}},
        // 专题推荐 db name info spec rec
        new Object[] {"infosprec", new String[] {"specialrecid", "specialrecname", "position", "publishtime", "description"}, new String[] {"integer primary key", "char", "char", "char", "varchar"}},
        // 用户信息 db name info user
        new Object[] {"infouser", new String[] {"userid", "username", "type", "pd", "url"}, new String[] {"char primary key", "char", "char", "char", "varchar"}},
        // 日志数据 db name info log
        new Object[] {"infolog", new String[] {"logversion", "version", "ua", "os", "cn1", "cn2", "ip", "web", "brand", "model", "did", "province", "city", "isp", "uid", "sessionid", "timestamp", "type", "sid", "bid", "ltype", "lid"},
        new String[] {"char", "char", "char", "char", "char", "char", "char", "char", "char", "char", "char", "char", "char", "char", "char", "char", "char", "char", "char", "char", "char", "char"}},
        // IP查询的缓存数据
        new Object[] {"iplookup", new String[] {"ret", "start", "end", "country", "province", "city", "district", "isp", "type", "desc"},
        new String[] {"char", "char", "char", "char", "char", "char", "char", "char", "char", "varchar"}},
        new Object[] {"relalbumsong", new String[] {"albumid", "songid", "position"}, new String[] {"char", "char", "char"}},
        new Object[] {"relartistalbum", new String[] {"singerid", "albumid", "position"}, new String[] {"char", "char", "char"}},
        new Object[] {"relartistsong", new String[] {"singerid", "songid", "position"}, new String[] {"char", "char", "char"}},
        // rel down load song
        new Object[] {"reldlsong", new String[] {"songid", "songname", "state", "progress"}, new String[] {"char primary key", "char", "char", "char"}},
        // rel folder song
        new Object[] {"relfoldersong", new String[] {"folderid", "songid", "position"}, new String[] {"char", "char", "int"}},
        // rel gedan-song
        new Object[] {"relgedansong", new String[] {"gedanid", "songid", "position"}, new String[] {"char", "char", "char"}},
        // 本地音乐 类别-item
        new Object[] {"rellocalitem", new String[] {"localstyleid", "itemid", "position"}, new String[] {"char", "char", "char"}},
        // rel radio-song
        new Object[] {"relradiosong", new String[] {"radioid", "songid", "position"}, new String[] {"char", "char", "char"}},
        // rel rank-song
        new Object[] {"relranksong", new String[] {"rankid", "songid", "position", "change"}, new String[] {"char", "char", "char", "char"}},
        // 推荐专辑
        new Object[] {"relrecalbum", new String[] {"recommendid", "albumid", "reason", "position"}, new String[] {"char", "char", "char", "char"}},
        // 推荐艺人
        new Object[] {"relrecartist", new String[] {"recommendid", "singerid", "reason", "position"}, new String[] {"char", "char", "char", "char"}},
        // 推荐歌单
        new Object[] {"relrecgedan", new String[] {"recommendid", "gedanid", "reason", "position"}, new String[] {"char", "char", "char", "char"}},
        // 推荐实体
        new Object[] {"relrecentity", new String[] {"recommendid", "entityid", "reason"}, new String[] {"char", "char", "char"}},
        // 推荐电台
        new Object[] {"relrecradio", new String[] {"recommendid", "radioid", "reason", "position"}, new String[] {"char", "char", "char", "char"}},
        // 推荐单曲
        new Object[] {"relrecsong", new String[] {"recommendid", "songid", "reason", "position"}, new String[] {"char", "char", "char", "char"}},
        // 歌曲-歌词
        new Object[] {"relsonglyric", new String[] {"songid", "content", "type"}, new String[] {"char primary key", "text", "char"}},
        // 专题推荐-歌曲
        new Object[] {"relsprecsong", new String[] {"specialrecid", "songid", "position"}, new String[] {"char", "char", "char"}},
        // 文件夹用户映射
        new Object[] {"relfolderuser", new String[] {"uid", "folderid"}, new String[] {"char", "char"}}
    };
}
