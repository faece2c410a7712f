/*
 * Keeps the app's contents and categories in one lazily created shared instance, plus a
 * per-category cache built from the content list. insertAllContent replaces the contents,
 * getContentsByCategoryName filters them by category on first request and stores the result, and
 * getContentFromList finds the stored instance matching a given content. Categories are added
 * separately and kept unique by name.
 */
package com.bririfen.dreamwinner.soccer.util;

import android.util.Log;

import com.bririfen.dreamwinner.soccer.entity.Category;
import com.bririfen.dreamwinner.soccer.entity.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContentDataset {

    private static ContentDataset ourInstance;

    private List<Category> listCategories;
    private List<Content> listContents;
    /**
     * Maps a category name to the contents filtered for it; an entry, once made, is returned
     * unchanged on later calls, and insertAllContent does not clear it.
     */
    private HashMap<String, List<Content>> mapCategoryContent;

    public static ContentDataset getInstance() {
        if (ourInstance == null) {
            ourInstance = new ContentDataset();
        }
        return ourInstance;
    }

    private ContentDataset() {
        Log.d(ContentDataset.class.getName(), "initialize !!!!!!!");
        this.listCategories = new ArrayList<>();
        this.listContents = new ArrayList<>();
        this.mapCategoryContent = new HashMap<>();
    }

    public void insertAllContent(List<Content> list) {
        this.listContents.clear();
        this.listContents.addAll(list);
    }

    public List<Content> getListContents() {
        return listContents;
    }

    public List<Category> getListCategories() {
        return listCategories;
    }

    /**
     * Searches only the contents cached for obj's category, matching on both id and name, and
     * returns the dataset's own instance or null when none matches.
     */
    public Content getContentFromList(Content obj) {
        List<Content> list = getContentsByCategoryName(obj.getCategory());
        for (Content content:list) {
            if (content.getId() == obj.getId() && content.getName().equals(obj.getName())) {
                return content;
            }
        }
        return null;
    }

    public List<Content> getContentsByCategoryName(String categoryName) {

        Log.d(ContentDataset.class.getName(), "mapCategoryContent = " + mapCategoryContent.size());
        if (mapCategoryContent.containsKey(categoryName)) {
            List<Content> result = mapCategoryContent.get(categoryName);
            Log.d(ContentDataset.class.getName(), "mapCategoryContent = " + categoryName + " is exist");
            Log.d(ContentDataset.class.getName(), "mapCategoryContent size = " + result.size());
            return result;
        } else {
            List<Content> result = new ArrayList<>();
            for (Content content : listContents) {
                if (content.getCategory().equals(categoryName)) {
                    result.add(content);
                }
            }
            mapCategoryContent.put(categoryName, result);
            return result;
        }
    }

    /**
     * Adds a category only when no existing entry has the same name; the first image given for a
     * name wins.
     */
    public void addCategoryList(String category, String imageName) {
        // An empty list takes the else branch and adds directly; otherwise the loop stops at the
        // first equal name and adds nothing in that case.
        if (listCategories.size() != 0) {
            boolean exists = false;
            for (int i = 0; i < listCategories.size(); i++) {
                if (listCategories.get(i).getName().equals(category)) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                Category cat = new Category(category, imageName);
                listCategories.add(cat);
            }
        } else {
            Category cat = new Category(category, imageName);
            listCategories.add(cat);
        }
    }
}
