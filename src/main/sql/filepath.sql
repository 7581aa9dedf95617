-- Bundled database res/raw/filepath (DBManager copies it into the app's data folder).
-- Build (from src/main): rm -f res/raw/filepath && sqlite3 res/raw/filepath < sql/filepath.sql
-- Paths are relative to the SD card root: a leading "/", no trailing "/", lowercase.

-- Version 1, as CleanDBHelper's VERSION.
PRAGMA user_version = 1;

-- Apps and the folder each one leaves on the SD card (SoftwareManager).
CREATE TABLE softdetail (
    category TEXT,
    vendor TEXT,
    softChinesename TEXT,
    softEnglishname TEXT,
    packageName TEXT,
    trashFilePath TEXT NOT NULL
);

-- Ad folders (AdsManager).
CREATE TABLE advfolder (
    adName TEXT,
    path TEXT NOT NULL
);

-- Apps that keep private data, and what they keep (SecretManager).
CREATE TABLE secret (
    softChinesename TEXT,
    packageName TEXT,
    secretKey TEXT
);

-- Packages the RAM speed-up leaves alone (WhiteListManager); starts empty.
CREATE TABLE white_list (
    pkgName TEXT UNIQUE
);

-- Cleaned totals (CleannedTrashManager; the columns of its CREATE_TABLE); starts empty.
CREATE TABLE cleanTrash (
    todayCleanTrash REAL,
    historyCleanTrash REAL,
    lastCleanRecordTime INTEGER
);

INSERT INTO softdetail (category, vendor, softChinesename, softEnglishname, packageName, trashFilePath) VALUES
    ('社交', 'Tencent', '微信', 'WeChat', 'com.tencent.mm', '/tencent/micromsg'),
    ('社交', 'Tencent', 'QQ', 'QQ', 'com.tencent.mobileqq', '/tencent/mobileqq'),
    ('社交', 'Sina', '微博', 'Weibo', 'com.sina.weibo', '/sina/weibo'),
    ('浏览器', 'UCWeb', 'UC浏览器', 'UC Browser', 'com.UCMobile', '/ucdownloads');

INSERT INTO advfolder (adName, path) VALUES
    ('广告缓存', '/adcache'),
    ('推送广告', '/pushads'),
    ('广告图片', '/adimages');

INSERT INTO secret (softChinesename, packageName, secretKey) VALUES
    ('微信', 'com.tencent.mm', '聊天记录'),
    ('QQ', 'com.tencent.mobileqq', '聊天记录'),
    ('微博', 'com.sina.weibo', '浏览记录'),
    ('UC浏览器', 'com.UCMobile', '浏览记录');
