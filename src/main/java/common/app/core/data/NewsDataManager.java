/*
 * Lazily created process-wide holder of one NewsItemEntity, written by the list side and read by
 * the detail page.
 */
package common.app.core.data;

import com.drabetro.cloud.entities.NewsItemEntity;

/**
 * Hands the list around an opened article (lists + position) to the news detail page.
 */
public class NewsDataManager {
    private static NewsDataManager instance;
    private NewsItemEntity newsItemEntity;

    /**
     * Synchronized so two threads calling it first at once cannot make two instances.
     */
    public static synchronized NewsDataManager getInstance() {
        if (instance == null)
            instance = new NewsDataManager();
        return instance;
    }

    public void setNewsItemEntity(NewsItemEntity newsItemEntity) {
        this.newsItemEntity = newsItemEntity;
    }

    /** The list and position of the article being opened (read by the detail page). */
    public NewsItemEntity getNewsItemEntity() {
        return newsItemEntity;
    }
}
