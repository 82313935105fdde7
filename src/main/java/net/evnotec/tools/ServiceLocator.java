package net.evnotec.tools;

import android.content.Context;

import net.evnotec.tools.db.AppDatabase;
import net.evnotec.tools.db.BookDao;
import net.evnotec.tools.db.BookMarkDao;
import net.evnotec.tools.db.CourseStudyRecordDao;
import net.evnotec.tools.db.ForumBrowseHistoryDao;
import net.evnotec.tools.db.XmlyPlayHistoryDao;
import net.evnotec.tools.network.OSSApi;
//waitsimport net.evnotec.tools.network.ShowApi;
//waitsimport net.evnotec.tools.network.SoundBackApi;
//waitsimport net.evnotec.tools.network.TencentAiApi;
import net.evnotec.tools.network.TianApi;
import net.evnotec.tools.network.ToolsApi;
import net.evnotec.tools.network.ZDForumApi;

/**
 * @Description 定位获取本地和网络接口服务的类
 */
public class ServiceLocator {
    /**
     * Lazily created without synchronization, so concurrent first calls may build separate
     * instances.
     */
    public static ServiceLocator instance;
    public AppDatabase db;
//waits    public TencentAiApi tencentAiApi;
    public ToolsApi toolsApi;
    public ZDForumApi zdForumApi;
//waits    public SoundBackApi soundBackApi;
    public OSSApi ossApi;
//waits    public ShowApi showApi;
    public TianApi tianApi;

    public static ServiceLocator getInstance() {
        if (instance == null) {
            instance = new ServiceLocator();
        }
        return instance;
    }

    /**
     * 初始化本地接口服务
     */
    public void initLocalService(Context context) {
        db = AppDatabase.createDatabase(context);
        // tencentAiApi has no guarded getter and is read only through the public field.
//waits        tencentAiApi = TencentAiApi.Companion.create();
        toolsApi = ToolsApi.Companion.create();
        zdForumApi = ZDForumApi.Companion.create();
//waits        soundBackApi = SoundBackApi.Companion.create();
        ossApi = OSSApi.Companion.create();
//waits        showApi = ShowApi.Companion.create();
        tianApi = TianApi.Companion.create();
    }

    public BookDao bookDao() {
        if (db != null) {
            return db.bookDao();
        }
        // Thrown when db is null, meaning initLocalService has not yet run on this instance.
        throw new IllegalStateException("call bookDao() method before initLocalService");
    }

    public BookMarkDao bookMarkDao() {
        if (db != null) {
            return db.bookMarkDao();
        }
        throw new IllegalStateException("call bookMarkDao() method before initLocalService");
    }

    public CourseStudyRecordDao courseStudyRecordDao() {
        if (db != null) {
            return db.courseStudyRecordDao();
        }
        throw new IllegalStateException("call courseStudyRecordDao() method before initLocalService");
    }

    public XmlyPlayHistoryDao xmlyPlayHistoryDao() {
        if (db != null) {
            return db.xmlyPlayHistoryDao();
        }
        throw new IllegalStateException("call xmlyPlayHistoryDao() method before initLocalService");
    }

    public ForumBrowseHistoryDao forumBrowseHistoryDao() {
        if (db != null) {
            return db.forumBrowseHistoryDao();
        }
        throw new IllegalStateException("call forumBrowseHistoryDao() method before initLocalService");
    }

    public ToolsApi getToolsApi() {
        if (toolsApi != null) {
            return toolsApi;
        }
        throw new IllegalStateException("call getToolsApi() method before initLocalService");
    }

    public ZDForumApi getZDForumApi() {
        if (zdForumApi != null) {
            return zdForumApi;
        }
        throw new IllegalStateException("call getZDForumApi() method before initLocalService");
    }

//waits    public SoundBackApi getSoundBackApi() {
//waits        if (soundBackApi != null) {
//waits            return soundBackApi;
//waits        }
//waits        throw new IllegalStateException("call getSoundBackApi() method before initLocalService");
//waits    }
//waits
    public OSSApi getOssApi() {
        if (ossApi != null) {
            return ossApi;
        }
        throw new IllegalStateException("call getOssApi() method before initLocalService");
    }

//waits    public ShowApi getShowApi() {
//waits        if (showApi != null) {
//waits            return showApi;
//waits        }
//waits        throw new IllegalStateException("call getShowApi() method before initLocalService");
//waits    }
//waits
    public TianApi getTianApi() {
        if (tianApi != null) {
            return tianApi;
        }
        throw new IllegalStateException("call getTianApi() method before initLocalService");
    }
}
