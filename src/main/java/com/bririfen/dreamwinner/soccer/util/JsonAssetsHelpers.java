/*
 * Turns the JSON text from JsonUtils.getJSONString for ContentConfig.HTML_URL_ONLINE into a list
 * of Content menu items. Each element of the named array supplies name, path, category and type,
 * and gets one of four arrow icons in rotation.
 */
package com.bririfen.dreamwinner.soccer.util;

import android.content.Context;
import android.util.Log;

import com.bririfen.dreamwinner.soccer.R;
import com.bririfen.dreamwinner.soccer.config.Constant;
import com.bririfen.dreamwinner.soccer.config.ContentConfig;
import com.bririfen.dreamwinner.soccer.entity.Content;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonAssetsHelpers {

    public static ArrayList<Content> GetAllMenu(Context context) {
        // Stays null if parsing fails before the list is built, so unreadable JSON or a missing
        // array gives callers null rather than an empty list.
        ArrayList<Content> menuarray = null;
        int[] drawableArray = new int[]{R.drawable.arrow1, R.drawable.arrow2, R.drawable.arrow3, R.drawable.arrow4};
        String myJSON = JsonUtils.getJSONString(ContentConfig.HTML_URL_ONLINE);
        try {
            JSONObject jsonobj = new JSONObject(myJSON);
            JSONArray items = jsonobj.getJSONArray(Constant.JSONARRAY_NAME);
            menuarray = new ArrayList<>();
            int select = 0;
            for (int i = 0; i < items.length(); i++) {
                // Cycles the icon index through 0 to 3: items 0 to 3 get arrow1 to arrow4, and
                // item 4 gets arrow1 again.
                if (select > 3) {
                    select = 0;
                }
                JSONObject obj = items.getJSONObject(i);
                String contentname = obj.getString(Constant.JSONARRAY_CONTENTNAME);
                String contentpath = obj.getString(Constant.JSONARRAY_CONTENTPATH);
                String contentcategory = obj.getString(Constant.JSONARRAY_CONTENTCATEGORY);

                String contenttype = obj.getString(Constant.JSONARRAY_CONTENTTYPE);
                if (contenttype == null) {
                    contenttype = Constant.CONTENTTYPE_ARTICLE;
                }
                Content content = new Content();
                content.setName(contentname);
                content.setPath(contentpath);
                content.setCategory(contentcategory);
                content.setResIcon(drawableArray[select]);
                content.setType(contenttype);
                select++;
                menuarray.add(content);
            }

        } catch (JSONException e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
        return menuarray;
    }

}
