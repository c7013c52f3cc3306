/*
 * Caches the content ids of items already read in one static list shared by every caller. The list
 * is filled from ReadedItemDao on the first getAllReadStrings call and afterwards changes only in
 * memory.
 */
package com.drabetro.cloud.base;

import android.content.Context;

import core.app.common.db.ReadedItemDao;

import com.drabetro.cloud.entities.NewReadedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存已经读过的标题的id列表
 */
public class ReadedItemUtils {
    /**
     * Null until first loaded; while null, addItemReadStrs does nothing, so ids added before the
     * first load come back only if the database has them.
     */
    private static List<String> allReadStrings;
    private static ReadedItemUtils instance;

    public static ReadedItemUtils getInstance() {
        if (instance == null) {
            instance = new ReadedItemUtils();
        }
        return instance;
    }

    /**
     * Appends without checking for duplicates and does not write to the database.
     */
    public void addItemReadStrs(String contentid) {
        if (allReadStrings != null)
            allReadStrings.add(contentid);
    }

    public List<String> getAllReadStrings(Context context) {
        if (allReadStrings == null) {
            List<NewReadedItem> newReadedItems = ReadedItemDao.getReadedItems(context);
            // An empty or null database result still creates an empty list, so later calls do not
            // query again.
            allReadStrings = new ArrayList<>();
            if (newReadedItems != null && newReadedItems.size() > 0) {
                int size = newReadedItems.size();
                for (int i = 0; i < size; i++) {
                    allReadStrings.add(newReadedItems.get(i).getContentid());
                }
            }
        }
        return allReadStrings;
    }

    /**
     * Replaces the shared list; passing null makes the next getAllReadStrings reload from the
     * database.
     */
    public void setAllReadStrings(List<String> allReadStrings) {
        ReadedItemUtils.allReadStrings = allReadStrings;
    }
}
